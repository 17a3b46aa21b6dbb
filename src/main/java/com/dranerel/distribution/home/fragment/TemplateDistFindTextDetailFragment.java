/*
 * A scrollable list view shows shared text-and-image articles from `DistHomeApi.getFindList`, one
 * page at a time, sorted by one of four server sort keys. Page responses arrive as EventBus events
 * in `onEvent(BeanDistFindText)`, which either replaces or extends the adapter and moves
 * `pageStart` to the server's `startNum`. Tapping a tab, pulling to refresh or reloading the empty
 * view all reset paging and the local caches, then request page zero again. `FindTextAdapter`
 * binds each row and keeps per-position read counts and per-eid like counts, so local increments
 * survive row rebinding. A second copy of the tab strip sits inside the list header, and both
 * copies are kept in the same selected state.
 */
package com.dranerel.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.BeanDistFindText;
import com.dranerel.distribution.bean.DistBeanTextQuote;
import com.dranerel.distribution.bean.inner.DistFindTextInfo;
import com.dranerel.distribution.edit.activity.DistEditActivity;
import com.dranerel.distribution.edit.activity.DistPreviewActivity;
import com.dranerel.distribution.home.activity.TemplateDistHomeThemeActivity;
import com.dranerel.distribution.user.activity.DistPersonalHomePageActivity;
import com.dranerel.distribution.user.activity.TemplateDistTreasureBoxActivity;
import com.dranerel.framework.api.service.DistEditApi;
import com.dranerel.framework.api.service.DistHomeApi;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.NetworkUtil;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文快速加工类.
 */
public class TemplateDistFindTextDetailFragment extends ApView implements View.OnClickListener {

    /**
     * Number of rows asked for on each `getFindList` call, whether from a tab change, a refresh or
     * load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Offset sent with the next request; a response that arrives while it is 0 clears the adapter
     * before appending, so resetting it to 0 turns the next response into a full replacement.
     */
    private int pageStart = 0;
    /**
     * 搜索排序类型，默认：日期；可选日期/引用量/阅读量/佣金
     */
    private String sortType = SORT_BY_DATE;
    /**
     * These four values are sent as the `sortType` argument of `getFindList`, and their order in
     * `sortTypes` below matches tab positions 0 to 3.
     */
    public static final String SORT_BY_DATE = "DATE";
    public static final String SORT_BY_QUOTE = "QUOTE";
    public static final String SORT_BY_READ = "READ";
    public static final String SORT_BY_COMMISSION = "COMMISSON";
    /**
     * 4个TAB LayoutID
     */
    private int[] tabLayoutIds = {AppResources.DistResId.newLL, AppResources.DistResId.yesterdayRB, AppResources.DistResId.sevenDayRB, AppResources.DistResId.oneMonthRB};
    /**
     * 4个TAB 三角图标ID
     */
    private int[] tabArrowIds = {AppResources.DistResId.iv_arrows1, AppResources.DistResId.iv_arrows2, AppResources.DistResId.iv_arrows3, AppResources.DistResId.iv_arrows4};
    /**
     * 4个TAB title ID
     */
    private int[] tabTitleIds = {AppResources.DistResId.tv_title0, AppResources.DistResId.tv_title1, AppResources.DistResId.tv_title2, AppResources.DistResId.tv_title3};
    /**
     * 排序类type
     */
    private String[] sortTypes = {SORT_BY_DATE, SORT_BY_QUOTE, SORT_BY_READ, SORT_BY_COMMISSION};
    /**
     * 选中的TAB
     */
    private int selectedTab = 0;
    /**
     * 选中的EID
     */
    private String selectedEid;

    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout refreshLayout;
    private EmptyView emptyView;

    private ListView listView;
    /**
     * The adapter reads and writes `readCounts`, `likeCounts` and `likedEids` on the outer class,
     * so clearing those fields changes what rebinding shows.
     */
    private FindTextAdapter adapter;
    private ImageView backToTopView;
    /**
     * Holds the clickable tab containers from both the pinned strip and the list header, so it
     * ends up with eight entries after construction.
     */
    private List<View> tabViews;
    private List<ImageView> arrowViews;
    /**
     * Header-copy views, kept in their own list so `updateTabs` can style index i in both strips
     * together.
     */
    private List<ImageView> headerArrowViews;
    private List<TextView> titleViews;
    private List<TextView> headerTitleViews;
    private RelativeLayout toolLayout;
    private RelativeLayout activityLayout;

    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    // 按位置缓存的阅读量
    private ArrayList<String> readCounts = new ArrayList<>();
    /**
     * Maps an article eid to the like text on screen, either a number as a string or the localized
     * "like" title used when the server count is "0".
     */
    private Map<String, String> likeCounts = new HashMap<>();
    /**
     * Eids liked during this session; a row whose eid is here is drawn with the liked icon and
     * highlight colour, and cannot be liked again.
     */
    private ArrayList<String> likedEids = new ArrayList<>();

