/*
 * Lists the user's promoted products in a ListView that supports pull-to-refresh and load-more and
 * can be sorted with three buttons. Requests go out through DistFindManager.requestMyProducts with
 * pageIndex, pageSize, sortType and sortOrder. Replies arrive later as DistMyProduct events on
 * onEvent, which receives them only between onResume and onPause while registered with EventBus.
 * reloadList resets to page 1 and runs after a sort tap, a pull-down, a successful
 * ProductShareBean event, or a resume that finds the list empty; the load-more handler fetches the
 * next page. MyProductAdapter renders each item and wires its share, detail and commission
 * actions.
 */
package com.dranerel.android.distribution.user.fragment;

import android.content.Context;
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
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.distribution.home.activity.CommissionDetailActivity;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.edit.manager.DistEditManager;
import com.dranerel.lib.distribution.find.bean.DistMyProduct;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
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
import com.dranerel.framework.widget.adapter.ViewHolder;

/**
 * @说明: 我的商品下拉列表界面
 */
public class DistMyGeneralizeProductDetailFragment extends ApFragment implements View.OnClickListener {
    private final static String TAG = "DistMyGeneralizeProductDetailFragment";

    private View rootView;
    private ListView listView;
    private MyProductAdapter adapter;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView sortText;
    /**
     * The four view lists are filled in parallel by bindSortButtons, so index i in each refers to
     * the same button as radioIds[i].
     */
    private List<View> radioButtons;
    private List<ImageView> arrowDownViews;
    private List<TextView> titleViews;
    private List<ImageView> arrowUpViews;

    private LinearLayout emptyLayout;
    private TextView addTV;

    /**
     * Stores the last successful reply. Share clicks read its obj.g_chan, and list items only
     * exist after such a reply has set it.
     */
    private DistMyProduct myProduct;

    /**
     * 当前列表页数
     **/
    private int pageIndex = 1;
    /**
     * 每页大小
     **/
    private int pageSize = 10;

