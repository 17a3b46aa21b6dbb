/*
 * Shows one channel's category screen. It is a pull-to-refresh product grid whose header row holds
 * a horizontal sub-category list and an ad pager. The first load starts on its own through a
 * delayed autoRefresh. A pull calls loadData for page 1, and reaching the end of the grid asks for
 * the next page. Every reply arrives as a HomeQueryCate event in onEvent. onEvent ends the refresh
 * animation, fills the sub-category list once, and then either replaces the grid contents (page 1)
 * or appends to them. The page field is shared: requests advance it, and onEvent reads it and
 * rolls it back after a failed load-more. Horizontal drags inside the header switch off
 * pull-to-refresh while they last.
 */
package com.dranerel.android.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.FocusRecycleView;
import com.dranerel.android.base.widget.HorizontalScrollViewPager;
import com.dranerel.android.base.widget.IndicatorView;
import com.dranerel.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.module.home.adapter.AdPagerAdapter;
import com.dranerel.android.module.home.adapter.CateListAdapter;
import com.dranerel.android.module.home.adapter.ProductGridAdapter;
import com.dranerel.android.module.home.helper.AdAutoScroller;
import com.dranerel.android.module.home.widget.CategoryChildrenView;
import com.dranerel.android.module.product.activity.ProductActivity;
import com.dranerel.android.module.product.activity.ProductDetailActivity;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.base.util.DensityUtil;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.module.home.service.HomeApi;
import com.dranerel.lib.module.home.bean.HomeQueryCate;
import com.dranerel.lib.module.home.bean.HomeQueryMain;
import com.dranerel.lib.module.product.bean.ActivityInfo;
import com.dranerel.lib.module.product.bean.ProductList;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends ApActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
        CategoryChildrenView.OnCateItemClickListener {
    /**
     * Number of products asked for in each page request.
     */
    private static final int PAGE_SIZE = 12;
    public static final String KEY_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static final String KEY_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";
    private AdAutoScroller presenter;
    private RelativeLayout titleBar;
    private TextView titleView;
    private String channelId = "0";
    private String channelName = "";
    /**
     * 1-based number of the page most recently requested. loadData resets it to 1 and onLoadMore
     * pre-increments it.
     */
    private int page = 1;
    private FocusRecycleView cateRecyclerView;
    private CateListAdapter cateListAdapter;
    /**
     * Sub-categories shown in the header list. They are taken from the first successful response
     * that has them and kept for later pages.
     */
    private List<HomeQueryMain.CateChidrenList> funcList;

    // ad data
    private HorizontalScrollViewPager adVP;
    private AdPagerAdapter adViewAdapter;
    private IndicatorView indicatorView;

    // product list
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreGridViewContainer loadMoreContainer;
    private GridViewWithHeaderAndFooter productLV;
    private ProductGridAdapter productAdapter;
    /**
     * Created empty in onCreate. onPageSelected uses its size to work out where the ad pager wraps
     * around.
     */
    private List<ActivityInfo> activities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);

        channelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        channelName = getIntent().getStringExtra(KEY_CHANNEL_NAME);
        // When no channel id extra is passed, requests use channel "1".
        if (channelId == null) {
            channelId = "1";
        }

        // Must be non-null before the ad pager can call onPageSelected, which reads its size.
        activities = new ArrayList<ActivityInfo>();
        presenter = new AdAutoScroller(this);
        initViews();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap on the title bar scrolls the grid back to the top, but only when it has products.
        findViewById(R.id.titleRL).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (productAdapter.getCount() > 0) {
                    productLV.smoothScrollToPosition(0);
                }
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        // A missing channel name (null or empty) leaves the title blank.
        titleView.setText(TextUtils.isEmpty(channelName) ? "" : channelName);

        // initPtrFrame runs first but only posts its refresh. By the time the refresh runs and
        // checkCanDoRefresh reads productLV, initHeaderView has already set productLV.
        initPtrFrame();

        initHeaderView();
    }

    private void loadData() {
        page = 1;
        HomeApi.getInstance(getApplicationContext()).queryCate("" + channelId, page, PAGE_SIZE);
    }

    /**
     * Handles replies to both full refreshes and load-more requests. It tells them apart by the
     * current value of page.
     */
    public synchronized void onEvent(HomeQueryCate bean) {
        // The refresh indicator is closed on every reply, whether it succeeded or failed.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }

        if (bean.errCode == 0) {
            if (activities != null && activities.isEmpty()) {
            }
            Logger.i("get ProductListingAds success");
            // The sub-category list is filled only while it is still empty, so later pages do not
            // reset the header.
            if (funcList == null || funcList.isEmpty()) {
                funcList = bean.obj.funcList;
                cateListAdapter.setData(funcList, channelId);
            }

            // A first-page reply clears the old products before the new ones are added below. The
            // load-more container gets (list is empty, true).
            if (page == 1) {
                productAdapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
            } else {
                // For later pages, an empty result passes (false, false) and a non-empty one
                // passes (false, true). For example, if page 3 comes back with 0 items, the call
                // is (false, false).
                if (bean.obj.productList.isEmpty()) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
            productAdapter.addAll(bean.obj.productList);
        } else {
            Logger.d("get ProductGetActList code = " + bean.errCode);
            // A failed load-more rolls back the pre-increment so the same page is asked for again.
            // For example, page 3 fails, page returns to 2, and the next onLoadMore requests 3
            // again. A failed first page leaves the grid as it was.
            if (page > 1) {
                page--;
                loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

        // header
        final MaterialHeader header = new MaterialHeader(appContext);
        // The refresh spinner cycles through the colours of the google_colors array resource.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
        // content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // Puts 15dp of space above the spinner and 10dp below it.
        header.setPadding(0, DensityUtil.dipToPx(appContext, 15), 0, DensityUtil.dipToPx(appContext, 10));
        header.setPtrFrameLayout(ptrFrame);

        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull-to-refresh reloads from page 1.
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when productLV cannot scroll up any further, meaning the
                // grid is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, productLV, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // With false, the refresh starts when the user releases the pull, not when the pull
        // reaches the threshold.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // The first load happens only through this autoRefresh. onCreate never calls loadData
        // itself, so this also shows the refresh header during the first load.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initHeaderView() {
        // Inflated without a parent view, because it is added to productLV as a grid header
        // further down.
        View headerView = LayoutInflater.from(appContext).inflate(R.layout.category_header_view, null);

        cateListAdapter = new CateListAdapter(appContext);

        cateRecyclerView = (FocusRecycleView) headerView.findViewById(R.id.cateRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRecyclerView.setLayoutManager(linearLayoutManager);
        cateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cateRecyclerView.setHasFixedSize(true);
        // Switches pull-to-refresh off while the sub-category list is being dragged sideways, then
        // back on, so a diagonal swipe does not start a refresh.
        cateRecyclerView.setOnMoveListener(new FocusRecycleView.FocusRecycleMoveListener() {
            @Override
            public void onMoveStart() {
                Logger.d("cateRV onStart");
                ptrFrame.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                Logger.d("cateRV onEnd");
                ptrFrame.setEnabled(true);
            }
        });
        cateRecyclerView.setAdapter(cateListAdapter);

        adVP = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adVP.getLayoutParams();
        // The ad pager's height is 0.64 times the screen width. On a 1080px-wide screen that is
        // 691px after the cast truncates 691.2.
        layoutParams.height = (int) (AppInfo.getScreenWidth(appContext) * 0.64f);
        adVP.setLayoutParams(layoutParams);

        indicatorView = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        adViewAdapter = new AdPagerAdapter(appContext);
        adVP.setAdapter(adViewAdapter);
        // This activity gets page changes and uses them to loop the pager and move the indicator.
        adVP.addOnPageChangeListener(this);
        // Keeps up to 5 pages on each side of the current one alive, so nearby ads are not
        // inflated again while swiping.
        adVP.setOffscreenPageLimit(5);
        // Like the sub-category list, horizontal swipes on the ad pager turn pull-to-refresh off
        // until the move ends.
        adVP.setOnMoveListener(new HorizontalScrollViewPager.HorizontalPagerMoveListener() {
            @Override
            public void onMoveStart() {
                ptrFrame.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                ptrFrame.setEnabled(true);
            }
        });

        productLV = (GridViewWithHeaderAndFooter) findViewById(R.id.productLV);
        productAdapter = new ProductGridAdapter(appContext);
        // The header goes in before the adapter is set. Grid positions that reach onItemClick
        // therefore include the header cells.
        productLV.addHeaderView(headerView);
        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.initLoadMore();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The pre-increment makes the request use the next page number. onEvent then sees
                // page > 1 and appends instead of clearing. For example, page 1 becomes 2.
                HomeApi.getInstance(getApplicationContext()).queryCate("" + channelId, ++page, PAGE_SIZE);
            }
        });
        productLV.setOnItemClickListener(this);
        productLV.setAdapter(productAdapter);
    }

    @Override
    public void onCateItemClick(int position) {
        // Clicks that come before the first successful reply are ignored, because funcList is
        // still null then.
        if (funcList != null) {
            Intent intent = new Intent(appContext, ProductActivity.class);
            intent.putExtra("EXTRA_CATE_ID", channelId);
            // The position indexes straight into funcList, so it must be in range of the list
            // given to cateListAdapter.
            intent.putExtra("EXTRA_FUN_ID", funcList.get(position).funid);
            intent.putExtra("EXTRA_CATE_NAME", funcList.get(position).funname);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (appContext != null && productAdapter != null) {
            int pos = position;
            try {
                // The product is resolved through the parent view, not through productAdapter.
                ProductList bean = (ProductList) parent.getItemAtPosition(pos);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PID", bean.pid);
                intent.setClass(appContext, ProductDetailActivity.class);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager is treated as a loop with one extra page at each end. For example, with 3 ads
        // count is 5 and pages run 0 to 4. Landing on 0 jumps without animation to 3, and landing
        // on 4 jumps to 1.
        int count = activities.size() + 2;
        if (position == 0) {
            adVP.setCurrentItem(count - 2, false);
        } else if (position == count - 1) {
            adVP.setCurrentItem(1, false);
        }

        // Only the real pages, 1 to count-2, move the indicator, at index position - 1. Page 1
        // lights dot 0.
        if (position > 0 && position < count - 1) {
            indicatorView.setCurrentIndex(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replies reach onEvent only while the activity is resumed, because of this call and the
        // unregister call in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