    /**
     * Sentinel that marks a slot as having no locally cached value, so the server's value is shown
     * instead.
     */
    private final String emptyMarker = "TEMP_STR";

    /**
     * Makes only the first `onResume` trigger the initial page request; later resumes keep the
     * list as it is.
     */
    private boolean firstLoad = true;
    private String currentUin;

    /**
     * The lists must be created before `initViews`, because the header set-up methods append into
     * them, and the user id is cached once to decide authorship in every row.
     */
    public TemplateDistFindTextDetailFragment(Context context) {
        super(context);
        setContentView(AppResources.DistResLayout.dist_add_product_listview_text_item);
        tabViews = new ArrayList<>();
        arrowViews = new ArrayList<>();
        headerArrowViews = new ArrayList<>();
        titleViews = new ArrayList<>();
        headerTitleViews = new ArrayList<>();
        currentUin = AppPrefs.getUin();
        initViews();

        // Pre-fills 1000 position slots with the sentinel so `readCounts.get(position)` works for
        // early positions; `convert` grows the list further when a row lies beyond it.
        for (int i = 0; i < 1000; i++) {
            readCounts.add(emptyMarker);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Order matters only in that the tab lists are filled before any tab click; `listView` is
        // assigned in `initList`, and the refresh check reads it only once a pull begins.
        initHeaderViews();
        initRefresh();
        initList();
    }

    private void initHeaderViews() {
        View mTabView;
        // Exactly four tabs are assumed, matching the lengths of `tabLayoutIds`, `tabArrowIds`,
        // `tabTitleIds` and `sortTypes`.
        for (int i = 0; i < 4; i++) {
            mTabView = findViewById(tabLayoutIds[i]);
            mTabView.setOnClickListener(this);
            tabViews.add(mTabView);
            arrowViews.add((ImageView) findViewById(tabArrowIds[i]));
            titleViews.add((TextView) findViewById(tabTitleIds[i]));
        }
        //我的百宝箱
        toolLayout = (RelativeLayout) findViewById(AppResources.DistResId.toolRL);
        //我的活动
        activityLayout = (RelativeLayout) findViewById(AppResources.DistResId.activityRL);
        // Reports the click with its fixed event key and the user id, then opens the treasure-box
        // screen; the header copy in `bindHeaderTabs` does the same.
        toolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.getInstance().report("11004.1.1", AppPrefs.getUin());
                Intent intent = new Intent(context, TemplateDistTreasureBoxActivity.class);
                context.startActivity(intent);
            }
        });
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.getInstance().report("11004.1.2", AppPrefs.getUin());
                Intent intent = new Intent(context, TemplateDistHomeThemeActivity.class);
                context.startActivity(intent);
            }
        });

        emptyView = (EmptyView) findViewById(AppResources.DistResId.emptyView);
        // Performs the same reset as pull-to-refresh, keeping the current sort type, so a failed
        // load can be retried from the first page.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                pageStart = 0;
                likeCounts.clear();
                likedEids.clear();
                // 重置read counts
                resetReadCounts();
                requestData();
            }
        });
        // Without a network the error state is shown at once; the first request is still sent
        // later from `onResume`.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            emptyView.showError("");
        }
    }

    /**
     * Looks up the same view ids inside the inflated list header, so `onClick` matches a tap on
     * either copy by id alone.
     */
    private void bindHeaderTabs(View contentView) {
        View mTabView;
        for (int i = 0; i < 4; i++) {
            mTabView = contentView.findViewById(tabLayoutIds[i]);
            mTabView.setOnClickListener(this);
            tabViews.add(mTabView);
            headerArrowViews.add((ImageView) contentView.findViewById(tabArrowIds[i]));
            headerTitleViews.add((TextView) contentView.findViewById(tabTitleIds[i]));
        }
        //我的百宝箱
        RelativeLayout toolRL = (RelativeLayout) contentView.findViewById(AppResources.DistResId.toolRL);
        //我的活动
        RelativeLayout activityRL = (RelativeLayout) contentView.findViewById(AppResources.DistResId.activityRL);
        toolRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.getInstance().report("11004.1.1", AppPrefs.getUin());
                Intent intent = new Intent(context, TemplateDistTreasureBoxActivity.class);
                context.startActivity(intent);
            }
        });
        activityRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.getInstance().report("11004.1.2", AppPrefs.getUin());
                Intent intent = new Intent(context, TemplateDistHomeThemeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 界面刷新
     */
    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        PtrHeaderView ptrHeaderView = HeaderFactory.createHeader(context, refreshLayout);

        // A pull starts over from offset 0 with the current sort; `refreshComplete` is called when
        // the next list response arrives.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageStart = 0;
                likeCounts.clear();
                likedEids.clear();
                // 重置read counts
                resetReadCounts();
                requestData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks `listView` rather than the passed content view, so a pull is allowed only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(ptrHeaderView.getView());
        refreshLayout.addPtrUIHandler(ptrHeaderView.getPtrUIHandler());
        // In the cube pull-to-refresh library, `false` makes the refresh start on release instead
        // of as soon as the pull passes the threshold; the header stays shown while refreshing.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    /**
     * 初始化listview
     */
    private void initList() {
        // Both the static header and the pinned tab strip start hidden; the scroll listener below
        // decides which tab strip is visible.
        findViewById(AppResources.DistResId.headerView).setVisibility(View.GONE);
        final View tabTabView = findViewById(AppResources.DistResId.tabTabView);
        tabTabView.setVisibility(View.GONE);

        backToTopView = (ImageView) findViewById(AppResources.DistResId.backTopBtn);

        listView = (ListView) findViewById(AppResources.DistResId.lv);
        listView.setDividerHeight(0);
        adapter = new FindTextAdapter(context, AppResources.DistResLayout.dist_find_text_item_all);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);

        // Inflated with no parent so it can be handed to `addHeaderView`; this header becomes list
        // position 0 and holds the second tab strip.
        final View mHeaderView = LayoutInflater.from(context).inflate(AppResources.DistResLayout.dist_find_text_head_tab, null);
        bindHeaderTabs(mHeaderView);
        listView.addHeaderView(mHeaderView);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Asks for the next page at the offset set by the last response, without sending a
                // sort report, unlike `requestData`.
                DistHomeApi.initService().getFindList(pageStart, PAGE_SIZE, sortType);
            }
        });

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Past an estimated 150 px of scroll the in-list header is hidden and the pinned
                // tab strip is shown, so a tab bar always stays on screen.
                if (getListScrollY() > 150) {
                    mHeaderView.setVisibility(View.GONE);
                    tabTabView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.VISIBLE);
                    tabTabView.setVisibility(View.GONE);
                }
                // The back-to-top button appears once the first visible position is 2 or more,
                // counting the header as position 0.
                backToTopView.setVisibility(firstVisibleItem < 2 ? View.GONE : View.VISIBLE);
            }
        });

        listView.setAdapter(adapter);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
    }

    /**
     * 估算列表的纵向滚动距离
     *
     * @return y
     */
    public int getListScrollY() {
        // The estimate assumes every row is as tall as the first visible child: with first visible
        // position 3, child height 200 and top -50, the result is 50 + 3×200 = 650.
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * 数据请求
     */
    private void requestData() {
        // Each sort type sends its own report key with suffix 1 to 4 in tab order; any other sort
        // value sends the request without a report.
        DistHomeApi.initService().getFindList(pageStart, PAGE_SIZE, sortType);
        if (sortType.equals(SORT_BY_DATE)) {
            Report.getInstance().report(String.format("11004.2.%d", 1), AppPrefs.getUin());
        } else if (sortType.equals(SORT_BY_QUOTE)) {
            Report.getInstance().report(String.format("11004.2.%d", 2), AppPrefs.getUin());
        } else if (sortType.equals(SORT_BY_READ)) {
            Report.getInstance().report(String.format("11004.2.%d", 3), AppPrefs.getUin());
        } else if (sortType.equals(SORT_BY_COMMISSION)) {
            Report.getInstance().report(String.format("11004.2.%d", 4), AppPrefs.getUin());
        }
    }

    /**
     * Resets paging, like caches and readCounts. The request issued here also clears the
     * adapter when its response arrives with pageStart still 0.
     */
    public void setData(String sortType) {
        this.sortType = sortType;
        pageStart = 0;
        likeCounts.clear();
        likedEids.clear();
        resetReadCounts();
        // Resets the read-count slots in place, so positions already grown past 1000 keep their
        // slots but are set back to the sentinel.
        requestData();
    }

    /**
     * Response to the `quoteText` call sent from a like click; an error code shows the
     * network-error toast, and any other failure shows the server's description if it has one.
     */
    public void onEvent(DistBeanTextQuote bean) {
        if (bean.isErrorCode()) {
            ToastUtil2.showErrorToast(context, context.getString(AppResources.AppStrings.network_error));
            return;
        }

        if (bean.isSuccessCode()) {
            if (adapter != null) {
                // Only a success whose result is "Y" rebinds the rows, which redraws likes from
                // `likeCounts` and `likedEids`.
                if (!TextUtils.isEmpty(bean.data.result) && "Y".equals(bean.data.result)) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showToast(context, bean.desc);
            }
        }
    }

    /**
     * Handles every page response, from tab changes, refresh, reload and load-more alike, and
     * always stops the refresh spinner first.
     */
    public void onEvent(BeanDistFindText bean) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);
            // At offset 0 the list scrolls back to the top after layout, and the like cache and
            // adapter are emptied before the new rows are added.
            if (pageStart == 0) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(0);
                    }
                });
                likeCounts.clear();
                adapter.clear();
            }
            // Compares the row count after appending with the server's `startNum`: with 10 rows
            // held, 10 received and `startNum` 20, 20 ≥ 20 takes the first branch; with `startNum`
            // 25, 20 < 25 takes the second.
            if (adapter.getCount() + bean.data.list.size() >= bean.data.startNum) {
                loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
            } else {
                loadMoreContainer.loadMoreFinished(false, false);
            }
            // The next load-more sends this server-provided offset, not a count kept on the
            // client.
            pageStart = bean.data.startNum;
            adapter.addAll(bean.data.list);
        } else {
            loadMoreContainer.loadMoreFinished(true, false);
            emptyView.showError(bean.desc, bean.code);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only once, because this runs on every resume; the subscription lasts until
        // `onDestroy`, so responses still arrive while paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // First page request, sorted by date by default; `pageStart` is 0, so the response
        // replaces the adapter contents.
        if (firstLoad) {
            firstLoad = false;
            pageStart = 0;
            requestData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Rebinds any rows already present so they pick up the current cached read and like
        // values.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int i;
        // Compares the clicked view's id with each tab id, so a click on either tab strip selects
        // the same index.
        for (i = 0; i < 4; i++) {
            if (v.getId() == tabLayoutIds[i]) {
                selectedTab = i;
                updateTabs();
            }
        }
    }

    /**
     * 更新 TAB
     */
    private void updateTabs() {
        // Sends a page-zero request for the selected index and styles index i in both tab strips
        // at once.
        for (int i = 0; i < 4; i++) {
            if (i == selectedTab) {
                setData(sortTypes[i]);
                titleViews.get(i).setTextColor(getResources().getColor(AppResources.AppColors.dranerel_c3));
                headerTitleViews.get(i).setTextColor(getResources().getColor(AppResources.AppColors.dranerel_c3));
                arrowViews.get(i).setVisibility(View.VISIBLE);
                headerArrowViews.get(i).setVisibility(View.VISIBLE);
            } else {
                titleViews.get(i).setTextColor(getResources().getColor(AppResources.AppColors.text_gray));
                headerTitleViews.get(i).setTextColor(getResources().getColor(AppResources.AppColors.text_gray));
                arrowViews.get(i).setVisibility(View.GONE);
                headerArrowViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重置阅读量
     */
    private void resetReadCounts() {
        // Each pass removes slot i and inserts the sentinel at the same index, so the list keeps
        // its size and only the values are reset.
        for (int i = 0; i < readCounts.size(); i++) {
            readCounts.remove(i);
            readCounts.add(i, emptyMarker);
        }
    }

    /**
     * 图文快速加工adapter
     */
    public class FindTextAdapter extends BaseListAdapter<DistFindTextInfo> {

        /**
         * Row layout `dist_find_text_item_all` is passed in by `initList`; rows are bound through
         * `convert`.
         */
        public FindTextAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        /**
         * Views are recycled, so every listener and every icon state is set again on each bind;
         * the listeners capture this row's item, holder and position.
         */
        @Override
        protected void convert(final ViewHolder helper, final DistFindTextInfo item) {
            // Overwritten on every bind, so it holds the eid of whichever row was bound last.
            selectedEid = item.eid;
            View authorRL = helper.getView(AppResources.DistResId.authorRL);
            authorRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TemplateDistFindTextDetailFragment.this.context, DistPersonalHomePageActivity.class);
                    // The author's own profile is opened with only the user extra; another
                    // author's profile also gets the article eid.
                    if (currentUin.equals(item.uin)) {
                        intent.putExtra("EXTRA_G_CHAN", item.uin);
                    } else {
                        intent.putExtra("EXTRA_EID", item.eid);
                        intent.putExtra("EXTRA_G_CHAN", item.uin);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });

            if (!TextUtils.isEmpty(item.headimgurl)) {
                ImageLoader.loadImage((SimpleDraweeView) helper.getView(AppResources.DistResId.iconDV), item.headimgurl);
            } else {
                ImageLoader.loadImageUri((SimpleDraweeView) helper.getView(AppResources.DistResId.iconDV), Uri.parse("res:///" + AppResources.AppDrawables.ic_default_headimg));
            }
            if (!TextUtils.isEmpty(item.nickName)) {
                helper.setText(AppResources.DistResId.nameTV, item.nickName);
            } else {
                helper.setText(AppResources.DistResId.nameTV, context.getString(AppResources.AppStrings.dist_my_title_default));
            }
            helper.setText(AppResources.DistResId.createTimeTV, item.changeTime);
            helper.setText(AppResources.DistResId.tv_product_name, item.title);
            helper.setText(AppResources.DistResId.tv_share_time, item.quoteCount);

            // Formats the commission string as currency in the device's default locale after
            // parsing it with `BigDecimal`, so the value must be a plain decimal string.
            NumberFormat format = NumberFormat.getCurrencyInstance();
            BigDecimal sumCommission = new BigDecimal(item.sumCommission);
            helper.setText(AppResources.DistResId.tv_commission, format.format(sumCommission));
            SimpleDraweeView simpleImg = (SimpleDraweeView) helper.getView(AppResources.DistResId.imageIV);
            // Fixes the cover image at a width-to-height ratio of 25:16, which is 1.5625.
            simpleImg.setAspectRatio(25 / 16F);
            ImageLoader.loadImage(simpleImg, item.titleImg);
            ImageLoader.setPlaceholder(simpleImg, AppResources.AppDrawables.logo_bg);

            // Read counts are cached by list position, not by eid, so the same slot is reused by
            // whatever row lands at that position after a reset.
            final int position = helper.getPosition();
            // Grows the cache with sentinels so `get(position)` below stays in range for positions
            // at or beyond its current size.
            while (readCounts.size() <= position) {
                readCounts.add(emptyMarker);
            }
            // The sentinel means no local increment yet, so the server value is shown; otherwise
            // the locally bumped count takes precedence.
            if (emptyMarker.equals(readCounts.get(position))) {
                helper.setText(AppResources.DistResId.tv_read, item.readCount);
            } else {
                helper.setText(AppResources.DistResId.tv_read, readCounts.get(position));
            }
            //点击事件
            helper.getView(AppResources.DistResId.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 更新UI和数据 + 1
                    if (readCounts.get(position) != null) {
                        readCounts.remove(position);
                    }
                    // The new count is the displayed text plus one; if "41" is shown, slot
                    // `position` becomes "42" and the view is updated before the preview opens.
                    int readCount = Integer.parseInt(((TextView) (helper.getView(AppResources.DistResId.tv_read))).getText().toString().trim());
                    readCounts.add(position, String.valueOf(readCount + 1));
                    helper.setText(AppResources.DistResId.tv_read, readCounts.get(position));

                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_EID", item.eid);
                    String enterAction = null;
                    if (currentUin.equals(item.uin)) {
                        enterAction = "ENTER_FROM_REEDIT";
                    } else {
                        enterAction = "ENTER_FROM_INCLUDE";
                    }
                    intent.putExtra("EXTRA_ACTION", enterAction);
                    intent.setClass(context, DistPreviewActivity.class);
                    context.startActivity(intent);

                    // The report key ends with the one-based row position taken from the holder
                    // when clicked.
                    Report.getInstance().report(String.format("11004.3.%d", helper.getPosition() + 1), AppPrefs.getUin());
                }
            });
            // The action label and the action behind the share button both depend on whether the
            // current user wrote the article.
            if (currentUin.equals(item.uin)) {
                helper.setText(AppResources.DistResId.shareBtnTV, context.getString(AppResources.AppStrings.dist_edit_mdf));
            } else {
                helper.setText(AppResources.DistResId.shareBtnTV, context.getString(AppResources.AppStrings.dist_edit_quote));
            }

            helper.getView(AppResources.DistResId.shareBtnRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    String eid = item.eid;
                    // 当前用户是否为作者

                    if (currentUin.equals(item.uin)) {
                        // The author goes to the editor with the re-edit action, others go to the
                        // preview with the include action, and a missing eid is sent as "".
                        intent.setClass(context, DistEditActivity.class);  // 修改舊稿
                        intent.putExtra("EXTRA_EID", TextUtils.isEmpty(eid) ? "" : eid);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_REEDIT");
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, DistPreviewActivity.class); // 引用

                        intent.putExtra("EXTRA_EID", TextUtils.isEmpty(eid) ? "" : eid);
                        intent.putExtra("EXTRA_ACTION", "ENTER_FROM_INCLUDE");
                        context.startActivity(intent);

                    }
                }
            });

            final TextView likeNumTV = (TextView) helper.getView(AppResources.DistResId.likeNumTV);
            final ImageView likeIV = (ImageView) helper.getView(AppResources.DistResId.likeIV);
            final RelativeLayout likeRL = (RelativeLayout) helper.getView(AppResources.DistResId.likeRL);

            // Resets the icon and colour first so a recycled view never keeps another row's liked
            // state.
            likeIV.setBackgroundResource(AppResources.AppDrawables.ic_like);
            likeNumTV.setTextColor(context.getResources().getColor(AppResources.AppColors.text_black));
            if (likedEids.contains(item.eid)) {
                likeIV.setBackgroundResource(AppResources.AppDrawables.ic_liked);
                likeNumTV.setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_c3));
            } else {
                likeIV.setBackgroundResource(AppResources.AppDrawables.ic_like);
                likeNumTV.setTextColor(context.getResources().getColor(AppResources.AppColors.text_black));
            }

            // The server value is cached only the first time an eid is bound, or when its slot
            // holds the sentinel; after that, the cached value, including any local increment, is
            // what gets shown.
            if (!likeCounts.containsKey(item.eid) || emptyMarker.equals(likeCounts.get(item.eid))) {
                if ("0".equals(item.likeEssay)) {
                    likeCounts.put(item.eid, context.getString(AppResources.AppStrings.dist_essay_like_title));
                } else {
                    likeCounts.put(item.eid, item.likeEssay);
                }
                helper.setText(AppResources.DistResId.likeNumTV, likeCounts.get(item.eid));
            } else {
                helper.setText(AppResources.DistResId.likeNumTV, likeCounts.get(item.eid));
            }

            likeRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking works once per eid per session: the view is highlighted, the eid is
                    // recorded, the count goes from the title text to "1" or from "7" to "8", and
                    // `quoteText` is sent with the eid.
                    if (!emptyMarker.equals(likeCounts.get(item.eid))
                            && !likedEids.contains(item.eid)) {
                        likeIV.setBackgroundResource(AppResources.AppDrawables.ic_liked);
                        likeNumTV.setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_c3));
                        likedEids.add(item.eid);

                        // The title text stands for a count of zero, so it becomes "1" instead of
                        // being parsed.
                        if (likeCounts.get(item.eid).equals(context.getString(AppResources.AppStrings.dist_essay_like_title))) {
                            likeCounts.put(item.eid, "1");
                        } else {
                            likeCounts.put(item.eid, String.valueOf(Integer.parseInt(likeCounts.get(item.eid)) + 1));
                        }
                        likeNumTV.setText(likeCounts.get(item.eid));

                        // 发送请求
                        DistEditApi.initService().quoteText(item.eid);
                    }
                }
            });
        }
    }
}
