/*
 * Shows the user's own articles in a pull-to-refresh, load-more list that three tabs sort by
 * different keys. Every request goes through DistFindManager.getMyEssayList with the shared
 * pageNo, sortType and sortOrder, and the answer comes back as a DistFindText event on EventBus.
 * onEvent then either replaces or extends the adapter and decides whether load-more stays enabled.
 * Successful delete and share events start a fresh first-page load. Events are received only
 * between onResume and onPause, because that is when the fragment is registered on the bus.
 */
package com.dranerel.android.distribution.user.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.android.base.fragment.ApFragment;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.home.activity.CommissionDetailActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistDeleteText;
import com.dranerel.lib.distribution.find.bean.DistFindText;
import com.dranerel.lib.module.product.bean.ProductShareBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.dranerel.framework.constants.UrlHelper;

/**
 * 	推广->我的文章
 */
public class DistMyGeneralizeTextDetailFragment extends ApFragment implements View.OnClickListener {

    private View rootView;
    private ListView listView;
    private EssayListAdapter adapter;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * These four lists run in parallel, indexed by tab position 0 to 2, and initTabs fills them in
     * the same order as the id arrays below.
     */
    private List<View> tabViews;
    private List<ImageView> arrowDownViews;
    private List<ImageView> arrowUpViews;
    private List<TextView> titleViews;

    /**
     * Shows the current sortType through the dist_sort_id string and is rewritten on every
     * first-page reload.
     */
    private TextView testTextView;
    /**
     * Empty-state view, shown when the adapter holds no rows after a successful response; tapping
     * it goes to this fragment's onClick.
     */
    private LinearLayout nullLayout;

