/*
 * Shows the user's shared items, both text entries and products, as a paged, sortable list with
 * pull-to-refresh and load-more. Requests go out through DistFindManager and DistEditManager, and
 * their results come back as EventBus events handled by the onEvent methods, so the activity
 * registers in onCreate before the first load and unregisters in onDestroy. The fields pageNo,
 * sortType, sortOrder and dataType hold the current query: the sort tabs, the type popup and the
 * refresh and load-more handlers change them and then call loadShareList. Row actions store the
 * row's index in clickedPosition so the later share-finished or delete event updates or removes
 * that row. The adapter treats rows with an empty pid as text entries and all others as products.
 */
package com.dranerel.android.distribution.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.utils.ImageLoader;
import com.dranerel.android.base.widget.Dialog2;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.distribution.edit.activity.DistEditActivity;
import com.dranerel.android.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.android.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.android.distribution.user.activity.DistDraftActivity;
import com.dranerel.android.module.product.activity.ProductDetailActivity;
import com.dranerel.android.module.product.activity.RebateProductShareActivity;
import com.dranerel.android.module.product.activity.ShareActivity;
import com.dranerel.android.module.product.activity.ShareMorePicActivity;
import com.dranerel.lib.base.utils.DensityUtil;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.base.utils.MoneyFormatter;
import com.dranerel.lib.distribution.edit.bean.ShareFinishBean;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.find.bean.DistDeleteText;
import com.dranerel.lib.distribution.find.bean.DistShare;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 已分享页面.
 */
public class DistHaveShareActivity extends ApActivity implements View.OnClickListener, Dialog2.DialogButtonListener {
    public static final String ENTER_ACTION_EXTRA = "ENTER_ACTION";
    /**
     * Values for dataType; loadShareList sends the current one to getShareList, and each one picks
     * its own sort code for the third tab.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_TEXT = 3;
    /**
     * Order strings passed to getShareList; onSortTabClick chooses between them from the arrow
     * drawable stored in each tab's tag.
     */
    private static final String SORT_ASC = "ASC";
    private static final String SORT_DESC = "DESC";
    /**
     * Intent extra keys used only when a product is shared through ShareMorePicActivity.
     */
    private static final String PRODUCT_ID_EXTRA = "EXTRA_PRODUCT_ID";
    private static final String URLS_EXTRA = "EXTRA_URLS";
    private static final String PRODUCT_NAME_EXTRA = "EXTRA_PRODUCT_NAME";
    private static final String SHARE_URL_EXTRA = "EXTRA_SHARE_URL";
    private TextView titleView;
    private TextView draftView;
    private TextView sortTab1;
    private TextView sortTab2;
    private TextView sortTab3;
    private ListView listView;
    private ShareListAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private View emptyLayout;
    private View addView;
    /**
     * Page number of the next request; it is reset to 1 on refresh, on a sort change and on a type
     * change, and incremented by the load-more handler.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Index of the selected sort tab (1, 2 or 3); loadShareList maps it to the server sort code
     * for the current dataType.
     */
    private int sortType = 1;
    private String sortOrder = SORT_DESC;
    private int dataType = TYPE_ALL;
    /**
     * Adapter position of the row whose share or delete was last started; the ShareFinishBean and
     * DistDeleteText handlers act on this position, and it stays -1 until a row's share button is
     * pressed or a row is long-pressed.
     */
    private int clickedPosition = -1;
    /**
     * Last successful list response; it supplies totalNum to the load-more check and g_chan to the
     * share and preview links built in the adapter.
     */
    private DistShare shareResult;
    private Dialog2 deleteDialog;
    private ArrayList<String> detailPics;
    /**
     * Comma-joined detail picture URLs of the product last shared, built in the product channel
     * listener.
     */
    private String picUrls;
    private String productName;
    private PopupWindow typePopup;
    /**
     * Measured width of the type popup content, used to center the popup under the title.
     */
    private int popupWidth;
    private View topIcon;
    private View allTypeView;
    private View productTypeView;
    private View textTypeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the first request makes sure the DistShare response reaches onEvent.
        EventBus.getDefault().register(this);

        setContentView(R.layout.dist_have_share_activity);

