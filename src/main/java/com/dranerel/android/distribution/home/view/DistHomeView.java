/*
 * Builds the distribution home screen: a pull-to-refresh product list whose header holds a looping
 * banner pager and a DistHomeBodyView, plus a sticky category strip that appears once the header
 * scrolls off. refreshData fires several requests. Their results come back as EventBus onEvent
 * calls, registered in the constructor and unregistered in onDestroy, and each call fills one part
 * of the screen. pageNo, selectedCateIndex and selectedCategory are shared by category changes,
 * load-more and refresh. All three go through getCateList to fetch product pages. The first
 * onResume starts an automatic refresh, which loads everything.
 */
package com.dranerel.android.distribution.home.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.distribution.home.adapter.CategoryAdapter;
import com.dranerel.android.distribution.home.adapter.ProductAdapter;
import com.dranerel.distribution.home.activity.DistHaveShareActivity;
import com.dranerel.android.distribution.home.activity.DistIncomeDetailednessNewActivity;
import com.dranerel.android.distribution.home.activity.DistMyCommissionActivity;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.distribution.product.activity.DistProductSearchResultActivity;
import com.dranerel.android.module.home.adapter.AdPagerAdapter;
import com.dranerel.android.module.home.helper.AdAutoScroller;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.distribution.find.manager.DistFindManager;
import com.dranerel.lib.distribution.find.bean.DistFindProduct;
import com.dranerel.lib.distribution.home.api.DistHomeRequestManager;
import com.dranerel.lib.distribution.home.bean.DistHomeCommission;
import com.dranerel.lib.distribution.home.bean.DistLimitReward;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeQueryAct;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.framework.util.AppPrefs;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销首页：广告栏、佣金统计、分类及商品列表
 */
public class DistHomeView extends ApView implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, CategoryAdapter.OnCateChangedListener {
    /**
     * Used as the page size both for the banner query and for product pages.
     */
    private static final int PAGE_SIZE = 10;
    public static final String EXTRA_ENTER_FLAG = "ENTER_FLAG";
    public static final String EXTRA_FROM_DIST_HOME = "FROM_DIST_HOME";
    private static final String SEARCH_RESULT_FLAG = "FLAG_SEARCH_RESULT";
    private LinearLayout shareLayout,bargainLayout, earnLayout;

    private HorizontalScrollViewPager adPager;
    private AdPagerAdapter adPagerAdapter;
    private IndicatorView indicatorView;

    private FocusRecycleView cateRecyclerView;
    private CategoryAdapter cateAdapter;

    private DistHomeBodyView bodyView;
    private PtrClassicFrameLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView productListView;
    private ProductAdapter productAdapter;

    /**
     * Set to 1 by refresh and by category changes, and raised by one on each load-more before the
     * next page is requested.
     */
    private int pageNo = 1;
    private int defaultSortType = 6;
    /**
     * Stays -1 until a category is tapped. refreshData and getCateList branch on its value: 1,
     * above 1, or 0 and below.
     */
    private int selectedCateIndex = -1;
    private ProductCategoryBean.CategoryListInfo selectedCategory;
    /**
     * Set after the first onResume so the automatic refresh runs only once.
     */
    private boolean refreshRequested = false;
    /**
     * Starts empty so onPageSelected can work out the page count before the first banner response.
     */
    private List<ActivityInfo> activityList;
    private AdAutoScroller bannerController;

