/*
 * Builds the home screen: a pull-to-refresh product list whose header holds a looping ad banner,
 * its page indicator and a theme view with four channel slots. Data flows one way: a posted
 * auto-refresh calls requestHomeData, which fires six HomeApi requests, and the replies come back
 * through the event bus into the two onEvent overloads, which route them by chanid. pageNo is
 * shared state: requestHomeData resets it to 1 and the load-more handler pre-increments it for
 * each further page. The view registers for events in its constructor and unregisters in
 * onDestroy.
 */
package com.dranerel.android.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.HorizontalScrollViewPager;
import com.dranerel.android.base.widget.IndicatorView;
import com.dranerel.android.base.widget.GuideDialog;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.distribution.DistributionActivity;
import com.dranerel.android.module.home.adapter.AdPagerAdapter;
import com.dranerel.android.module.home.adapter.ProductListAdapter;
import com.dranerel.android.module.home.helper.AdAutoScroller;
import com.dranerel.android.module.home.widget.HomeThemeView;
import com.dranerel.android.module.product.activity.ProductDetailActivity;
import com.dranerel.android.module.product.activity.ProductSearchActivity;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.DensityUtil;
import com.dranerel.lib.base.util.EventBusUtils;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeQueryAct;
import com.dranerel.lib.module.product.bean.ActivityInfo;
import com.dranerel.lib.module.product.bean.HomeGetProductList;
import com.dranerel.lib.module.product.bean.ProductList;
import com.dranerel.lib.module.user.manager.UserManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class HomeView extends ApView implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    /**
     * Page size sent with load-more requests.
     */
    private static final int PAGE_SIZE = 10;
    private HomeThemeView themeView;

    private PtrClassicFrameLayout refreshLayout;
    private HorizontalScrollViewPager adViewPager;
    private IndicatorView indicatorView;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView productListView;
    private View rootView;

    private AdPagerAdapter bannerAdapter;
    private ProductListAdapter productAdapter;
    private AdAutoScroller presenter;

    /**
     * Banner data, replaced on each successful "20" reply. It starts as an empty list because
     * onPageSelected reads its size and may run before any reply arrives.
     */
    private List<ActivityInfo> activityList;
    private View distButton, searchButton;

    /**
     * One-based page counter for the product list.
     */
    private int pageNo = 1;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public HomeView(Context context) {
        super(context);
        // From here on, onEvent can be called whenever a reply is posted, until onDestroy
        // unregisters this view.
        EventBusUtils.register(this);

        activityList = new ArrayList<>();
        presenter = new AdAutoScroller(getActivity());

        // Runs before initViews, so only the guide dialog can appear here; no view fields are
        // touched yet.
        checkLoginEnter();
        initViews();
    }

    /**
     * 判断activity是否是由登录页面进入
     */
    private void checkLoginEnter() {
        // Guards on context but reads the intent from getActivity(). The dialog is shown only when
        // the extra "enterAction" equals "enterFromLogin", and then only on first access.
        if (context != null) {
            final Intent intent = this.getActivity().getIntent();
            if (intent != null) {
                String action = intent.getStringExtra("enterAction");
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("enterFromLogin")) {
                        showGuideDialog();
                    }
                }
            }
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        // Inflating with this view as root attaches the layout to it, so rootView is this view
        // itself and findViewById on either gives the same result.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_fragment, this);
        distButton = rootView.findViewById(R.id.distBtn);
        searchButton = rootView.findViewById(R.id.cateAndSearchBtn);
        // Must run after distButton is found, because the method returns early while distButton is
        // null.
        updateDistButtonVisibility();
        distButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DistributionActivity.class));
                // The flip animation is applied after startActivity so it covers the transition
                // into the new screen.
                getActivity().overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductSearchActivity.class);
                getActivity().startActivity(intent);
            }
        });
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productListView != null) {
                    // Position 0 is the banner header row, so this jumps to the very top of the
                    // list.
                    productListView.setSelection(0);
                }
            }
        });

        // 初始化pullToRefresh和productListView

        initPullToRefresh();
        // Order matters: refreshLayout must exist before the banner's move listener can toggle it.
        // productListView is only read when a refresh check runs, which happens after the posted
        // auto-refresh.
        initHeaderAndList();

    }

    /**
     * 加载页面数据
     */
    private void requestHomeData() {
        // Resets paging so a refresh starts over. Each request's reply returns as an event tagged
        // with the channel id passed here.
        pageNo = 1;
        HomeApi.getInstance(context.getApplicationContext()).queryAct("20", pageNo, 10);
        HomeApi.getInstance(context.getApplicationContext()).queryAct("201", pageNo, 10);
        HomeApi.getInstance(context.getApplicationContext()).queryAct("22", pageNo, 10);
        HomeApi.getInstance(context.getApplicationContext()).queryAct("23", pageNo, 10);
        HomeApi.getInstance(context.getApplicationContext()).queryAct("24", pageNo, 10);
        HomeApi.getInstance(context.getApplicationContext()).getProductList("25", pageNo, 10);
    }

    /**
     * 展示点击手势引导
     */
    private void showGuideDialog() {
        boolean flagFirstAccess = UserManager.getInstance(context).isFirstAccess();
        if (flagFirstAccess) {
            GuideDialog mGuideDialog = new GuideDialog(getActivity());
            mGuideDialog.show();
        }
    }

    /**
     * 更新分销按钮的Visibility
     */
    public void updateDistButtonVisibility() {
        if (context == null || distButton == null)
            return;
        // The button is visible only when the token is longer than 40 characters and the user is a
        // distributor. Every other case hides it.
        if (UserManager.getInstance(context).getToken().length() > 40) {
            //判断是否是分销商
            if (UserManager.getInstance(context).isDistributor()) {
                distButton.setVisibility(VISIBLE);
            } else {
                distButton.setVisibility(GONE);
            }
        } else {
            distButton.setVisibility(GONE);
        }
    }

    /**
     * Each HomeQueryAct reply, failed or not, ends the refresh animation, so the first of the five
     * replies to arrive stops the spinner. Replies with a non-zero errCode are otherwise ignored.
     */
    public synchronized void onEvent(HomeQueryAct bean) {
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

        if (bean.errCode == 0) {
            if (bean.chanid.equals("20")) {
                activityList = bean.obj.activityList;
                bannerAdapter.setData(activityList);
                indicatorView.setCount(activityList.size());
                bannerAdapter.notifyDataSetChanged();
                // After the data is set, the pager is handed to the auto-scroller and scrolling
                // begins. Page 1 is the first real banner in the wrap-around scheme used by
                // onPageSelected.
                presenter.setViewPager(adViewPager);
                presenter.startScroll();
                adViewPager.setCurrentItem(1);
            } else if (bean.chanid.equals("201")) {
                // The remaining channel ids each fill one theme slot. Any other id is ignored.
                themeView.setChannel1(bean);
            } else if (bean.chanid.equals("22")) {
                themeView.setChannel2(bean);
            } else if (bean.chanid.equals("23")) {
                themeView.setChannel3(bean);
            } else if (bean.chanid.equals("24")) {
                themeView.setChannel4(bean);
            }
        }
    }

    /**
     * 处理 HomeGetProductList返回的数据
     */
    public synchronized void onEvent(HomeGetProductList bean) {
        // Only channel "25" is handled. The first loadMoreFinish clears the loading state and is
        // then overridden by the branch-specific call below.
        if (bean.chanid.equals("25")) {
            if (loadMoreContainer != null)
                loadMoreContainer.loadMoreFinish(true, false);

            if (bean.errCode == 0) {
                // A first page means a refresh: the old items are cleared and the second argument
                // is always true, so paging stays open.
                if (bean.obj.pageNo == 1) {
                    productAdapter.clear();
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    // The count is taken before this page is added, so the page is added to it.
                    // For example, with 20 items shown, a page of 5 and totalNum 25, paging ends.
                    if (productAdapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                        loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                    } else {
                        // Once the shown items reach totalNum, both flags are false and no further
                        // load is offered.
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
                // Items are appended after the footer state is set. On page 1 they land in the
                // list that was just cleared.
                productAdapter.addData(bean.obj.list);
            } else {
                // A failed reply closes the footer with the first flag true and the second false,
                // then logs the code.
                loadMoreContainer.loadMoreFinish(true, false);
                Logger.d("get ProductGetActList code = " + bean.errCode);
            }
        }
    }

    private void initPullToRefresh() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(context);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dp2px(context, 15.0F), 0, DensityUtil.dp2px(context, 10.0F));
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setPinContent(true);//滑动过程中保持内容位置不变
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestHomeData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when productListView is scrolled to its top, whatever
                // content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productListView, header);
            }
        });
        // Horizontal drags, such as banner swipes, do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The delayed autoRefresh is the initial data load: it fires onRefreshBegin, which calls
        // requestHomeData.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * 初始化sldieViewPager和loadmore ListView
     */
    private void initHeaderAndList() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.home_header_view, null);
        themeView = (HomeThemeView) headerView.findViewById(R.id.homeThemeView);
        adViewPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adViewPager.getLayoutParams();
        // The banner height is 0.64 times the screen width. For example, a 1080 px wide screen
        // gives (int) 691.2, which is 691 px.
        layoutParams.height = (int) (AppInfo.getScreenWidth(context) * 0.64f);
        adViewPager.setLayoutParams(layoutParams);
        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);

        bannerAdapter = new AdPagerAdapter(context);
        adViewPager.setAdapter(bannerAdapter);
        adViewPager.addOnPageChangeListener(this);
        adViewPager.setOffscreenPageLimit(10);
        // While the banner is being swiped, pull-to-refresh is switched off, so a diagonal gesture
        // cannot trigger both. It is switched back on when the move ends.
        adViewPager.setOnMoveListener(new HorizontalScrollViewPager.HorizontalPagerMoveListener() {
            @Override
            public void onMoveStart() {
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                refreshLayout.setEnabled(true);
            }
        });

        productAdapter = new ProductListAdapter(context);
        productListView = (ListView) rootView.findViewById(R.id.productLV);
        productListView.setDividerHeight(0);
        // The header is added before setAdapter. This shifts every product position by one, which
        // onItemClick undoes.
        productListView.addHeaderView(headerView);
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmoreContainer);

        loadMoreContainer.useDefaultFooter();
        // The footer's loading indicator is not shown for the first page.
        loadMoreContainer.setShowLoadingForFirstPage(false);
        //加载更多数据
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment means that after a refresh (pageNo 1), the first load-more
                // asks for page 2.
                HomeApi.getInstance(context.getApplicationContext()).getProductList("25", ++pageNo, PAGE_SIZE);
            }
        });
        //ListView滑动事件
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible row index passes 10. The
                // header row counts as index 0.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? VISIBLE : GONE);
            }
        });
        productListView.setOnItemClickListener(this);
        productListView.setAdapter(productAdapter);
    }

    /**
     * 处理productList点击的响应
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == productListView) {
            // Subtracts the header row. A tap on the header gives -1, and any exception thrown
            // while opening the detail is caught and printed.
            int productPosition = position - 1;
            try {
                openProductDetail(productPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开商品详情页
     */
    public void openProductDetail(int position) {
        if (context != null && productAdapter != null) {
            Intent intent = new Intent();
            // Each adapter item is cast to ProductList, and its pid is passed as "EXTRA_PID".
            intent.putExtra("EXTRA_PID", ((ProductList) productAdapter.getItem(position)).pid);
            intent.setClass(context, ProductDetailActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Banner切换时
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Banner切换完成时
     */
    @Override
    public void onPageSelected(int position) {
        // The pager holds one extra page at each end. With 3 activities, count is 5 and pages run
        // 0 to 4. Page 0 jumps without animation to page 3, the last real one, and page 4 jumps to
        // page 1. Real pages 1 to 3 map to indicator indexes 0 to 2.
        final int count = activityList.size() + 2;
        if (position == 0) { // first -- item
            adViewPager.setCurrentItem(count - 2, false);
        } else if (position == count - 1) { // last ++ item
            adViewPager.setCurrentItem(1, false);
        }
        if (position > 0 && position < count - 1)
            indicatorView.setSelectedIndex(position - 1);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so changes to the token or distributor status made in other
        // screens show here.
        updateDistButtonVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call, no further events reach onEvent.
        EventBusUtils.unregister(this);
        themeView.doNothing();
    }
}