    /**
     * 控件的ID
     **/
    private int[] radioIds = {R.id.yesterdayRB, R.id.sevenDayRB, R.id.oneMonthRB};
    /**
     * Index-aligned with radioIds: entry i belongs to button i, as in arrowUpIds and titleIds
     * below.
     */
    private int[] arrowIds = {R.id.iv_arrows1, R.id.iv_arrows2, R.id.iv_arrows3};
    private int[] arrowUpIds = {R.id.iv_arrows_up1, R.id.iv_arrows_up2, R.id.iv_arrows_up3};
    private int[] titleIds = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};
    /**
     * Index into radioIds and sortTypes of the highlighted button. Nothing is highlighted before
     * the first tap, because updateSortButtons runs only from the button clicks.
     */
    private int selectedIndex = 0;
    /**
     * 排序字段
     **/
    private int[] sortTypes = {1, 5, 3};
    /**
     * 默认的排序字段
     **/
    private int sortType = 1;
    /**
     * 列表类型
     **/
    private String listType = "1";
    /**
     * 升序/降序
     **/
    private String sortOrder = "DESC";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root is not given layout params from
        // container.
        rootView = inflater.inflate(R.layout.dist_my_product_listview_item, null);
        // All four lists must exist before bindSortButtons adds to them.
        radioButtons = new ArrayList<>();

        arrowDownViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        arrowUpViews = new ArrayList<>();

        // initViews must run first: it finds listView, ptrFrame and loadMoreContainer and creates
        // adapter, and the next three calls use all of these.
        initViews(rootView);
        bindSortButtons(rootView);
        setupRefreshHeader();
        setupLoadMore();
        return rootView;
    }


    /**
     * 绑定排序按钮
     */
    private void bindSortButtons(View view) {
        // Assumes exactly three buttons, matching the length of each id array and of sortTypes.
        for (int i = 0; i < 3; i++) {
            View btn = view.findViewById(radioIds[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < 3; i++) {
                        if (view.getId() == radioIds[i]) {
                            selectedIndex = i;
                            updateSortButtons();
                        }
                    }
                }
            });
            radioButtons.add(btn);
            arrowDownViews.add((ImageView) view.findViewById(arrowIds[i]));
            titleViews.add((TextView) view.findViewById(titleIds[i]));
            // Tag "Default" marks a button that was never selected. updateSortButtons later sets
            // "Brown" on the selected button and "Gray" on the others, and reads the tag to
            // recognise a repeat tap.
            titleViews.get(i).setTag("Default");
            arrowUpViews.add((ImageView) view.findViewById(arrowUpIds[i]));
        }
    }

    /**
     * 改变排序按钮样式
     */
    private void updateSortButtons() {
        // Tapping the already selected button (tag "Brown") flips ASC/DESC by swapping the arrows.
        // Tapping another button keeps the current sortOrder and shows its arrow. For example, the
        // first tap on a "Default" button highlights it, and a second tap with the down arrow
        // visible switches to ASC.
        for (int i = 0; i < 3; i++) {
            if (i == selectedIndex) {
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
                // setSortType calls reloadList, so every tap refetches page 1, including a repeat
                // tap that only flips the order; sortOrder must therefore be updated above before
                // this line. For example, tapping the second button sets sortType to sortTypes[1]
                // = 5.
                setSortType(sortTypes[i]);
            } else {
                // Unselected buttons keep their arrow visibility; only the colour, the tag and the
                // arrow images change.
                titleViews.get(i).setTextColor(getResources().getColor(R.color.text_gray));
                titleViews.get(i).setTag("Gray");
                arrowDownViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_down_default);
                arrowUpViews.get(i).setBackgroundResource(R.mipmap.dist_arrows_up_default);
            }

        }
    }

    /**
     * 设置加载更多
     */
    private void setupLoadMore() {
        loadMoreContainer.useDefaultFooter();

        // No loading footer is shown for the first page; page 1 is requested by reloadList, not by
        // this handler.
        loadMoreContainer.setShowLoadingForFirstPage(false);

        // register the loadmore handler
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increments pageIndex, so after page 1 the first call asks for page 2. The
                // reply reaches onEvent, which appends the items to the adapter.
                DistFindManager.getInstance(activity.getApplicationContext()).requestMyProducts((++pageIndex), pageSize, sortType, sortOrder);
            }
        });

        // The adapter is created in initViews but attached to the list only here, after the
        // load-more container is configured.
        listView.setAdapter(adapter);
    }

    /**
     * 重新加载列表
     */
    public void reloadList() {
        // Resetting to page 1 means the reply carries pageNo 1, which makes onEvent clear the
        // adapter before adding items.
        pageIndex = 1;
        Logger.log("参数：" + sortType);
        DistFindManager.getInstance(activity.getApplicationContext()).requestMyProducts(pageIndex, pageSize, sortType, sortOrder);
        // Formats the numeric sortType into the dist_sort_id string and shows it in sortText.
        sortText.setText(getString(R.string.dist_sort_id, sortType));
    }

    /**
     * 设置排序类型
     */
    public void setSortType(int sortType) {
        // Reloads on every call, even when the value has not changed.
        this.sortType = sortType;
        reloadList();
    }

    /**
     * 初始控件
     */
    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv);
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmoreContainer);

        adapter = new MyProductAdapter(activity, R.layout.dist_my_generalize_product_item);
        sortText = ((TextView) view.findViewById(R.id.tv_test));

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_null);
        addTV = (TextView) view.findViewById(R.id.tv_add);
        // Both views share this fragment's listener, but onClick only acts when addTV is tapped.
        emptyLayout.setOnClickListener(this);
        addTV.setOnClickListener(this);
    }

    /**
     * 下拉刷新部分
     */
    private void setupRefreshHeader() {
        // header
        final MaterialHeader header = new MaterialHeader(activity);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // as tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // Converts 15 dp and 10 dp to pixels for the header's top and bottom padding.
        header.setPadding(0, DensityUtil.dip2px(activity, 15.0F), 0, DensityUtil.dip2px(activity, 10.0F));
        header.setPtrFrameLayout(ptrFrame);

        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when listView itself can no longer scroll up, that is,
                // when it is at its top; the check uses listView rather than the content view that
                // is passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

        });

        // Horizontal drags do not start a pull, so sideways swipes on the list are not taken as a
        // refresh.
        ptrFrame.disableWhenHorizontalMove(true);

        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);

        // With false, the refresh starts when the user releases the pull, not as soon as the pull
        // reaches its threshold.
        ptrFrame.setPullToRefresh(false);
        // The header stays visible while refreshing until onEvent calls refreshComplete.
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * EventBus delivers each reply here. The header is closed first on every reply, whether it
     * succeeded or failed.
     */
    public void onEvent(final DistMyProduct bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }

        if (bean.errCode == 0) {
            myProduct = bean;
            // Page 1 replaces the list. For page 1, more data exists when pageNo < pages; for
            // example, page 1 of 3 keeps load-more on. Later pages instead compare the items
            // already shown plus the new ones with totalNum: 10 shown + 10 new < 25 keeps it on,
            // while 20 + 5 = 25 turns it off. loadMoreFinish takes an empty-result flag and a
            // has-more flag.
            if (bean.obj.pageNo == 1) {
                adapter.clear();
                //检查是否可以加载更多
                if (bean.obj.pageNo < bean.obj.pages)
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                else
                    loadMoreContainer.loadMoreFinish(false, false);
            } else {
                //检查是否可以加载更多
                if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum)
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                else
                    loadMoreContainer.loadMoreFinish(false, false);
            }
            // Items are added after the load-more state is set, so the count check above uses the
            // count from before this page.
            adapter.addAll(bean.obj.list);

            // The empty layout is shown only when no items are present after the merge, which
            // covers an empty first page.
            if (adapter.getCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            // A failed reply reports an empty result and no more data to the footer, then shows a
            // network-error toast.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtil2.show(activity, getString(R.string.text_network_error));
        }
    }

    public void onEvent(ProductShareBean bean) {
        if (bean.isSuccess) {
            // A successful share report reloads page 1 with the current sort type and order.
            reloadList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, so replies arriving while it is
        // paused are not delivered to this fragment.
        EventBus.getDefault().register(this);
        // A reload happens on resume only when the list is empty, so returning to a filled list
        // keeps its contents and pageIndex.
        if (adapter != null && adapter.getCount() == 0) {
            reloadList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view == addTV) {
            Intent intent = new Intent(activity, DistProductSearchActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Binds each MyProductListInfo to the item layout given in initViews. Every convert call sets
     * new click listeners that capture that row's item.
     */
    public class MyProductAdapter extends BaseListAdapter<DistMyProduct.MyProductListInfo> {
        public MyProductAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final DistMyProduct.MyProductListInfo item) {
            // Falls back to name when subtitle is null or empty.
            if (!TextUtils.isEmpty(item.subtitle)) {
                helper.setText(R.id.tv_product_name, item.subtitle);
            } else {
                helper.setText(R.id.tv_product_name, item.name);
            }

            helper.setText(R.id.tv_share_time, item.owner_quotecount);

            helper.setText(R.id.tv_brokerage, "￥" + MoneyFormatter.formatMoney(item.unit_commission));
            helper.setText(R.id.tv_price, "￥" + MoneyFormatter.formatMoney(item.price));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            // sharetime is parsed as epoch milliseconds; a value that is not numeric makes
            // Long.parseLong throw NumberFormatException.
            helper.setText(R.id.tv_time, simpleDateFormat.format(Long.parseLong(item.sharetime)));

            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(R.id.imageIV);
            // Aspect ratio 1.0 makes the image view square, with its height equal to its width.
            simpleDraweeView.setAspectRatio(1.0f);
            ImageLoader.loadImage(simpleDraweeView, item.logourl);

            //分享按钮点击事件
            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built at click time from item.pid and the g_chan of the last successful
                    // reply.
                    final String shareTargetUrl = UrlHelper.getProductShareUrl(item.pid, myProduct.obj.g_chan);
                    Logger.log("分享的链接：" + shareTargetUrl);

                    ShareActivity.getInstance(activity, MyProductAdapter.this.context)
                            .showShareDialog(item.name, activity.getString(R.string.share_content3),
                                    item.logourl, shareTargetUrl, true);

                    // The channel listener is set on the getInstance result after the dialog is
                    // shown. Each channel tap reports both the product share and the shared URL,
                    // tagged with the channel type.
                    ShareActivity.getInstance(activity, MyProductAdapter.this.context).setChannelClickListener(new ShareActivity.OnChannelClickListener() {
                        @Override
                        public void onChannelClick(String type) {
                            DistEditManager.getInstance(activity.getApplicationContext()).reportProductShare(item.pid, type);
                            DistEditManager.getInstance(MyProductAdapter.this.context).reportShareUrl(type, shareTargetUrl, null);
                        }
                    });
                }
            });

            helper.getView(R.id.rl_item_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The detail screen receives the product id, with EXTRA_DIST set to true.
                    intent.putExtra("EXTRA_ITEM_CODE", item.pid);
                    intent.putExtra("EXTRA_DIST", true);
                    intent.setClass(activity, ProductDetailActivity.class);
                    startActivity(intent);
                }
            });

            helper.getView(R.id.tv_earn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_commission_detail = new Intent(activity, CommissionDetailActivity.class);
                    // listType is always "1" here, because nothing in this fragment changes it.
                    intent_commission_detail.putExtra("contentId", item.pid);
                    intent_commission_detail.putExtra("listType", listType);
                    startActivity(intent_commission_detail);

                }
            });
        }
    }

    /**
     * 回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the single sign-on handler that shareService's config holds for this
        // requestCode and passes the result to it only when one exists.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Obtained when the fragment object is constructed; onActivityResult is the only member in
     * this class that uses it.
     */
    final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
}