    public DistHomeView(Context context) {
        super(context);
        setContentView(R.layout.dist_home_view);
        // From here until onDestroy, the onEvent methods below receive the request results.
        EventBusUtil.register(this);
        activityList = new ArrayList<>();
        bannerController = new AdAutoScroller(getActivity());
        initViews();
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // 搜索
        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DistProductSearchResultActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FROM_DIST_HOME");
                context.startActivity(intent);
            }
        });

        // 分类&搜索
        findViewById(R.id.cateAndSearchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DistProductSearchActivity.class));
            }
        });

        // 返回顶部
        findViewById(R.id.backTopBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productListView != null) {
                    productListView.setSelection(0);
                }
            }
        });

        // The refresh layout is built first. The header's banner move listener enables and
        // disables it, and its handler checks productListView.
        initRefreshLayout();
        initHeaderAndList();
        initCateList();
    }

    private void initCateList() {
        // This adapter only carries the listener. Once categories arrive, onEvent replaces it on
        // the strip with the body view's adapter, which also reports to onCateChanged.
        cateAdapter = new CategoryAdapter(context);
        cateRecyclerView = (FocusRecycleView) findViewById(R.id.homeCateRV);
        // 横向布局
        LinearLayoutManager cateLLM = new LinearLayoutManager(context);
        cateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRecyclerView.setLayoutManager(cateLLM);
        cateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cateRecyclerView.setHasFixedSize(true);

        cateAdapter.setOnCateChangedListener(this);
    }

    /**
     * Re-requests banners, income, limited rewards and products; each answer arrives later through
     * an onEvent method. With a category chosen at index 1 or above, products come from the
     * category query, otherwise from the find-products query.
     */
    private void refreshData() {
        pageNo = 1;
        HomeApi.getInstance(context.getApplicationContext()).queryActivityList("101", pageNo, PAGE_SIZE);
        DistIncomeApi.getInstance(context.getApplicationContext()).queryIncome();
        DistHomeRequestManager.getInstance(context.getApplicationContext()).queryLimitReward();
        if (selectedCateIndex > 0) {
            pageNo = 1;
            getCateList();
        } else {
            DistFindManager.getInstance(context.getApplicationContext()).queryFindProducts("1");
        }
    }

    private void resetPageNo() {
        pageNo = 1;
    }

    /**
     * Runs only for a success code with a non-empty style. It fills the body's category strip and
     * shares that adapter with the sticky strip. It then picks the first category and loads its
     * products without changing selectedCateIndex. At startup the index is still -1, so
     * getCateList sends sort type 6 and no random flag.
     */
    public synchronized void onEvent(ProductCategoryBean bean) {
        if (bean.errCode == 0 && !TextUtils.isEmpty(bean.style)) {
            bodyView.setCateList(bean.obj);
            cateRecyclerView.setAdapter(bodyView.getAdapter());
            selectedCategory = bean.obj.get(0);
            getCateList();
        }
    }

    public synchronized void onEvent(HomeQueryAct bean) {
        // Every response type completes the refresh, so the header closes as soon as the first
        // answer returns.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        // Only the banner channel requested in refreshData is handled; other channels are ignored.
        if (bean.chanid.equals("101")) { // 首页广告位
            if (bean.errCode == 0) {
                activityList = bean.obj.activityList;
                adPagerAdapter.setData(activityList);
                indicatorView.setIndicatorCount(activityList.size());
                adPagerAdapter.notifyDataSetChanged();
                bannerController.setViewPager(adPager);
                bannerController.start();
                // Item 0 is the leading loop placeholder (see onPageSelected), so item 1 is the
                // first real banner.
                adPager.setCurrentItem(1);
                Logger.info("get ProductListingAds success");
            } else {
                Logger.error("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    /**
     * Errors are only logged, and the reward list keeps its old data.
     */
    public synchronized void onEvent(DistLimitReward bean) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        if (bean.errCode == 0) {
            bodyView.setLimitList(bean.obj);
            Logger.info("get ProductListingAds success");
        } else {
            Logger.error("get ProductGetActList code = " + bean.errCode);
        }
    }

    /**
     * Only answers tagged TYPE_HOME belong here; getCateList sends that tag.
     */
    public void onEvent(DistFindProduct bean) {
        if (bean != null && !bean.type.equals("TYPE_HOME")) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        if (bean.errCode == 0) {
            // Page 1 clears the adapter before the new items are added, so a refresh or category
            // change replaces the list rather than extending it.
            if (bean.obj.pageNo == 1) {
                productAdapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                // The held count is checked before this page is added, so this page's size is
                // added to it. With totalNum 25, page 3 brings 20 held to 25, so loading is
                // closed.
                if (productAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            productAdapter.setChannel(bean.obj.g_chan);
            // The response channel goes both to the adapter and to the saved prefs.
            AppPrefs.saveChannel(bean.obj.g_chan);
            productAdapter.addData(bean.obj.list);
        } else {
            // On failure, load-more is closed with an error state and a network-error toast is
            // shown; the list keeps its items.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtil2.show(context, getActivity().getString(R.string.text_network_error));
        }
    }

    /**
     * Failures are ignored and the previous commission figures stay on screen.
     */
    public void onEvent(DistHomeCommission bean) {
        if (bean.errCode == 0) {
            bodyView.setCommissionInfo(bean);
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(context, 15.0F), 0, DensityUtil.dip2px(context, 10.0F));

        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setPinContent(true);

        // 下拉刷新 / 释放刷新
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the product list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productListView, header);
            }
        });
        // Horizontal drags, such as banner swipes, do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The refresh starts when the finger is released past the threshold, not while pulling.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initHeaderAndList() {
        // The header is added to the list with addHeaderView, so it takes list position 0 and
        // every product sits one position lower.
        View headerView = LayoutInflater.from(context).inflate(R.layout.dist_home_header_view, null);

        // body
        bodyView = (DistHomeBodyView) headerView.findViewById(R.id.bodyView);
        bodyView.setOnCateChangedListener(this);

        //banner
        adPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adPager.getLayoutParams();
        // 广告栏高度为屏幕宽度的一半
        layoutParams.height = (int) (AppInfo.getScreenWidth(context) * 0.5f);
        adPager.setLayoutParams(layoutParams);
        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        adPagerAdapter = new AdPagerAdapter(context);
        adPager.setAdapter(adPagerAdapter);
        adPager.addOnPageChangeListener(this);
        // Keeps up to ten pages on each side alive, so the loop jumps in onPageSelected do not
        // rebuild pages.
        adPager.setOffscreenPageLimit(10);

        // Pull-to-refresh is off while the banner is dragged and back on when the drag ends, so a
        // swipe cannot turn into a refresh.
        adPager.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onMoveStart() {
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                refreshLayout.setEnabled(true);
            }
        });

        // list
        productAdapter = new ProductAdapter(context);
        productAdapter.setMode("MODE_DIST_HOME");
        productListView = (ListView) findViewById(R.id.productLV);
        productListView.setDividerHeight(0);
        productListView.addHeaderView(headerView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        // Each load-more raises pageNo and asks getCateList for that page. With no selected
        // category, nothing is sent.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                ++pageNo;
                getCateList();
            }
        });
        productListView.setOnItemClickListener(this);
        // The back-to-top button shows once the first visible row is past 10. The sticky category
        // strip shows as soon as row 0, the header, is scrolled off.
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? View.VISIBLE : View.GONE);
                updateCateVisibility(firstVisibleItem > 0);
            }
        });
        productListView.setAdapter(productAdapter);

        shareLayout=(LinearLayout)findViewById(R.id.ll_share);
        bargainLayout=(LinearLayout)findViewById(R.id.ll_bargain) ;
        earnLayout=(LinearLayout)findViewById(R.id.ll_earn) ;

        shareLayout.setOnClickListener(this);
        bargainLayout.setOnClickListener(this);
        earnLayout.setOnClickListener(this);
    }

    /**
     * Only changes visibility on a real switch. It copies selectedCateIndex to the strip that
     * becomes the one in use, so both strips show the same focus.
     */
    private void updateCateVisibility(boolean isShow) {
        if (isShow) {
            if (cateRecyclerView.getVisibility() == View.GONE) {
                cateRecyclerView.setFocusPosition(selectedCateIndex);
                cateRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (cateRecyclerView.getVisibility() == View.VISIBLE) {
                bodyView.getInsideCate().setFocusPosition(selectedCateIndex);
                cateRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sort type is 3 for index 1 and 6 otherwise; RANDOM is sent only above 1. Index 1 gives (3,
     * null), index 2 gives (6, "RANDOM"), and 0 or -1 give (6, null). Without a selected category,
     * no request is made.
     */
    private void getCateList() {
        if (selectedCategory != null) {
            int sortType = 6;
            if (selectedCateIndex == 1) {
                sortType = 3;
            }
            DistFindManager.getInstance(context.getApplicationContext()).queryCateProducts("5", "TYPE_HOME", pageNo, PAGE_SIZE, sortType, selectedCategory.cid, selectedCateIndex > 1 ? "RANDOM" : null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 1 skips the header row, so a tap on the header gives -1. Any exception from
        // the lookup or launch is printed and the tap is dropped.
        if (parent == productListView) {
            // 去掉Header的偏移
            int pos = position - 1;
            try {
                openProductDetail(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开商品详情
     */
    public void openProductDetail(int position) {
        if (context == null || productAdapter == null) {
            return;
        }
        Intent intent = new Intent();
        // The list items are cast to the product entries added in onEvent(DistFindProduct), and
        // their pid is passed as the item code.
        intent.putExtra("EXTRA_ITEM_CODE", ((DistFindProduct.ProductListInfo) productAdapter.getItem(position)).pid);
        intent.setClass(context, ProductDetailActivity.class);
        intent.putExtra("EXTRA_DIST", true);
        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager is treated as holding the real banners plus one placeholder at each end. With
        // 3 banners, count is 5. Position 0 jumps to 3 and position 4 jumps to 1, both without
        // animation. Positions 1 to 3 light indicators 0 to 2.
        int count = activityList.size() + 2;
        // 首尾为循环用的占位页，需要重定向
        if (position == 0) {
            adPager.setCurrentItem(count - 2, false);
        } else if (position == count - 1) {
            adPager.setCurrentItem(1, false);
        }
        if (position > 0 && position < count - 1) {
            indicatorView.setCurrentIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes keep the loaded data; only the first starts a refresh. The 100 ms delay
        // posts it after the current layout pass.
        if (!refreshRequested) {
            // 首次调用，手动触发初始化
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 100);
        }
        refreshRequested = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops events and the body's reward timer. Without this, both would keep the destroyed
        // view busy.
        super.onDestroy();
        EventBusUtil.unregister(this);
        bodyView.stopTimer();
        // Without a pager the banner scroller's next turn ends its loop and lets the pager go.
        bannerController.setViewPager(null);
    }

    @Override
    public void onClick(View view) {

        if(view==shareLayout){
            Intent intent_share = new Intent(context, DistHaveShareActivity.class);
            context.startActivity(intent_share);
        }else if(view==bargainLayout){
            Intent intent=new Intent(context,DistIncomeDetailednessNewActivity.class);
            context.startActivity(intent);
        }else if(view==earnLayout){
            Intent intent_share=new Intent(context, DistMyCommissionActivity.class);
            // Only the commission screen gets the enter flag telling it that it was opened from
            // this home screen.
            intent_share.putExtra(EXTRA_ENTER_FLAG, EXTRA_FROM_DIST_HOME);
            context.startActivity(intent_share);
        }
    }

    @Override
    public void onCateChanged(int position, ProductCategoryBean.CategoryListInfo bean) {
        pageNo = 1;
        selectedCateIndex = position;
        selectedCategory = bean;
        getCateList();
    }
}
