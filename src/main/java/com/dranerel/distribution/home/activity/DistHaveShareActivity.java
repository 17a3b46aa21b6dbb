/*
 * Shows the user's shared products and essays as a paged list with pull-to-refresh, load-more and
 * a popup that filters by all, product or essay. Sorting by date, order count or commission
 * happens on the server. Each tap, refresh or page load calls DistShareApi; the replies come back
 * as EventBus events handled by the onEvent methods. Those handlers and the click handlers share
 * state in fields: pageStart, sortType, sortField, currentTab and currentPosition. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so responses are only handled
 * between those calls.
 */
package com.dranerel.distribution.home.activity;

import android.app.AlertDialog;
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

import com.dranerel.distribution.R;
import com.dranerel.distribution.bean.BeanDeleteSharedEssay;
import com.dranerel.distribution.bean.BeanHaveShare;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.edit.data.EditContentUtils;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.distribution.share.activity.RebateProductShareActivity;
import com.dranerel.distribution.share.activity.ShareMorePicActivity;
import com.dranerel.distribution.share.handler.ShareManager;
import com.dranerel.distribution.user.activity.DistDraftActivity;
import com.dranerel.framework.api.service.DistShareApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.UrlHelper;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Acts as the click listener for the header and popup views and as the listener for the delete
 * confirmation dialog, telling the sources apart by comparing view identity.
 */
public class DistHaveShareActivity extends ApActivity implements View.OnClickListener, ConfirmDialog.DialogClickListener {
    public static final String ENTER_ACTION = "ENTER_ACTION";
    /**
     * Extra keys for the intent that opens ShareMorePicActivity when a product is shared on
     * channel "11".
     */
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    private static final String EXTRA_PRODUCT_KEYWORD = "EXTRA_PRODUCT_KEYWORD";
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";

    /**
     * Possible values of sortField; buildSortParam turns them into DOWN or UP suffixes.
     */
    private static final String SORT_DESC = "DESC";
    private static final String SORT_ASC = "ASC";
    /**
     * Sent to the server as the data type, and compared with item.type to decide how a row is
     * drawn.
     */
    private static final String TYPE_PRODUCT = "PRODUCT";
    private static final String TYPE_ESSAY = "ESSAY";
    private static final String EXTRA_URLS = "EXTRA_URLS";

    /**
     * Values for currentTab, chosen from the popup; loadData maps each one to a data type string
     * and sort codes.
     */
    public static final int TAB_ALL = 1;
    public static final int TAB_PRODUCT = 2;
    public static final int TAB_ESSAY = 3;

    private TextView titleText;
    private TextView draftText;
    private TextView dateSortText;
    private TextView sortOrderText;
    private TextView sortCommissionText;
    private ListView listView;
    private ShareAdapter shareAdapter;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;

    private View noneLayout;
    private View addView;
    /**
     * pageStart is the offset sent with the next request. It is set to 0 for a fresh first page
     * and replaced by the server's startNum after each successful page.
     */
    private int pageStart = 0, pageSize = 10;
    private BeanHaveShare shareInfo;
    /**
     * sortType is 1 for date, 2 for order count and 3 for commission, following the header tapped
     * in onSortClick; sortField holds the direction.
     */
    private int sortType = 1;
    private String sortField = SORT_DESC;
    /**
     * Rewritten by loadData on each request, so it always matches currentTab at the time of the
     * last request.
     */
    private String dataType = "ALL";

    private PopupWindow sortPopup;
    private View arrowView, allView, productView, textView;
    /**
     * Measured once when the popup is first built and used to center the popup under the title.
     */
    private int popupWidth;

    private int currentTab = TAB_ALL;
    /**
     * The adapter row chosen by the last share-again tap or long-press. The delete callback
     * removes this row.
     */
    private int currentPosition = -1;
    private ConfirmDialog confirmDialog;
    private String productName, productKeyword;
    private ArrayList<String> imageUrls;
    private String pendingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the first request so the BeanHaveShare reply to the initial load can
        // reach onEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dist_have_share_activity);
        initViews();

