/*
 * Shows one product category: a pull-to-refresh grid of products whose scrolling header holds an
 * ad pager and a horizontal strip of sub-categories. Requests go out through ProductRequest with
 * the category id from the launching intent. Results come back as EventBus events to the two
 * onEvent methods, and only while the activity is registered between onResume and onPause.
 * pageStartNum and loadingMore are shared by the refresh path, the load-more handler and the
 * product handler: a refresh resets the offset so the next result replaces the grid, and each
 * result stores the next offset. Dragging the ad pager or the sub-category strip turns
 * pull-to-refresh off until the drag ends.
 */
package com.dranerel.android.template.home.activity;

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
import com.dranerel.android.template.bean.BeanProductSearchItemList;
import com.dranerel.android.template.bean.BeanProductSmallSort;
import com.dranerel.android.template.bean.BeanProductSmallSortList;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.home.adapter.HeaderAdPagerAdapter;
import com.dranerel.android.template.home.adapter.ProductGridAdapter;
import com.dranerel.android.template.home.adapter.HeaderCateAdapter;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.distribution.home.widget.AutoScrollHandler;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.view.FocusRecycleView;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the page-change listener of the ad pager and the item-click listener of the product
 * grid.
 */
public class CategoryActivity extends ApActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Intent keys read in onCreate; a missing channel id falls back to "1", and a missing name
     * leaves the title text empty.
     */
    public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    public static final String EXTRA_CHANNEL_NAME = "EXTRA_CHANNEL_NAME";

    private TextView titleTV; // 标题栏

    private HorizontalScrollViewPager adViewPager; // 顶部滑动大广告
    private HeaderAdPagerAdapter adAdapter;
    private IndicatorView adIndicator;
    private FocusRecycleView cateRecyclerView; // 小分类
    private HeaderCateAdapter cateAdapter;

    private GridViewWithHeaderAndFooter productGridView; // 商品列表
    private ProductGridAdapter productAdapter;

    private PtrClassicFrameLayout ptrFrameLayout;
    private LoadMoreGridViewContainer loadMoreContainer;
    /**
     * Passed as the first two arguments of every searchProductsByCategory call, from both refresh
     * and load-more.
     */
    public static final String DATE_FILTER = "DATE";// 按日期
    public static final String ALL_FILTER = "ALL"; // 全部
    private String cateId = "0"; // 类目ID
    private String cateName = ""; // 类目Name

    private AutoScrollHandler headerHelper;
    private EmptyView emptyView;
    /**
     * Its size sets the looping page count in onPageSelected as size + 2.
     */
    private List<ActivityInfo> adInfos;
    private List<ProductItem> productItems; // product display
    /**
     * Offset sent with the next product request; while it is 0, an arriving product result clears
     * the grid before adding.
     */
    private int pageStartNum = 0;
    /**
     * True while a load-more request is outstanding; it blocks pull-to-refresh and is cleared by
     * any product event and on every resume.
     */
    private boolean loadingMore = false;
    private static final int PAGE_SIZE = 10;

    private RelativeLayout titleRelativeLayout;

    /**
     * Makes no data request itself; the first load comes from the delayed autoRefresh scheduled in
     * initPtrFrame.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        cateId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        cateName = getIntent().getStringExtra(EXTRA_CHANNEL_NAME);
        if (cateId == null) {
            cateId = "1";
        }
        Logger.log("CategoryActivity mCateId:" + cateId);
        adInfos = new ArrayList<ActivityInfo>();
        headerHelper = new AutoScrollHandler(this);

        // Inside, initPtrFrame runs before initListViews, so ptrFrameLayout is set before
        // the move listeners that enable and disable it are attached.
        initViews();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the title bar scrolls the grid back to its first row, but only when the grid
        // holds products.
        findViewById(R.id.titleRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productAdapter.getCount() > 0) {
                    productGridView.smoothScrollToPosition(0);
                }
            }
        });
    }

    private void initViews() {
        titleTV = (TextView) this.findViewById(R.id.titleTV);
        titleTV.setText(TextUtils.isEmpty(cateName) ? "" : cateName);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                refreshData();
            }
        });
        initPtrFrame();
        initListViews();
    }

    /**
     * Used by pull-to-refresh, including the automatic one at start, and by the empty view's
     * reload. It always asks for the first page and reloads the sub-category strip for the same
     * cateId.
     */
    private void refreshData() {
        pageStartNum = 0;
        ProductRequest.getInstance().searchProductsByCategory(DATE_FILTER, ALL_FILTER, pageStartNum, PAGE_SIZE, cateId, "");
        ProductRequest.getInstance().getSmallSortList(cateId);
    }

    /**
     * 分类
     * 
     * @param event
     */
    public void onEvent(BeanProductSmallSortList event) {
        if (event != null && event.isSuccessCode() && event.data != null) {
            List<BeanProductSmallSort> beanProductSmallSortList = event.data;
            // The sub-category strip is filled only while productItems is null or empty; cateId
            // goes along with the list.
            if (productItems == null || productItems.isEmpty()) {
                cateAdapter.setData(beanProductSmallSortList, cateId);
            }
        }
    }

    /**
     * 商品数据
     * 
     * @param event
     */
    public void onEvent(BeanProductSearchItemList event) {
        // Cleared before the success check, so a failed result also ends the load-more state and
        // the refresh header.
        loadingMore = false;
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
        if (event.isSuccessCode()) {
            emptyView.finishLoading(true);
            if (event.data != null) {
                // Offset 0 means this result came from refreshData, so earlier pages are dropped
                // instead of appended to.
                if (pageStartNum == 0) {
                    productAdapter.clear();
                }
                productAdapter.addData(event.data.list);
                // The second flag is true only when the page held at least one item; a null or
                // empty list passes false.
                if (event.data.list != null && event.data.list.size() > 0) {
                    loadMoreContainer.loadMoreFinished(false, true);
                } else {
                    loadMoreContainer.loadMoreFinished(false, false);
                }

                // The next offset is taken from the server's startNum, not computed from
                // PAGE_SIZE; it only returns to 0 through refreshData.
                pageStartNum = event.data.startNum;
            }
        } else {
            // Shows the server's desc and code. It reports loading finished with the second flag
            // true, as for a non-empty page.
            emptyView.showError(event.desc, event.code);
            loadMoreContainer.loadMoreFinished(false, true);
        }

        dismissLoadingDialog();
    }

    /**
     * Sets up the pull-to-refresh frame around the grid. It also schedules the first load, so it
     * must run before anything relies on data being present.
     */
    private void initPtrFrame() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrameLayout);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is only offered when the grid itself is scrolled to its top and no
                // load-more request is pending.
                return !loadingMore && PtrDefaultHandler.checkContentCanBePulledDown(frame, productGridView, header);
            }

        });
        // Horizontal drags inside the frame do not start a pull, so swiping the ad pager or strip
        // is not taken as a refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        ptrFrameLayout.setHeaderView(header.getView());
        ptrFrameLayout.addPtrUIHandler(header.getPtrUIHandler());

        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold rather than while still pulling.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);

        // After 100 ms this calls onRefreshBegin, and so refreshData, which loads the first page
        // and the sub-categories.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * Builds the grid and its header. The header is inflated without a parent and added to the
     * grid, so the ad pager and the strip scroll away with the products.
     */
    private void initListViews() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.category_header_view, null);

        cateAdapter = new HeaderCateAdapter(context);
        cateRecyclerView = (FocusRecycleView) headerView.findViewById(R.id.cateRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cateRecyclerView.setLayoutManager(linearLayoutManager);
        cateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        cateRecyclerView.setHasFixedSize(true);
        cateRecyclerView.setOnMoveListener(new FocusRecycleView.OnMoveListener() {
            @Override
            public void onMoveStart() {
                Logger.d("cateRV onStart");
                // Pull-to-refresh is off while the strip is being dragged, and onMoveEnd turns it
                // back on.
                ptrFrameLayout.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                Logger.d("cateRV onEnd");
                ptrFrameLayout.setEnabled(true);
            }
        });
        cateRecyclerView.setAdapter(cateAdapter);

        // ad
        adViewPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = adViewPager.getLayoutParams();
        // The ad height follows screen width: a 1080 px wide screen gives (int)(1080 × 0.64) = 691
        // px.
        layoutParams.height = (int) (AppInfo.getScreenWidth(context) * 0.64F);
        adViewPager.setLayoutParams(layoutParams);
        adIndicator = (IndicatorView) headerView.findViewById(R.id.loopIndicatorView);
        adAdapter = new HeaderAdPagerAdapter(context);
        adViewPager.setAdapter(adAdapter);
        adViewPager.addOnPageChangeListener(this);
        adViewPager.setOffscreenPageLimit(5);
        adViewPager.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onMoveStart() {
                ptrFrameLayout.setEnabled(false);
            }

            @Override
            public void onMoveEnd() {
                ptrFrameLayout.setEnabled(true);

            }
        });

        // productGridView
        productGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.productLV);
        productAdapter = new ProductGridAdapter(context);
        productGridView.addHeaderView(headerView);
        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        // Uses the pageStartNum stored by the last product result, so each load-more continues
        // from the server's offset.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadingMore = true;
                ProductRequest.getInstance().searchProductsByCategory(DATE_FILTER, ALL_FILTER, pageStartNum, PAGE_SIZE, cateId, "");
            }
        });
        productGridView.setOnItemClickListener(this);
        productGridView.setAdapter(productAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (context == null )
            return;

        if (productAdapter == null )
            return;

        int pos = position;
        try {
            ProductItem bean = (ProductItem) parent.getItemAtPosition(pos);

            Intent intent = new Intent();
            // The detail screen gets only the item code, under the key "EXTRA_ITEM_CODE".
            intent.putExtra("EXTRA_ITEM_CODE", bean.itemCode);
            intent.setClass(context, ProductDetailActivity.class);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 循环轮播: 首尾各多一页, 到达边界时跳回对应的真实页
        int count = adInfos.size() + 2;
        // Example with 3 ads: count is 5, real pages are 1..3, page 0 jumps to page 3, and page 4
        // jumps to page 1, both without animation.
        if (position == 0) {
            adViewPager.setCurrentItem(count - 2, false);
        } else if (position == count - 1) {
            adViewPager.setCurrentItem(1, false);
        }
        // The indicator index is the real page index: position 1 lights indicator 0.
        if (position > 0 && position < count - 1) {
            adIndicator.setCurrentIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset here because a product event posted while paused is not delivered; otherwise
        // pull-to-refresh could stay blocked after a load-more.
        loadingMore = false;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so results arriving while paused are never handled
        // here.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
