/*
 * Builds the distribution home screen. It is a ListView of products whose header holds a looping
 * banner pager, a body view with user, time-limited, module and headline data, and a category
 * strip. A pinned copy of that strip appears on top once the header scrolls away. Data arrives
 * over an event bus in a fixed chain: loadHomeData requests the home page, its handler fills the
 * header and requests categories, and the category handler picks a category and requests a product
 * page, which the product handler adds to the list. Pull-to-refresh and the error view's reload
 * restart the chain, load-more fetches further pages, and onCreate and onDestroy register and
 * unregister the event handlers.
 */
package com.dranerel.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.DistBeanHome;
import com.dranerel.distribution.bean.DistBeanHomeCategoryList;
import com.dranerel.distribution.bean.DistBeanProductSearchList;
import com.dranerel.distribution.bean.inner.BannerItem;
import com.dranerel.distribution.bean.inner.DistCategoryItem;
import com.dranerel.distribution.home.adapter.BannerPagerAdapter;
import com.dranerel.distribution.home.adapter.CategoryAdapter;
import com.dranerel.distribution.home.adapter.SearchProductAdapter;
import com.dranerel.distribution.home.activity.DistHaveShareActivity;
import com.dranerel.distribution.home.view.DistHomeBodyView;
import com.dranerel.distribution.home.widget.AutoScrollHandler;
import com.dranerel.distribution.product.activity.DistProductDetailActivity;
import com.dranerel.distribution.product.activity.DistProductSearchActivity;
import com.dranerel.distribution.product.activity.DistProductSearchResultActivity;
import com.dranerel.distribution.user.activity.DistCashCommissionActivity;
import com.dranerel.distribution.user.activity.TemplateDistIncomeDetailednessActivity;
import com.dranerel.framework.api.service.DistHomeApi;
import com.dranerel.framework.api.service.DistProductApi;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.main_moudle.MPtrClassicFrameLayout;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;
import com.dranerel.framework.widget.view.ToastUtil2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class DistHomeFragment extends ApView implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener, CategoryAdapter.OnItemClickListener, DistHomeBodyView.OnMoveListener {

    private static final String SEARCH_RESULT_FLAG = "FLAG_SEARCH_RESULT";
    private static final int PAGE_START = 0;
    /**
     * Products per request sent by loadProducts. PAGE_START is the page number that paging returns
     * to.
     */
    private static final int PAGE_SIZE = 10;
    public static final String ENTER_FLAG_KEY = "ENTER_FLAG";
    public static final String FROM_DIST_HOME = "FROM_DIST_HOME";
    private DistHomeBodyView bodyView;
    private BannerPagerAdapter bannerAdapter;
    private CategoryAdapter cateAdapter;
    private EmptyView emptyView;
    private MPtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;

    private HorizontalScrollViewPager bannerPager;
    private IndicatorView bannerIndicator;
    private FocusRecycleView cateRecyclerView;
    private ListView productListView;
    private SearchProductAdapter productAdapter;

    /**
     * Page number for the next product request. It is reset to PAGE_START on refresh or category
     * change, and set to the server's startNum after each non-empty page.
     */
    private int pageNo = PAGE_START;
    private int pageSize = 6;
    private List<BannerItem> bannerList;
    private AutoScrollHandler headerLoader;
    /**
     * Category whose products are listed. loadHomeData replaces it with a new DistCategoryItem, so
     * it is non-null after construction and updateSelectedCate can assign it.
     */
    private DistCategoryItem selectedCate;
    /**
     * Position of the selected category in the strip, -1 until one is chosen. Both the pinned
     * strip and the body view's inner strip are focused on this position.
     */
    private int selectedCatePosition = -1;
    private boolean cateSelectedFlag = false;
    private LinearLayout shareLayout, bargainLayout, earnLayout;

    private int screenWidth;
    private int screenHeight;

    public DistHomeFragment(Context context) {
        super(context);
        this.setContentView(AppResources.DistResLayout.dist_home_view);
        bannerList = new ArrayList<BannerItem>();
        // The auto-scroll handler is created here but is bound to the banner pager only when home
        // data arrives.
        headerLoader = new AutoScrollHandler(this.getActivity());
        logScreenSize(this.context);
        // All views are wired before the first request, so the event handlers find every widget in
        // place.
        initClickListeners();
        loadHomeData();
    }

    /**
     * Logs the display width and height obtained three different ways, and stores the
     * DisplayMetrics values in screenWidth and screenHeight.
     */
    private void logScreenSize(Context context) {
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        @SuppressWarnings("deprecation")
        final Display display = windowManager.getDefaultDisplay();
        final int displayWidth = display.getWidth();
        final int displayHeight = display.getHeight();
        System.out.println("1、宽=" + displayWidth + "px,高=" + displayHeight + "px");

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        System.out.println("2、宽=" + screenWidth + "px,高=" + screenHeight + "px");

        DisplayMetrics dm2 = new DisplayMetrics();
        /** then get the screen WidthPixels and HeightPixels*/
        dm2 = getResources().getDisplayMetrics();
        int displayWidth3 = dm2.widthPixels;
        int displayHeight3 = dm2.heightPixels;
        System.out.println("3、宽=" + displayWidth3 + "px,高=" + displayHeight3 + "px");
    }

    private void initClickListeners() {
        findViewById(AppResources.DistResId.backBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast, then leaves through the host activity's back handling.
                ToastUtil2.show(context, context.getString(AppResources.DistResString.dist_entry_B2C));
                DistHomeFragment.this.getActivity().onBackPressed();
            }
        });

        findViewById(AppResources.DistResId.searchBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.getInstance().report("11001.1.1", AppPrefs.getUin());
                Intent intent = new Intent(context, DistProductSearchResultActivity.class);
                intent.putExtra("ENTER_ACTION", "ACTION_ENTER_FROM_DIST_HOME");
                context.startActivity(intent);
            }
        });

        findViewById(AppResources.DistResId.cateAndSearchBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DistProductSearchActivity.class));
                Report.getInstance().report("11001.1.2", AppPrefs.getUin());
            }
        });

        findViewById(AppResources.DistResId.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productListView != null) {
                    // Row 0 is the header view, so this scrolls back up to the banner.
                    productListView.setSelection(0);
                }
            }
        });

        findViewById(AppResources.DistResId.goldCoinBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.getInstance().report("11001.7.1", AppPrefs.getUin());
                Intent intent = new Intent(context, DistWebActivity.class);
                intent.putExtra("url", AppConstants.URL_GOLD_COIN_LOTTERY);
                intent.putExtra("EXTRA_TITLE", context.getString(AppResources.DistResString.dist_mypoints_lottery));
                context.startActivity(intent);
            }
        });

        emptyView = (EmptyView) findViewById(AppResources.DistResId.emptyView);
        // Reload restarts the whole home, category and product chain, not only the request that
        // failed.
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                loadHomeData();
            }
        });

        initHeaderAndList();
        initCateList();
        initPtrFrame();
    }

    private void initCateList() {
        cateAdapter = new CategoryAdapter(context);
        cateRecyclerView = (FocusRecycleView) findViewById(AppResources.DistResId.homeCateRV);
        LinearLayoutManager cateLLM = new LinearLayoutManager(context);
        cateLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRecyclerView.setLayoutManager(cateLLM);
        cateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cateRecyclerView.setHasFixedSize(true);
        cateRecyclerView.setVisibility(View.VISIBLE);

        cateAdapter.setListener(this);
    }

    /**
     * Starts the request chain. Paging returns to the first page and the selected category becomes
     * a new DistCategoryItem, so unless its cid matches an entry, the category handler selects the
     * first category.
     */
    private void loadHomeData() {
        pageNo = PAGE_START;
        selectedCate = new DistCategoryItem();
        DistHomeApi.initService().getHomePage();
    }

    /**
     * Handles the home page response. On success the banner, indicator and body sections are
     * filled from bean.data; on failure the empty view shows the error. Either way the category
     * list is requested next, so products still load after a failed home call.
     */
    public void onEvent(DistBeanHome bean) {
        if (bean.isSuccessCode()) {
            emptyView.finishLoading(true);

            if (bean.data != null) {
                bannerList = bean.data.bannerList;

                bannerAdapter.setBannerItems(bean.data.bannerList);
                bannerAdapter.notifyDataSetChanged();
                // Binding and auto scroll start only after the adapter has its items. The pager
                // then starts at position 1, the first real banner in the wrapped layout that
                // onPageSelected assumes.
                headerLoader.bindViewPager(bannerPager);
                headerLoader.startAutoScroll();
                bannerPager.setCurrentItem(1);
                // One indicator dot per real banner, without the two wrap positions.
                bannerIndicator.setIndicatorCount(bean.data.bannerList.size());

                bannerAdapter.notifyDataSetChanged();

                bodyView.setSimpleData(bean.data.userSimpleData);
                bodyView.setLimitData(bean.data.rebateTimeLimitProductList, bean.timeDifference);
                bodyView.setModuleData(bean);
                bodyView.setFirstNewsList(bean.data.takeHeadlineList);
            }
        } else {
            emptyView.showError(bean.desc, bean.code);
        }
        DistHomeApi.initService().getHomeCategoryList();
    }

    /**
     * Handles the category response. The body view takes the list, and its adapter is also
     * attached to the pinned strip, so both strips show the same items.
     */
    public void onEvent(DistBeanHomeCategoryList bean) {
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                bodyView.setCateList(bean.data);
                cateRecyclerView.setAdapter(bodyView.getAdapter());
                bodyView.getAdapter().notifyDataSetChanged();
                this.cateAdapter.notifyDataSetChanged();

                List<DistCategoryItem> list = bean.data;
                boolean isCateSelected = false;
                // Keeps the current selection if its cid is still in the list. Otherwise the first
                // category is selected: for example, a selected cid missing from [a, b, c]
                // switches the selection to a at position 0.
                for (int i = 0; i < list.size(); i++) {
                    if (selectedCate.cid != null && selectedCate.cid.equals(list.get(i).cid)) {
                        isCateSelected = true;
                    }
                }

                if (!isCateSelected && !list.isEmpty())
                    updateSelectedCate(0, bean.data.get(0));
                // Products are requested with the current pageNo, which loadHomeData or a refresh
                // has reset to the first page.
                loadProducts(selectedCate.cid, pageNo);
            }
        }
        // A failed or empty response ends the refresh here because no product request follows. On
        // success the product handler ends it instead.
        if ((!bean.isSuccessCode() || bean.data == null) && ptrFrame != null)
            ptrFrame.refreshComplete();
    }

    /**
     * Handles one product page. Page 0 replaces the list and other pages append to it. A non-empty
     * page tells the load-more footer that more may follow and stores the server's startNum as the
     * next page. An empty page tells the footer there is no more and leaves pageNo unchanged.
     */
    public void onEvent(DistBeanProductSearchList bean) {
        if (bean.isSuccessCode() && bean.data != null) {
            if (pageNo == 0 && productAdapter != null)
                productAdapter.clear();

            Logger.log("DRANEREL", "mPageNo = " + pageNo);
            Logger.log("DRANEREL", "mDistProductAdapter = " + productAdapter.getList().size());
            productAdapter.addList(bean.data.list);
            productAdapter.notifyDataSetChanged();
            if (bean.data.list.isEmpty())
                loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), false);
            else {
                loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                pageNo = bean.data.startNum;
            }
        }

        // Ends the pull-to-refresh on both success and failure.
        if (ptrFrame != null)
            ptrFrame.refreshComplete();
    }

    /**
     * Queries by selectedCate.cid and the given page number, with PAGE_SIZE items per page.
     */
    public void loadProducts(String cid, int pageNo) {
        DistProductApi.initService().searchProducts(null, null, selectedCate.cid, null, pageNo, PAGE_SIZE);
    }

    private void initPtrFrame() {
        // init pull-to-refresh
        ptrFrame = (MPtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the product list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears the list at once so stale products are not shown while the chain reloads.
                if (productAdapter != null) {
                    productAdapter.clear();
                    productAdapter.notifyDataSetChanged();
                    pageNo = PAGE_START;
                }
                loadHomeData();
            }
        });
        // Horizontal drags, such as banner swipes, do not start a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // A refresh starts on release rather than during the pull, and the header stays visible
        // until refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initHeaderAndList() {
        // The header is inflated without a parent and later added to the ListView, so it scrolls
        // away with the list.
        View headerView = LayoutInflater.from(context).inflate(AppResources.DistResLayout.t_dist_home_header_view, null);

        bannerPager = (HorizontalScrollViewPager) headerView.findViewById(AppResources.DistResId.adVP);
        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // Banner height is this fraction of the screen width: a screen 1080 px wide gives
        // (int)(1080 × 0.50133336) = 541 px.
        final float height = 0.50133336F;
        layoutParams.height = (int) (AppInfo.getScreenWidth(context) * height);
        bannerPager.setLayoutParams(layoutParams);

        bannerIndicator = (IndicatorView) headerView.findViewById(AppResources.DistResId.loopIndicatorView);
        bannerAdapter = new BannerPagerAdapter(context);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(this);
        // Keeps up to ten banner pages on each side attached.
        bannerPager.setOffscreenPageLimit(10);
        // Pull-to-refresh is disabled while a banner is dragged and enabled again when the drag
        // ends.
        bannerPager.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onMoveStart() {
                ptrFrame.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                ptrFrame.setEnabled(true);
            }
        });

        bodyView = (DistHomeBodyView) headerView.findViewById(AppResources.DistResId.bodyView);
        bodyView.setOnCateChangedListener(this);
        bodyView.setOnMoveListener(this);

        productAdapter = new SearchProductAdapter(context);
        productAdapter.setMode("MODE_DIST_HOME");
        productListView = (ListView) findViewById(AppResources.DistResId.productLV);
        productListView.setDividerHeight(0);
        productListView.addHeaderView(headerView);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Logger.log("DRANEREL", "onLoadMore");
                // The next page uses the pageNo stored from the last product response.
                loadProducts(selectedCate.cid, pageNo);
            }
        });

        productListView.setOnItemClickListener(this);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem 0 is the header. Once a product row is first on screen, the
                // pinned strip is shown.
                updateCateVisibility(firstVisibleItem > 0);
            }
        });
        productListView.setAdapter(productAdapter);

        //分销首页功能区
        shareLayout = (LinearLayout) findViewById(AppResources.DistResId.ll_share);
        bargainLayout = (LinearLayout) findViewById(AppResources.DistResId.ll_bargain);
        earnLayout = (LinearLayout) findViewById(AppResources.DistResId.ll_earn);
        shareLayout.setOnClickListener(this);
        bargainLayout.setOnClickListener(this);
        earnLayout.setOnClickListener(this);
    }

    /**
     * Shows the pinned category strip when alignCate is true and hides it otherwise. Whichever
     * strip takes over is focused on the selected position, so the highlight carries across. The
     * visibility checks make repeated scroll callbacks do nothing.
     */
    private void updateCateVisibility(boolean alignCate) {
        if (alignCate) {
            if (cateRecyclerView.getVisibility() == View.GONE) {
                cateRecyclerView.setFocusPosition(selectedCatePosition);
                cateRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (cateRecyclerView.getVisibility() == View.VISIBLE) {
                bodyView.getInsideCate().setFocusPosition(selectedCatePosition);
                cateRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the new position and item only while a category object already exists.
     */
    private void updateSelectedCate(int position, DistCategoryItem item) {
        if (selectedCate != null) {
            selectedCatePosition = position;
            selectedCate = item;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == productListView) {
            try {
                // The ListView counts the header as row 0, so the product index is position - 1
                // and the reported slot is position + 1. For example, the first product arrives as
                // position 1, opens index 0 and reports slot 2. Exceptions are caught and printed,
                // so a bad index opens nothing.
                Report.getInstance().report(String.format("11001.6.%d", position + 1), AppPrefs.getUin()); //---统计
                openProductDetail(position - 1); // 顶部有的广告栏
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openProductDetail(int index) {
        if (context != null && productAdapter != null) {
            Intent intent = new Intent();
            // The adapter item must be a DistBeanProductSearchList.Item; its itemCode is the only
            // extra sent.
            intent.putExtra("EXTRA_ITEM_CODE", ((DistBeanProductSearchList.Item) productAdapter.getItem(index)).itemCode);
            intent.setClass(context, DistProductDetailActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Treats the banner pager as the real banners with one wrap position at each end. With 3
     * banners, pagerSize is 5: position 0 jumps without animation to 3, position 4 jumps to 1, and
     * positions 1 to 3 map to indicator dots 0 to 2.
     */
    @Override
    public void onPageSelected(int position) {
        int pagerSize = bannerList.size() + 2;
        if (position == 0) {
            bannerPager.setCurrentItem(pagerSize - 2, false);
        } else if (position == pagerSize - 1) {
            bannerPager.setCurrentItem(1, false);
        }

        if (position > 0 && position < pagerSize - 1) {
            bannerIndicator.setCurrentIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log("DRANEREL", "onDestroy");
        // Stops the body view's timer when the fragment is detached.
        bodyView.stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("DRANEREL", "onPause");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The onEvent handlers receive events only between this registration and the
        // unregistration in onDestroy.
        EventBusUtil.register(this);
        Logger.log("DRANEREL", "onResumeView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtil.unregister(this);
        Logger.log("DRANEREL", "onPauseView");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each of the three function-area layouts reports its own code and opens its own screen. Only
     * the earn layout passes ENTER_FLAG_KEY with FROM_DIST_HOME.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        if (v == shareLayout) {
            Report.getInstance().report(String.format("11001.2.%d", 2), AppPrefs.getUin()); //---统计
            Intent intent_share = new Intent(context, DistHaveShareActivity.class);
            context.startActivity(intent_share);
        } else if (v == bargainLayout) {
            Report.getInstance().report(String.format("11001.2.%d", 3), AppPrefs.getUin()); //---统计
            intent = new Intent(context, TemplateDistIncomeDetailednessActivity.class);
            context.startActivity(intent);
        } else if (v == earnLayout) {
            Report.getInstance().report(String.format("11001.2.%d", 1), AppPrefs.getUin()); //---统计
            Intent intent_share = new Intent(context, DistCashCommissionActivity.class);
            intent_share.putExtra(ENTER_FLAG_KEY, FROM_DIST_HOME);
            context.startActivity(intent_share);
        }
    }

    @Override
    public void onCategoryClick(int position, DistCategoryItem bean) {
        pageNo = PAGE_START;
        updateSelectedCate(position, bean);
        loadProducts(selectedCate.cid, pageNo);
        Logger.logMessage("position:" + position);
    }

    /**
     * Called by the body view when a drag inside it starts. Pull-to-refresh stays disabled until
     * onMoveEnd enables it again, and the isEnabled checks skip changes that are already in
     * effect.
     */
    @Override
    public void onMoveStart() {
        Logger.d("onStart");
        if (ptrFrame.isEnabled()) {
            Logger.d("setEnabled false");
            ptrFrame.setEnabled(false);
        }
    }

    @Override
    public void onMoveEnd() {
        Logger.d("onEnd");
        if (!ptrFrame.isEnabled()) {
            Logger.d("setEnabled true");
            ptrFrame.setEnabled(true);
        }
    }
}