        // Must come before the first load because it sets the arrow tags that onSortClick casts
        // and marks date as the active sort; the initial load passes false so no loading dialog
        // appears.
        resetSortState();
        loadData(pageStart, sortType, sortField, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.titleTV);
        draftText = (TextView) findViewById(R.id.tv_draft);
        dateSortText = (TextView) findViewById(R.id.tv_title1);
        sortOrderText = (TextView) findViewById(R.id.tv_title2);
        sortCommissionText = (TextView) findViewById(R.id.tv_title3);
        listView = (ListView) findViewById(R.id.lv);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        shareAdapter = new ShareAdapter(context, R.layout.dist_my_generalize_item);
        noneLayout = findViewById(R.id.noneLL);
        addView = findViewById(R.id.tv_add);

        draftText.setOnClickListener(this);
        dateSortText.setOnClickListener(this);
        sortOrderText.setOnClickListener(this);
        sortCommissionText.setOnClickListener(this);
        addView.setOnClickListener(this);
        // Tapping the title opens the tab popup instead of performing an action.
        titleText.setOnClickListener(this);

        initPtrFrame();
    }

    private void initPtrFrame() {
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts at offset 0, which onEvent takes as the signal to clear
                // the list before adding rows.
                pageStart = 0;
                loadData(pageStart, sortType, sortField, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a refresh start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more requests the offset that the last onEvent stored in pageStart, with
                // the current sort, and shows the loading dialog.
                loadData(pageStart, sortType, sortField, true);
            }
        });
        listView.setAdapter(shareAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == draftText) {
            startActivity(new Intent(context, DistDraftActivity.class));
        } else if (v == addView) {
            // On the essay tab the add button opens the editor; on the other tabs it opens product
            // search.
            context.startActivity(new Intent(context, (currentTab == TAB_ESSAY ? DistEditActivity.class : DistProductSearchActivity.class)));
        } else if (v == titleText) {
            showSortPopup(v);
        } else if (v == dateSortText || v == sortOrderText || v == sortCommissionText) {
            onSortClick((TextView) v);
        } else if (v == allView || v == productView || v == textView) {
            // Maps the tapped popup entry to its tab; the label text of that entry becomes the
            // title.
            int type = v == allView ? TAB_ALL : v == productView ? TAB_PRODUCT : TAB_ESSAY;
            currentTab = type;
            sortPopup.dismiss();
            titleText.setText(((TextView) v).getText());
            // The drafts link is hidden on the product tab and shown on the other two.
            draftText.setVisibility(v == productView ? View.GONE : View.VISIBLE);
            // showSortPopup set the entry selection from the tab that was active when the popup
            // opened, so tapping the current tab only dismisses and relabels. Any other tab resets
            // the sort (pageStart back to 0) and loads a fresh first page with the loading dialog.
            if (!v.isSelected()) {
                resetSortState();
                loadData(pageStart, sortType, sortField, true);
            }
        }
    }

    private void onSortClick(final TextView clickView) {
        // Any sort change reloads from the first page.
        pageStart = 0;
        // Date header gives 1, order-count header gives 2, any other view here (the commission
        // header) gives 3.
        sortType = clickView == dateSortText ? 1 : (clickView == sortOrderText ? 2 : 3);

        // 是否为降序
        boolean isDESC = ((int) clickView.getTag() == R.drawable.ic_share_down);

        // A selected header is the active sort, so a second tap flips it. For example, date active
        // with a down arrow gives isDESC true, so sortField becomes ASC and the arrow and tag
        // switch to up.
        if (clickView.isSelected()) {
            // 再次点击时反向排序
            int resId = isDESC ? R.drawable.ic_share_up : R.drawable.ic_share_down;
            sortField = isDESC ? SORT_ASC : SORT_DESC;
            clickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
            clickView.setTag(resId);
        } else {
            // 第一次单击排序
            sortField = isDESC ? SORT_DESC : SORT_ASC;
            dateSortText.setSelected(clickView == dateSortText);
            sortOrderText.setSelected(clickView == sortOrderText);
            sortCommissionText.setSelected(clickView == sortCommissionText);
        }
        // Sort reloads show the loading dialog, unlike the initial load.
        loadData(pageStart, sortType, sortField, true);
    }

    /**
     * 重置排序状态
     */
    private void resetSortState() {
        // Sets every header back to a down arrow, makes date the active sort in descending order,
        // and goes back to the first page.
        pageStart = 0;
        sortField = SORT_DESC;
        sortType = 1;
        dateSortText.setTag(R.drawable.ic_share_down);
        sortOrderText.setTag(R.drawable.ic_share_down);
        sortCommissionText.setTag(R.drawable.ic_share_down);

        dateSortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);
        sortOrderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);
        sortCommissionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_share_down, 0);

        dateSortText.setSelected(true);
        sortOrderText.setSelected(false);
        sortCommissionText.setSelected(false);
    }

    /**
     * @param sortField   DESC表示降序，ASC表示升序
     */
    private void loadData(final int pageNo, final int type, final String sortField, boolean isShowPopup) {
        // isShowPopup controls only the loading dialog; onEvent dismisses it when the reply
        // arrives.
        if (isShowPopup) {
            showLoadingDialog();
        }

        // Translates the sort type into the server's code for the current tab. Date is always 1
        // and order count always 8, while commission becomes 100 on the all tab, 3 on product and
        // 4 on essay.
        int dataType = type;
        if (currentTab == TAB_ALL) {
            if (dataType == 1) {
                //按照发布时间排序
                dataType = 1;
            } else if (dataType == 2) {
                //按照订单数量排序
                dataType = 8;
            } else {
                //佣金排序
                dataType = 100;
            }
            this.dataType = "ALL";
        } else if (currentTab == TAB_PRODUCT) {
            if (dataType == 1) {
                //按照发布时间排序
                dataType = 1;
            } else if (dataType == 2) {
                //按照订单数量排序
                dataType = 8;
            } else {
                //佣金排序
                dataType = 3;
            }
            this.dataType = TYPE_PRODUCT;
        } else if (currentTab == TAB_ESSAY) {
            if (dataType == 1) {
                //按照发布时间排序
                dataType = 1;
            } else if (dataType == 2) {
                //按照订单数量排序
                dataType = 8;
            } else {
                //佣金排序
                dataType = 4;
            }
            this.dataType = TYPE_ESSAY;
        }

        Logger.d("[mDataType:" + this.currentTab + "][pageNo:" + pageNo + "][sortType:" + dataType + "][sortField:" + sortField + "]");
        // The request is asynchronous and its reply arrives as a BeanHaveShare event. The offset
        // sent is the field pageStart, with a page size of 10.
        DistShareApi.initService().getHaveShare(this.dataType, buildSortParam(dataType, sortField), pageStart, pageSize);
    }

    /**
     * 1 maps to DATE and 8 to ORDER; any other code (100, 3 or 4) maps to COMMISSION. The suffix
     * is DOWN for DESC and UP for anything else. For example, commission on the essay tab in
     * ascending order passes type 4 and ASC, which gives COMMISSIONUP.
     */
    public String buildSortParam(int type, String sortField) {
        String s;
        if (type == 1) {
            if (sortField.equals(SORT_DESC)) {
                s = "DATEDOWN";
            } else {
                s = "DATEUP";
            }
        } else if (type == 8) {
            if (sortField.equals(SORT_DESC)) {
                s = "ORDERDOWN";
            } else {
                s = "ORDERUP";
            }
        } else {
            if (sortField.equals(SORT_DESC)) {
                s = "COMMISSIONDOWN";
            } else {
                s = "COMMISSIONUP";
            }
        }
        return s;
    }

    /**
     * 分享商品列表回调
     */
    public void onEvent(BeanHaveShare bean) {
        // Stops the refresh header and closes the loading dialog whether or not the request
        // succeeded.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
            this.dismissLoadingDialog();
        }
        if (bean.isSuccessCode()) {
            shareInfo = bean;
            // Offset 0 means a first page: the old rows are cleared and the list is scrolled to
            // the top. The scroll is posted so it runs after the list has been updated.
            if (pageStart == 0) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });
                shareAdapter.clear();

                // A full page (10 or more rows) leaves load-more enabled, and since such a page
                // cannot be empty the first flag is false. A shorter page, for example 4 rows,
                // calls loadMoreFinished(false, false) and ends paging. First and later pages
                // follow the same rule.
                if (bean.data.list.size() >= pageSize) {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinished(false, false);
                }
            } else {
                if (bean.data.list.size() >= pageSize) {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinished(false, false);
                }
            }
            // The server's startNum becomes the offset for the next load-more request.
            pageStart = bean.data.startNum;

            shareAdapter.addAll(bean.data.list);
            // Shows the empty layout instead of the list when no rows are loaded in total, not
            // just in this page.
            if (shareAdapter.getCount() == 0) {
                ptrFrame.setVisibility(View.GONE);
                noneLayout.setVisibility(View.VISIBLE);
            } else {
                ptrFrame.setVisibility(View.VISIBLE);
                noneLayout.setVisibility(View.GONE);
            }
        } else {
            // On failure the loaded list stays visible, or the empty layout is shown if nothing is
            // loaded; paging is stopped, whatever page was requested.
            boolean noItems = shareAdapter.getCount() == 0;
            ptrFrame.setVisibility(noItems ? View.GONE : View.VISIBLE);
            noneLayout.setVisibility(noItems ? View.VISIBLE : View.GONE);
            loadMoreContainer.loadMoreFinished(true, false);
            // The same network error text is shown for every failure code.
            ToastUtil2.show(context, getString(R.string.text_network_error));
        }
    }

    /**
     * 删除回调
     */
    public void onEvent(BeanDeleteSharedEssay bean) {
        if (bean.isSuccessCode()) {
            ToastUtil2.show(context, getString(R.string.dist_draft_delete_succcess));
            // Removes the row recorded at long-press time. If that removal empties the list, a
            // first page is fetched again without a dialog so remaining server items can appear.
            shareAdapter.removeItem(currentPosition);
            shareAdapter.notifyDataSetChanged();
            if (shareAdapter.getCount() == 0) {
                pageStart = 0;
                loadData(pageStart, sortType, sortField, false);
            }
        } else {
            ToastUtil2.show(context, getString(R.string.text_network_error));
        }
    }

    private void showDeleteDialog(String eid) {
        // The dialog is built once and reused; only its tag changes between deletions.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog.DialogBuilder().setContext(context)
                    .setListener(this)
                    .setMessage(R.string.dist_text_delete_desc).setNegativeText(R.string.cancel).setPositiveText(R.string.confirm)
                    .setCancelable(true).setCanceledOnTouchOutside(true).build();
            confirmDialog.setListener(this);
        }
        // The tag carries the shareId that onDialogClick sends with the delete request.
        confirmDialog.setTag(eid);
        confirmDialog.show();
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            // Only the positive button deletes. The reply arrives as a BeanDeleteSharedEssay
            // event, and the row is removed only on success.
            DistShareApi.initService().deleteSharedEssay((String) confirmDialog.getTag());
        }
    }

    private void showSortPopup(View anchorView) {
        // The popup is built lazily on first open and measured then, so popupWidth is known before
        // it is first shown.
        if (sortPopup == null) {
            View contentView = View.inflate(this, R.layout.dist_have_share_pop_layout, null);
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            contentView.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sortPopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_have_share_top_pop));
            popupWidth = contentView.getMeasuredWidth();
            arrowView = contentView.findViewById(R.id.topIV);
            allView = contentView.findViewById(R.id.allTV);
            productView = contentView.findViewById(R.id.productTV);
            textView = contentView.findViewById(R.id.textTV);
            allView.setOnClickListener(this);
            productView.setOnClickListener(this);
            textView.setOnClickListener(this);
        }

        // Selection mirrors currentTab, and onClick reads it to skip reloads for the tab already
        // active. The arrow view is selected only on the all tab.
        arrowView.setSelected(currentTab == TAB_ALL);
        allView.setSelected(currentTab == TAB_ALL);
        productView.setSelected(currentTab == TAB_PRODUCT);
        textView.setSelected(currentTab == TAB_ESSAY);

        // The x offset centers the popup under the anchor. For example, a popup 300 wide under a
        // title 100 wide is shifted by -(300 - 100) / 2 = -100. It sits 10 pixels below the
        // anchor.
        sortPopup.showAsDropDown(anchorView, -(popupWidth - anchorView.getWidth()) / 2, 10);
    }

    /**
     * Binds each BeanHaveShareInfo to a row and attaches the detail, share-again, commission and
     * delete handlers. Each handler captures the item and holder of that binding.
     */
    public class ShareAdapter extends BaseListAdapter<BeanHaveShare.BeanHaveShareInfo> {
        public ShareAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convert(final ViewHolder helper, final BeanHaveShare.BeanHaveShareInfo item) {
            final SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            imageView.setAspectRatio(1.0f);
            // Rows whose type is ESSAY show title, read count and summed commission. Every other
            // type is drawn as a product with price and rebate.
            if (TYPE_ESSAY.equals(item.type)) {// 短文分享
                helper.setText(R.id.nameTV, item.title);
                helper.setText(R.id.shareTimeTV, item.shareTime);
                helper.setText(R.id.typeTV, getString(R.string.dist_find_text));
                helper.setText(R.id.priceTV, getString(R.string.dist_have_share_read_count_s, item.readCount));// 浏览量
                float f1 = item.sumCommission / 100;
                helper.setText(R.id.incomeTV, getString(R.string.dist_have_share_commission, item.sumCommission));// 赚金
                helper.setText(R.id.shareTV, getString(R.string.dist_have_share_count_s, item.shareTimeCount));// 分享数
                helper.setText(R.id.orderCountTV, getString(R.string.dist_have_share_order_count, item.orderCount));// 订单数
                ImageLoader.loadImage(imageView, item.titleImg);
            } else {// 产品分享
                helper.setText(R.id.nameTV, item.itemTitle);
                helper.setText(R.id.shareTimeTV, item.shareTime);
                helper.setText(R.id.typeTV, getString(R.string.dist_find_product));
                helper.setText(R.id.priceTV, getString(R.string.dist_have_share_price_s, item.salePrice));// 商品价格
                helper.setText(R.id.incomeTV, getString(R.string.dist_have_share_commission, item.rebateMoney));// 赚金
                helper.setText(R.id.shareTV, getString(R.string.dist_have_share_count_s, item.shareTimeCount));// 分享数
                helper.setText(R.id.orderCountTV, getString(R.string.dist_have_share_order_count, item.orderCount));// 订单数
                ImageLoader.loadImage(imageView, item.mainIcon);
            }
            // The commission detail button appears only for rows with at least one order.
            helper.setVisible(R.id.lookBtn, item.orderCount > 0);
            helper.getView(R.id.lookBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_commission_detail = new Intent(DistHaveShareActivity.this.context, CommissionDetailActivity.class);
                    // An empty itemCode marks an essay, sent as eid with listType "2" and the
                    // isFromMyText flag; otherwise the itemCode is sent with listType "1".
                    intent_commission_detail.putExtra("contentId", TextUtils.isEmpty(item.itemCode) ? item.eid : item.itemCode);
                    intent_commission_detail.putExtra("listType", TextUtils.isEmpty(item.itemCode) ? "2" : "1");
                    intent_commission_detail.putExtra("shareId", item.shareId);
                    if (TextUtils.isEmpty(item.itemCode)) {
                        intent_commission_detail.putExtra("isFromMyText", true);
                    }
                    startActivity(intent_commission_detail);
                }
            });
            helper.getView(R.id.shareAgainBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row so a later delete callback can find it.
                    currentPosition = helper.getPosition();
                    String id = TextUtils.isEmpty(item.itemCode) ? item.eid : item.itemCode;
                    Logger.i("item.itemCode:" + item.itemCode);
                    if (TextUtils.isEmpty(item.itemCode))// 短文分享
                    {
                        // Essays are shared with a URL built from the eid and the current user id.
                        // The content is truncated to 50 and falls back to a default text when the
                        // result is empty.
                        String shareTargetUrl = UrlHelper.getEssayShareUrl(id, AppPrefs.getUserId());
                        String contentText = EditContentUtils.truncateText(item.content, 50);
                        if (TextUtils.isEmpty(contentText)) {
                            contentText = getString(R.string.dist_text_edit_share_content);
                        }
                        ShareManager.getInstance(DistHaveShareActivity.this, context).share(item.title, contentText, item.titleImg, shareTargetUrl, true);
                        // The listener is set again on every tap so the count sent to shareAgain
                        // uses this row's shareId.
                        ShareManager.getInstance(DistHaveShareActivity.this, context).setOnChannelClickListener(new ShareManager.OnChannelClickListener() {
                            @Override
                            public void onChannelClick(String channel) {
                                DistShareApi.initService().shareAgain(item.shareId);
                            }
                        });
                    } else {
                        final String shareTargetUrl = UrlHelper.getProductShareUrl(id, AppPrefs.getUserId());
                        Logger.i("shareTargetUrl:" + shareTargetUrl);
                        // Products go through the rebate share dialog with the formatted rebate,
                        // selling point and description words.
                        RebateProductShareActivity.getInstance(DistHaveShareActivity.this, context).showShareDialog(
                                item.itemTitle, DistHaveShareActivity.this.context.getString(R.string.dist_share_product_detail_content), item.mainIcon, shareTargetUrl, true, PriceFormatter.formatPrice(item.rebateMoney + ""),
                                item.sellingPoint,item.descword);

                        final String productId = id;
                        RebateProductShareActivity.getInstance(DistHaveShareActivity.this, context).setChannelClickListener(new RebateProductShareActivity.ChannelClickListener() {
                            @Override
                            public void onChannelClick(String channel) {
                                // Every channel reports the repeat share for this row's shareId.
                                // Channel "11" also opens ShareMorePicActivity with the product
                                // name, keyword, URL and id.
                                DistShareApi.initService().shareAgain(item.shareId);
                                if("11".equals(channel)){
                                    productKeyword = item.descword;
                                    productName = item.itemTitle;
                                    Intent intent = new Intent(DistHaveShareActivity.this.context,ShareMorePicActivity.class);
                                    intent.putExtra(EXTRA_PRODUCT_NAME, productName);
                                    intent.putExtra(EXTRA_PRODUCT_KEYWORD, productKeyword);
                                    intent.putExtra(EXTRA_SHARE_URL,shareTargetUrl);
                                    intent.putExtra(EXTRA_PRODUCT_ID,productId);
                                    DistHaveShareActivity.this.context.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            });
            // 详情
            helper.getView(R.id.contentRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // A tap opens the essay preview in re-edit mode for essays and the product
                    // detail page for products.
                    if (TextUtils.isEmpty(item.itemCode)) {
                        intent.putExtra("EXTRA_EID", item.eid);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        intent.setClass(DistHaveShareActivity.this.context, DistPreviewActivity.class);
                        startActivity(intent);
                    } else {
                        intent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                        intent.setClass(DistHaveShareActivity.this.context, DistProductDetailActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // 删除
            helper.getView(R.id.contentRL).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-press offers deletion only for rows with a shareId. Returning true
                    // consumes the press; false leaves it to normal handling.
                    if (!TextUtils.isEmpty(item.shareId)) {
                        currentPosition = helper.getPosition();
                        showDeleteDialog(item.shareId);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