    /**
     * Holds the latest successful list response and is set only when errCode is 0. Item share and
     * detail clicks read its g_chan.
     */
    private DistFindText lastResult;
    /**
     * Number of the page last requested: reloadFirstPage resets it to 1 and load-more
     * pre-increments it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int sortType = 1;
    /**
     * Index i of each id array, and of sortTypes, describes the same tab. sortTypes maps tab 0 to
     * key 1, tab 1 to key 3 and tab 2 to key 5.
     */
    private int[] tabIds = new int[]{R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
    private int[] arrowIds = new int[]{R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] titleIds = new int[]{R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
    private int[] arrowUpIds = new int[]{R.id.iv_arrows_up1, R.id.iv_arrows_up2, R.id.iv_arrows_up3};
    private int[] sortTypes = new int[]{1, 3, 5};
    /**
     * Position of the highlighted tab, set by the tab click listener before refreshTabState reads
     * it.
     */
    private int selectedIndex = 0;
    /**
     * Either "DESC" or "ASC". It is sent with every list request, flipped in refreshTabState and
     * set back to "DESC" by resetTabs.
     */
    private String sortOrder = "DESC";
    /**
     * Passed as the "listType" extra when the commission detail screen opens.
     */
    private static final String listType = "2";

    /**
     * Used only in onActivityResult, to hand single-sign-on results back to the social SDK.
     */
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no container layout params apply to the root
        // view.
        rootView = inflater.inflate(R.layout.dist_my_text_listview_item, null);
        tabViews = new ArrayList<View>();
        arrowDownViews = new ArrayList<ImageView>();
        arrowUpViews = new ArrayList<ImageView>();
        titleViews = new ArrayList<>();

        // findViews must run first because it creates the adapter and finds listView,
        // loadMoreContainer and ptrFrame, which setupLoadMore and setupPtrHeader use. The lists
        // above must exist before initTabs fills them.
        findViews(rootView);
        initTabs(rootView);
        setupLoadMore();
        setupPtrHeader();
        return rootView;
    }

    /**
     * Binds the three tab views and their arrows and titles. Each click listener finds which tab
     * it belongs to by matching the clicked view's id against tabIds.
     */
    private void initTabs(View parent) {
        for (int i = 0; i < 3; i++) {
            View btn = parent.findViewById(tabIds[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < 3; j++) {
                        if (v.getId() == tabIds[j]) {
                            selectedIndex = j;
                            refreshTabState();
                        }
                    }

                }
            });
            tabViews.add(btn);
            arrowDownViews.add((ImageView) parent.findViewById(arrowIds[i]));
            titleViews.add((TextView) parent.findViewById(titleIds[i]));
            // The tag starts as "Default", not "Brown", so the first time a tab is selected
            // refreshTabState takes the else branch and keeps the current sortOrder.
            titleViews.get(i).setTag("Default");
            arrowUpViews.add((ImageView) parent.findViewById(arrowUpIds[i]));
        }
    }

    /**
     * Restyles all three tabs from selectedIndex and may flip sortOrder, then reloads through
     * setSortType. For example, with tab 1 selected and DESC, clicking tab 1 again finds the down
     * arrow visible and the tag "Brown", so it switches to ASC and reloads with key 3 ascending.
     * Clicking tab 2 next finds "Gray", keeps ASC, shows the up arrow and reloads with key 5
     * ascending.
     */
    private void refreshTabState() {
        for (int i = 0; i < 3; i++) {
            if (i == selectedIndex) {
                // Sort order flips only when the clicked tab is already the selected one (tag
                // "Brown"). Switching to another tab keeps the current sortOrder and shows its
                // arrow. This check must run before the tag is set to "Brown" below, or the first
                // click on a tab would also flip it.
                if (arrowDownViews.get(i).getVisibility() == View.VISIBLE && titleViews.get(i).getTag().equals("Brown")) {
                    sortOrder = "ASC";
                    arrowDownViews.get(i).setVisibility(View.GONE);
                    arrowUpViews.get(i).setVisibility(View.VISIBLE);
                } else if (arrowDownViews.get(i).getVisibility() != View.VISIBLE && titleViews.get(i).getTag().equals("Brown")) {
                    sortOrder = "DESC";
                    arrowDownViews.get(i).setVisibility(View.VISIBLE);
                    arrowUpViews.get(i).setVisibility(View.GONE);
                } else {
                    arrowDownViews.get(i).setVisibility("ASC".equals(sortOrder) ? View.GONE : View.VISIBLE);
                    arrowUpViews.get(i).setVisibility("ASC".equals(sortOrder) ? View.VISIBLE : View.GONE);
                }
                titleViews.get(i).setTextColor(getResources().getColor(R.color.common_brown_new));
                titleViews.get(i).setTag("Brown");
                arrowDownViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_checked);
                arrowUpViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_checked);
                // setSortType calls reloadFirstPage, so every tab click sends a new first-page
                // request.
                setSortType(sortTypes[i]);
            } else {
                // Unselected tabs are tagged "Gray" so that selecting one later does not flip the
                // order. Only their arrow images change; their arrow visibility is left as it was.
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                titleViews.get(i).setTag("Gray");
                arrowDownViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
                arrowUpViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_default);
            }
        }
    }

    /**
     * Restores arrow visibility on all tabs and sets the order back to DESC, colouring tab 0 with
     * common_brown. It leaves tags, selectedIndex and sortType as they are and sends no request.
     */
    public void resetTabs() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.common_brown));
            } else {
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
            }
            arrowDownViews.get(i).setVisibility(View.VISIBLE);
            arrowUpViews.get(i).setVisibility(View.GONE);
        }
        sortOrder = "DESC";
    }

    private void setupLoadMore() {

        // The footer's loading state is hidden for the first page, because the pull-to-refresh
        // header already shows progress for that load.
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment makes this ask for the page after the last one requested:
                // after page 1 it asks for page 2, with the same sort key and order as the first
                // page.
                DistFindManager.getInstance(activity.getApplicationContext()).getMyEssayList(1, ++pageNo, pageSize, sortType, sortOrder);
            }
        });

        // The adapter is attached here, after findViews has created it.
        listView.setAdapter(adapter);
    }

    /**
     * Setting pageNo to 1 makes the matching response clear the adapter in onEvent instead of
     * appending to it.
     */
    public void reloadFirstPage() {
        pageNo = 1;
        testTextView.setText(getString(R.string.dist_sort_id , sortType));
        DistFindManager.getInstance(activity.getApplicationContext()).getMyEssayList(1, pageNo, pageSize, sortType, sortOrder);
    }

    /**
     * Finds the list widgets, builds the adapter for the item layout, fills in the empty-state
     * texts and routes empty-state taps to this fragment.
     */
    private void findViews(View rootview) {
        listView = (ListView) rootview.findViewById(R.id.lv);
        ptrFrame = (PtrClassicFrameLayout) rootview.findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) rootview.findViewById(R.id.loadmoreContainer);
        adapter = new EssayListAdapter(activity, R.layout.dist_my_generalize_text_item);

        testTextView = (TextView) rootview.findViewById(R.id.tv_test);
        TextView mTvTitleNull = (TextView) rootview.findViewById(R.id.tv_title_null);
        TextView mTvAdd = (TextView) rootview.findViewById(R.id.tv_add);
        mTvTitleNull.setText(getString(R.string.dist_my_generalize_text_null_tip));
        mTvAdd.setText(getString(R.string.dist_my_generalize_text_add));
        nullLayout = (LinearLayout) rootview.findViewById(R.id.ll_null);
        nullLayout.setOnClickListener(this);
    }

    private void setupPtrHeader() {
        // header
        final MaterialHeader header = new MaterialHeader(activity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout-param constants, so the header
        // spans the width and wraps its height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dp2px(activity, 15f), 0, DensityUtil.dp2px(activity, 10f));
        header.setPtrFrameLayout(ptrFrame);

        // content
        ptrFrame.setPinContent(true);
        // A completed pull reloads the first page. checkCanDoRefresh lets a pull begin only when
        // listView cannot scroll further up.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // With pull-to-refresh off, refresh starts when the user lets go rather than once the pull
        // passes the threshold. The header stays visible until onEvent calls refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Handles list responses of type 1 only. refreshComplete runs for every such response, success
     * or failure, so the header always collapses. loadMoreFinish takes whether this result was
     * empty and whether more pages remain.
     */
    public void onEvent(DistFindText bean) {
        if (bean.type == 1) {
            if (ptrFrame != null) {
                ptrFrame.refreshComplete();
                Logger.d(" 1 ProductGetProductList  ");
            }
            if (bean.errCode == 0) {
                lastResult = bean;
                // A first page replaces the list. With pages 3 the check 1 < 3 keeps load-more
                // enabled; with pages 1 it ends it.
                if (bean.obj.pageNo == 1) {
                    adapter.clear();
                    if (bean.obj.pageNo < bean.obj.pages) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                        Logger.d(" 4 ProductGetProductList  ");
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                        Logger.d(" 2 ProductGetProductList  ");
                    }
                } else {
                    // The count is taken before this page is added, so the page's size is added to
                    // it. With totalNum 25 and pageSize 10, page 2 sees 20 < 25 and keeps load-more
                    // enabled; page 3 reaches 25 and ends it.
                    if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                        Logger.d(" 3 ProductGetProductList  ");
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                        Logger.d(" 5 ProductGetlist  ");
                    }
                }
                adapter.addAll(bean.obj.list);
                // This is checked after the rows are added, so a first page with no items shows
                // the empty-state view and any non-empty result hides it.
                if (adapter.getCount() == 0) {
                    nullLayout.setVisibility(View.VISIBLE);
                } else {
                    nullLayout.setVisibility(View.GONE);
                }
            } else {
                // On an error, load-more is closed (empty result, no more pages) and a
                // network-error toast is shown, while the rows already listed stay.
                loadMoreContainer.loadMoreFinish(true, false);
                ToastUtil2.show(activity, getString(R.string.text_network_error));
            }
        }
    }

    /**
     * A successful share changes the list data, so the first page is fetched again.
     */
    public void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            reloadFirstPage();
        }
    }

    // 删除我的文章
    public void onEvent(DistDeleteText bean) {
        // Failed deletes are ignored here, with no toast and no reload.
        if (bean.errCode == 0) {
            ToastUtil2.show(activity, getString(R.string.dist_draft_delete_succcess));
            reloadFirstPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the list events this class handles
        // are delivered only while it is resumed.
        EventBus.getDefault().register(this);

        // Loads only when the list is empty, so coming back to a filled list keeps its rows, page
        // and scroll position.
        if (adapter != null && adapter.getCount() == 0) {
            reloadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Public entry point as well as the tab handler. Each call sends a first-page request
     * immediately.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        reloadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finds the SSO handler registered for this request code and passes the result to it, so
        // that login started from the share flow can finish.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Binds one article row: title, commission, share time, counts and image, along with its
     * click, share and long-press actions.
     */
    public class EssayListAdapter extends BaseListAdapter<DistFindText.EssayListInfo> {

        public EssayListAdapter(Context context, int listItemLayoutId) {
            super(context, listItemLayoutId);
        }

        @Override
        protected void convert(ViewHolder helper, final DistFindText.EssayListInfo item) {
            helper.setText(R.id.tv_product_name, item.title);

            helper.setText(R.id.tv_brokerage, "￥" + MoneyFormatter.formatPrice(item.sumCommission));

            // sharetime is parsed as epoch milliseconds. A non-numeric string makes Long.parseLong
            // throw NumberFormatException while the row is bound.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            helper.setText(R.id.tv_time, formatter.format(Long.parseLong(item.sharetime)));

            helper.setText(R.id.tv_share_time, item.share_count);
            helper.setText(R.id.tv_read, item.read_count);
            // Opens the commission breakdown for this article, flagged as coming from "my
            // articles".
            helper.getView(R.id.tv_earn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_commission_detail = new Intent(activity, CommissionDetailActivity.class);
                    intent_commission_detail.putExtra("contentId", item.eid);
                    intent_commission_detail.putExtra("listType", listType);
                    intent_commission_detail.putExtra("isFromMyText", true);
                    startActivity(intent_commission_detail);
                }
            });

            SimpleDraweeView draweeView = (SimpleDraweeView)helper.getView(R.id.imageIV);
            // An aspect ratio of 1 makes the cover image square.
            draweeView.setAspectRatio(1);
            ImageLoader.loadImage(draweeView, item.title_img);
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share URL is built when the button is clicked, from the item's eid and
                    // the channel in the latest response.
                    final String shareTargetUrl = UrlHelper.getEssayShareUrl(item.eid, lastResult.obj.g_chan);
                    ShareActivity.getInstance(activity, context).showShareDialog(item.title, getString(R.string.dist_text_edit_share_content), item.title_img, shareTargetUrl, true);
                    // When the user picks a channel, the share is recorded against the article
                    // with "0" as its second argument, and the URL is reported with that channel
                    // id.
                    ShareActivity.getInstance(activity, context).setChannelClickListener(new ShareActivity.OnChannelClickListener() {

                        @Override
                        public void onChannelClick(String channelId) {
                            DistEditManager.getInstance(activity.getApplicationContext()).recordEssayShare( item.eid, "0", channelId);
                            DistEditManager.getInstance(context).reportShareUrl(channelId, shareTargetUrl, null);
                        }
                    });
                }
            });

            // A tap opens the preview in re-edit mode. An empty commission is sent as "", so the
            // extra is always present.
            helper.getView(R.id.rl_item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commission = item.sumCommission;
                    Intent toDetailIntent = new Intent();
                    toDetailIntent.putExtra("EXTRA_EID", item.eid);
                    toDetailIntent.putExtra("EXTRA_CHAN", lastResult.obj.g_chan);
                    toDetailIntent.putExtra("EXTRA_CAN_QUOTE", item.can_quote);
                    toDetailIntent.putExtra("EXTRA_COMMISSION", (TextUtils.isEmpty(commission) ? "" : commission));
                    toDetailIntent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                    toDetailIntent.setClass(activity, DistPreviewActivity.class);
                    startActivity(toDetailIntent);
                }
            });
            // Returning true consumes the long press, so no tap follows it; the delete dialog
            // opens instead.
            helper.getView(R.id.rl_item_detail).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteEssay(item.eid);
                    return true;
                }
            });
        }

        /**
         * Asks for confirmation before deleting. On confirm the delete request goes out, and its
         * DistDeleteText event shows a toast and reloads the first page.
         */
        private void deleteEssay(final String eid) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.text_notify);
            builder.setMessage(R.string.dist_text_delete_desc);
            builder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 删除
                    DistFindManager.getInstance(activity.getApplicationContext()).deleteEssay(eid);
                    dialog.dismiss();

                }
            });
            builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //取消
                    dialog.dismiss();

                }
            });
            builder.show();
        }
    }

    /**
     * In the code shown, only nullLayout registers this fragment as a click listener, so a tap on
     * the empty state opens the article editor.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DistEditActivity.class);
        activity.startActivity(intent);
    }
}