        initViews();
        // Needs the sort tabs found by initViews, and sets the default query: first tab,
        // descending, page 1.
        resetSortState();
        // The first load passes false so no loading dialog is shown; the later loads started by
        // taps pass true.
        loadShareList(pageNo, sortType, sortOrder, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.titleTV);
        draftView = (TextView) findViewById(R.id.tv_draft);
        sortTab1 = (TextView) findViewById(R.id.tv_title1);
        sortTab2 = (TextView) findViewById(R.id.tv_title2);
        sortTab3 = (TextView) findViewById(R.id.tv_title3);
        listView = (ListView) findViewById(R.id.lv);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        // Created here but attached to the list in initListView.
        adapter = new ShareListAdapter(appContext, R.layout.dist_my_generalize_item);
        emptyLayout = findViewById(R.id.noneLL);
        addView = findViewById(R.id.tv_add);

        draftView.setOnClickListener(this);
        sortTab1.setOnClickListener(this);
        sortTab2.setOnClickListener(this);
        sortTab3.setOnClickListener(this);
        addView.setOnClickListener(this);
        titleView.setOnClickListener(this);

        initListView();
    }

    private void initListView() {
        MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are the platform values for match_parent width and wrap_content height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dipToPx(appContext, 15.0F), 0, DensityUtil.dipToPx(appContext, 10.0F));
        header.setPtrFrameLayout(ptrFrameLayout);
        // Keeps the list fixed in place while the refresh header is pulled down over it.
        ptrFrameLayout.setPinContent(true);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from page 1 with the current sort and type; the pageNo
                // == 1 branch in onEvent(DistShare) then clears the old rows.
                pageNo = 1;
                loadShareList(pageNo, sortType, sortOrder, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // With this set to false, the refresh starts when the user releases the pull, not as soon
        // as the pull passes the threshold.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);

        loadMoreContainer.reset();
        // The footer's loading view is not shown for the first page.
        loadMoreContainer.setShowLoadingForFirstPage(false);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Asks for the next page only while pageNo is below totalNum from the last
                // response; shareResult is read here, so a load-more is expected only after a list
                // response has arrived.
                if (pageNo < shareResult.obj.totalNum) {
                    pageNo++;
                    loadShareList(pageNo, sortType, sortOrder, true);
                }
            }
        });
        // From here on the adapter's rows are filled by addAll and clear in onEvent(DistShare).
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == draftView) {
            startActivity(new Intent(appContext, DistDraftActivity.class));
        } else if (v == addView) {
            // With the text type selected, the add button opens the editor; with all types or the
            // product type it opens the product search.
            appContext.startActivity(new Intent(appContext, dataType == TYPE_TEXT ? DistEditActivity.class : DistProductSearchActivity.class));
        } else if (v == titleView) {
            showTypePopup(v);
        } else if (v == sortTab1 || v == sortTab2 || v == sortTab3) {
            onSortTabClick((TextView) v);
        } else if (v == allTypeView || v == productTypeView || v == textTypeView) {
            // One of the three options in the type popup; their views exist only after
            // showTypePopup has inflated it.
            int type = TYPE_ALL;
            if (v == allTypeView) {
                type = TYPE_ALL;
            } else if (v == productTypeView) {
                type = TYPE_PRODUCT;
            } else {
                type = TYPE_TEXT;
            }
            dataType = type;
            typePopup.dismiss();
            // The title takes the chosen option's text, and the draft button is hidden only for
            // the product type.
            titleView.setText(((TextView) v).getText());
            draftView.setVisibility(v == productTypeView ? View.GONE : View.VISIBLE);
            // showTypePopup marked the option matching the old dataType as selected, so choosing
            // the type already shown does not reload; any other choice resets sorting and reloads
            // page 1.
            if (!v.isSelected()) {
                resetSortState();
                loadShareList(pageNo, sortType, sortOrder, true);
            }
        }
    }

    private void onSortTabClick(TextView clickView) {
        int resId = R.drawable.ic_share_down;
        boolean downArrow = false;

        pageNo = 1;
        // Tab 1 gives sortType 1, tab 2 gives 2 and any other tab gives 3; the server code is
        // worked out later in loadShareList.
        sortType = clickView == sortTab1 ? 1 : clickView == sortTab2 ? 2 : 3;

        // Each tab's tag holds the arrow drawable it shows, set in resetSortState or below; it
        // records that tab's current direction.
        int resourceId = (int) clickView.getTag();
        if (resourceId == R.drawable.ic_share_down) {
            downArrow = true;
        }

        // Tapping the tab already selected flips its direction: a down arrow becomes up with ASC,
        // and an up arrow becomes down with DESC, and the new arrow is saved in the tag.
        if (clickView.isSelected()) {
            resId = downArrow ? R.drawable.ic_share_up : R.drawable.ic_share_down;
            sortOrder = downArrow ? SORT_ASC : SORT_DESC;
            clickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            clickView.setTag(resId);
        } else {// Select a new sortBy, we keep the previous sortBy's state.
            // A newly chosen tab keeps its stored arrow, so the order follows it: down gives DESC
            // and up gives ASC. For example, if tab 2 was left showing up and tab 1 is chosen,
            // tapping tab 2 again sorts ASC without changing its arrow.
            sortOrder = downArrow ? SORT_DESC : SORT_ASC;
            sortTab1.setSelected(clickView == sortTab1);
            sortTab2.setSelected(clickView == sortTab2);
            sortTab3.setSelected(clickView == sortTab3);
        }
        // Every tab tap reloads from page 1 with a loading dialog.
        loadShareList(pageNo, sortType, sortOrder, true);
    }

    private void resetSortState() {
        pageNo = 1;
        sortType = 1;
        sortOrder = SORT_DESC;
        sortTab1.setTag(R.drawable.ic_share_down);
        sortTab2.setTag(R.drawable.ic_share_down);
        sortTab3.setTag(R.drawable.ic_share_down);
        sortTab1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);
        sortTab2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);
        sortTab3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);
        sortTab1.setSelected(true);
        sortTab2.setSelected(false);
        sortTab3.setSelected(false);
    }

    /**
     * Sends one list request; the result arrives later as a DistShare event. The pageNo and sortBy
     * parameters hide the fields of the same names, so the remapping below changes only the local
     * sortBy and not the field sortType.
     */
    private void loadShareList(int pageNo, int sortBy, String order, boolean displayProgress) {
        if (displayProgress) {
            showLoading();
        }
        // Map the selected sort tab to the server's sort type for the current data type.
        if (dataType == TYPE_ALL) {
            // Tabs 1 and 2 map to codes 1 and 5 for every type, and only tab 3 differs by type:
            // 100 for all types, 3 for products and 4 for text. For example, a product list sorted
            // by tab 3 sends sortBy 3.
            if (sortBy == 1) {
                sortBy = 1;
            } else if (sortBy == 2) {
                sortBy = 5;
            } else {
                sortBy = 100;
            }
        } else if (dataType == TYPE_PRODUCT) {
            if (sortBy == 1) {
                sortBy = 1;
            } else if (sortBy == 2) {
                sortBy = 5;
            } else {
                sortBy = 3;
            }
        } else if (dataType == TYPE_TEXT) {
            if (sortBy == 1) {
                sortBy = 1;
            } else if (sortBy == 2) {
                sortBy = 5;
            } else {
                sortBy = 4;
            }
        }
        Logger.debug("[mDataType:" + dataType + "][pageNo:" + pageNo + "][sortType:" + sortBy + "][sortField:" + order + "]");
        // The call takes the application context from the manager's getInstance, and the request
        // carries the fixed page size of 10.
        DistFindManager.getInstance(appContext.getApplicationContext()).getShareList(dataType, pageNo, pageSize, sortBy, order);
    }

    /**
     * Handles the end of a share started from a row's share button and bumps that row's count in
     * place, without a reload.
     */
    public void onEvent(ShareFinishBean bean) {
        if (bean.errCode == 0) {
            Logger.debug("-------------------------------->>>>>>ShareFinishBean");
            // Text rows (empty pid) count in share_count and product rows in owner_quotecount,
            // matching the fields the adapter shows for each kind.
            DistShare.ShareListInfo info = adapter.getItem(clickedPosition);
            if (TextUtils.isEmpty(info.pid)) {
                info.share_count += 1;
            } else {
                info.owner_quotecount += 1; // 转发数+1.
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Handles every list response, both first pages and later pages; the refresh header and
     * loading dialog are closed first, on success or failure.
     */
    public void onEvent(DistShare bean) {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
            dismissLoading();
        }
        if (bean.errCode == 0) {
            shareResult = bean;
            // A first page replaces the list: the view scrolls back to the top after layout and
            // the old rows are cleared before the new ones are added.
            if (bean.obj.pageNo == 1) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });
                adapter.clear();
                // On a first page, more pages exist while pageNo is below pages; an empty first
                // page is reported as empty to the footer.
                if (bean.obj.pageNo < bean.obj.pages) {
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            } else {
                // For later pages the count is taken before this page is appended, so this page's
                // size is added to it before comparing with totalNum.
                if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    // For example, with totalNum 25 and 10 rows per page, page 2 gives 10 + 10 =
                    // 20 < 25 so more remain, and page 3 gives 20 + 5 = 25 so loading stops.
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            // Rows are appended after the footer state is set; the empty view is shown only when
            // no rows are loaded after this page.
            adapter.addAll(bean.obj.list);
            if (adapter.getCount() == 0) {
                ptrFrameLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                ptrFrameLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            // On failure the loaded list stays visible, or the empty view is shown if nothing is
            // loaded. The footer is told the load ended with no more pages.
            boolean noItems = adapter.getCount() == 0;
            ptrFrameLayout.setVisibility(noItems ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(noItems ? View.VISIBLE : View.GONE);
            // The footer is reported as empty with no more pages, so load-more does not fire again
            // until a refresh or a new query.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Handles the result of the delete sent from the dialog and removes the row at
     * clickedPosition, the row that was long-pressed.
     */
    public void onEvent(DistDeleteText bean) {
        if (bean.errCode == 0) {
            ToastUtils.show(appContext, getString(R.string.dist_draft_delete_succcess));
            adapter.remove(clickedPosition);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }
    }

    private void showDeleteDialog(String eid) {
        if (deleteDialog == null) {
            // The dialog is built once, on first use, and reused; this activity is its button
            // listener.
            deleteDialog = new Dialog2.Builder().setContext(this).setMessage(R.string.dist_text_delete_desc).setNegativeButton(R.string.text_cancel)
                    .setPositiveButton(R.string.text_confirm).setCancelable(true).setCanceledOnTouchOutside(true).build();
            deleteDialog.setDialogButtonListener(this);
        }
        // The eid of the row is stored in the dialog on each call, so the confirm handler reads
        // the id of the most recent long-press.
        deleteDialog.setData(eid);
        deleteDialog.show();
    }

    @Override
    public void onDialogButtonClick(int tag, int which, Dialog dlg) {
        // When the button code is -2, the share whose eid was stored by showDeleteDialog is
        // deleted, and the result comes back as a DistDeleteText event.
        if (which == -2) {// 确定删除.
            DistFindManager.getInstance(appContext.getApplicationContext()).deleteShare((String) deleteDialog.getData());
        }
    }

    /**
     * Binds each row of the list; an item with an empty pid is shown as text and any other item as
     * a product, and every click handler it sets captures that row's item.
     */
    public class ShareListAdapter extends BaseListAdapter<DistShare.ShareListInfo> {

        public ShareListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(final ViewHolder helper, final DistShare.ShareListInfo item) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // A date format is created for each bound row and used for sharetime in both row
            // kinds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            simpleDraweeView.setAspectRatio(1);
            if (TextUtils.isEmpty(item.pid)) {
                helper.setText(R.id.nameTV, item.title);
                helper.setText(R.id.shareTimeTV, sdf.format(item.sharetime));
                helper.setText(R.id.typeTV, getString(R.string.dist_find_text));
                helper.setText(R.id.priceTV, getString(R.string.dist_have_share_read_count, item.read_count));
                // Money fields are divided by 100 before display, so a sumCommission of 1234 shows
                // as 12.34.
                float sumCommission = (float) item.sumCommission / 100;
                helper.setText(R.id.incomeTV, getString(R.string.dist_have_share_commission, sumCommission));
                helper.setText(R.id.shareCountTV, getString(R.string.dist_have_share_count, item.share_count));
                ImageLoader.display(simpleDraweeView, item.title_img);
            } else {
                helper.setText(R.id.nameTV, item.name);
                helper.setText(R.id.shareTimeTV, sdf.format(item.sharetime));
                helper.setText(R.id.typeTV, getString(R.string.dist_find_product));
                // Product rows show price and per-unit commission, both divided by 100, and
                // owner_quotecount as the share count.
                float price = (float) item.price / 100;
                float commission = (float) item.unit_commission / 100;
                helper.setText(R.id.priceTV, getString(R.string.dist_have_share_price, price));
                helper.setText(R.id.incomeTV, getString(R.string.dist_have_share_commission, commission));
                helper.setText(R.id.shareCountTV, getString(R.string.dist_have_share_count, item.owner_quotecount));
                ImageLoader.display(simpleDraweeView, item.logourl);
            }

            // 查看按钮点击
            helper.getView(R.id.lookBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commission detail with the eid for text rows or the pid for
                    // product rows.
                    Intent intent_commission_detail = new Intent(appContext, CommissionDetailActivity.class);
                    intent_commission_detail.putExtra("contentId", TextUtils.isEmpty(item.pid) ? item.eid : item.pid);
                    // listType is "2" for text and "1" for product, and only text rows also set
                    // isFromMyText.
                    intent_commission_detail.putExtra("listType", TextUtils.isEmpty(item.pid) ? "2" : "1");
                    if (TextUtils.isEmpty(item.pid)) {
                        intent_commission_detail.putExtra("isFromMyText", true);
                    }
                    startActivity(intent_commission_detail);
                }
            });

            // 分享按钮点击
            helper.getView(R.id.shareAgainBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is recorded so the ShareFinishBean handler later updates this
                    // row's count.
                    clickedPosition = helper.getPosition();
                    final String id = TextUtils.isEmpty(item.pid) ? item.eid : item.pid;
                    Logger.info("item.pid:" + item.pid);
                    if (TextUtils.isEmpty(item.pid)) {// 文章
                        // The essay link combines the row's eid with g_chan from the last list
                        // response.
                        final String shareTargetUrl = DistFindManager.getInstance(context).getEssayShareUrl(id, shareResult.obj.g_chan);
                        ShareActivity.getInstance(DistHaveShareActivity.this, context).showShareDialog(item.title,
                                getString(R.string.dist_text_edit_share_content), item.title_img, shareTargetUrl, true);
                        ShareActivity.getInstance(DistHaveShareActivity.this, context).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                            @Override
                            public void onChannelClick(String type) {
                                // On a channel pick, the channel is recorded for this eid with "0"
                                // as the second argument, and then the essay link is shared to it.
                                DistEditManager.getInstance(appContext.getApplicationContext()).updateShareType(item.eid, "0", type);
                                DistEditManager.getInstance(context).shareEssay(type, shareTargetUrl, null);
                            }
                        });
                    } else {// 商品
                        // The product link combines the pid with g_chan from the last list
                        // response; the share sheet also shows the formatted unit commission,
                        // selling point and description.
                        final String shareTargetUrl = DistFindManager.getInstance(context).getProductShareUrl(id, shareResult.obj.g_chan);
                        RebateProductShareActivity.getInstance(DistHaveShareActivity.this, context).showShare(item.name,
                                appContext.getString(R.string.share_content3), item.logourl, shareTargetUrl, true,
                                MoneyFormatter.format("" + item.unit_commission), item.sellingpoint, item.descword);

                        final String s = id;
                        RebateProductShareActivity.getInstance(DistHaveShareActivity.this, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                            @Override
                            public void onChannelClick(String type) {
                                detailPics = item.detailpics;

                                // The product's detail pictures are joined with commas and no
                                // trailing separator, so ["a", "b"] becomes "a,b"; the result and
                                // the product name are kept in fields.
                                StringBuilder picUrls = new StringBuilder();
                                for (int i = 0; i < detailPics.size(); i++) {
                                    String imageUrl = detailPics.get(i);
                                    if (picUrls.length() != 0) {
                                        picUrls.append(",");
                                    }
                                    picUrls.append(imageUrl);
                                }
                                DistHaveShareActivity.this.picUrls  = picUrls.toString();
                                productName = item.name;
                                Logger.info("pid：" + item.pid);
                                // The link is shared for every channel before the branch below.
                                DistEditManager.getInstance(context).shareEssay(type, shareTargetUrl, null);
                                // For channel type "11", the pictures, name, link and product id
                                // are handed to ShareMorePicActivity; every other channel is
                                // recorded with recordProductShare.
                                if ("11".equals(type)) {
                                    Intent intent = new Intent(appContext, ShareMorePicActivity.class);
                                    intent.putExtra(URLS_EXTRA, DistHaveShareActivity.this.picUrls);
                                    intent.putExtra(PRODUCT_NAME_EXTRA, productName);
                                    intent.putExtra(SHARE_URL_EXTRA, shareTargetUrl);
                                    intent.putExtra(PRODUCT_ID_EXTRA, s);
                                    Logger.info("picUrls:" + DistHaveShareActivity.this.picUrls);
                                    appContext.startActivity(intent);
                                } else {
                                    DistEditManager.getInstance(appContext.getApplicationContext()).recordProductShare(s, type);
                                }
                            }
                        });

                    }

                }
            });

            helper.getView(R.id.contentRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A tap on a text row opens its preview in re-edit mode, with the channel,
                    // quote flag and raw commission; a tap on a product row opens the product
                    // detail with EXTRA_DIST set.
                    if (TextUtils.isEmpty(item.pid)) {
                        intent.putExtra("EXTRA_EID", item.eid);
                        intent.putExtra("EXTRA_CHAN", shareResult.obj.g_chan);
                        intent.putExtra("EXTRA_CAN_QUOTE", item.can_quote);
                        intent.putExtra("EXTRA_COMMISSION", item.sumCommission + "");
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        intent.setClass(appContext, DistPreviewActivity.class);
                        startActivity(intent);
                    } else {
                        intent.putExtra("EXTRA_PID", item.pid);
                        intent.putExtra("EXTRA_DIST", true);
                        intent.setClass(appContext, ProductDetailActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // 长按删除
            helper.getView(R.id.contentRL).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Rows with no eid return false, so the long press is not consumed and no
                    // delete dialog appears.
                    if (TextUtils.isEmpty(item.eid)) {
                        return false;
                    }
                    // The position is recorded so the DistDeleteText handler removes this row once
                    // the delete succeeds.
                    clickedPosition = helper.getPosition();
                    showDeleteDialog(item.eid);
                    return true;
                }
            });
        }
    }

    /**
     * Builds the type popup on first use and then shows it below the title, with the option for
     * the current dataType marked as selected.
     */
    private void showTypePopup(View anchorView) {
        if (typePopup == null) {
            View view = View.inflate(this, R.layout.dist_have_share_pop_layout, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The content is measured before it is shown so its width is known for centering.
            view.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The last argument makes the popup focusable, and with outside touch enabled and a
            // background set, a tap outside closes it.
            typePopup = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_have_share_top_pop));

            popupWidth = view.getMeasuredWidth();
            topIcon = view.findViewById(R.id.topIV);
            allTypeView = view.findViewById(R.id.allTV);
            productTypeView = view.findViewById(R.id.productTV);
            textTypeView = view.findViewById(R.id.textTV);
            allTypeView.setOnClickListener(this);
            productTypeView.setOnClickListener(this);
            textTypeView.setOnClickListener(this);
        }
        // These selected flags let onClick tell whether the option tapped is the type already
        // shown.
        topIcon.setSelected(dataType == TYPE_ALL);
        allTypeView.setSelected(dataType == TYPE_ALL);
        productTypeView.setSelected(dataType == TYPE_PRODUCT);
        textTypeView.setSelected(dataType == TYPE_TEXT);
        // The x offset centers the popup under the anchor: a popup 300 px wide under a title 200
        // px wide is moved -(300 - 200) / 2 = -50 px, and it sits 10 px below the title.
        typePopup.showAsDropDown(anchorView, -(popupWidth - anchorView.getWidth()) / 2, 10);
    }

}
