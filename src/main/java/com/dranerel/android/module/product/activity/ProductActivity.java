/*
 * Lists the products of one activity or one function in a paged grid with pull-to-refresh and
 * load-more. The intent extras decide which ProductApi query runs. An automatic refresh shortly
 * after setup fetches the first page, and the load-more footer fetches later pages; both paths
 * only send a request. Results come back as EventBus events, and the two onEvent handlers end the
 * refresh, fill or extend the adapter, and update the footer. pageNo is shared between the request
 * side and the ProductChildList handler, and the bus is registered only between onResume and
 * onPause.
 */
package com.dranerel.android.module.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.module.home.adapter.ProductGridAdapter;
import com.dranerel.lib.base.util.DensityUtil;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.module.product.api.ProductApi;
import com.dranerel.lib.module.product.bean.ProductChildList;
import com.dranerel.lib.module.product.bean.ProductGetProductList;
import com.dranerel.lib.module.product.bean.ProductList;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class ProductActivity extends ApActivity implements AdapterView.OnItemClickListener {
    /**
     * Number of items requested per page. With totalNum 20, pages 1 and 2 bring 8 items each and
     * page 3 brings the last 4.
     */
    private static final int PAGE_SIZE = 8;
    public static final String EXTRA_CATE_NAME = "EXTRA_CATE_NAME";
    public static final String ENTER_FROM_HOME = "ENTER_FORM_HOME";
    public static final String ENTER_FROM_AD = "ENTER_FORM_AD";
    public static final String EXTRA_ACT_ID = "EXTRA_ACT_ID";
    public static final String EXTRA_FUN_ID = "EXTRA_FUN_ID";
    public static final String EXTRA_CATE_ID = "EXTRA_CATE_ID";
    private PtrClassicFrameLayout ptrFrame;
    private GridViewWithHeaderAndFooter gridView;
    private LoadMoreGridViewContainer loadMoreContainer;
    private ProductGridAdapter adapter;
    /**
     * 1-based page of the latest request. loadFirstPage resets it, and load-more increments it
     * before each request.
     */
    private int pageNo = 1;
    private String actId = "";//活动id
    private String funcId = "";
    private String cateId = "";
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves the field null. TextUtils.isEmpty treats null like an empty
        // string, so the checks below still work.
        actId = getIntent().getStringExtra(EXTRA_ACT_ID);
        funcId = getIntent().getStringExtra(EXTRA_FUN_ID);
        cateId = getIntent().getStringExtra(EXTRA_CATE_ID);
        if (!TextUtils.isEmpty(actId)) {//进入某个活动
            Logger.d("mActId");
        } else if (!TextUtils.isEmpty(funcId)) {//进入某个功能
            Logger.d("mFuncId");
        } else if (!TextUtils.isEmpty(cateId)) {
            Logger.d("mCateId");
        }

        setContentView(R.layout.product_activity);
        initViews();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(getIntent().getStringExtra(EXTRA_CATE_NAME) != null ? getIntent().getStringExtra(EXTRA_CATE_NAME) : "");

        initPtrFrame();
        initGridView();
    }

    /**
     * actId takes priority over funcId, and the function query also sends cateId. If neither actId
     * nor funcId is set, nothing is requested.
     */
    private void loadFirstPage() {
        pageNo = 1;
        if (!TextUtils.isEmpty(actId)) {//进入某个活动
            ProductApi.getInstance(getApplicationContext()).requestActProductList(actId, pageNo, PAGE_SIZE);
        } else if (!TextUtils.isEmpty(funcId)) {//进入某个功能
            ProductApi.getInstance(getApplicationContext()).requestCateProductList(cateId, funcId, pageNo, PAGE_SIZE);
        }
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        // MaterialHeader draws the refresh spinner in the google_colors palette. The values -1 and
        // -2 are MATCH_PARENT and WRAP_CONTENT.
        MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // Adds 15dp of padding above and 10dp below, converted to pixels for the device density.
        header.setPadding(0, DensityUtil.dip2px(appContext, 15), 0, DensityUtil.dip2px(appContext, 10));
        header.setPtrFrameLayout(ptrFrame);

        // With pinned content, the grid stays still while the header is pulled over it.
        ptrFrame.setPinContent(true);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout arg0) {
                loadFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the grid rather than the frame's content view, so a pull starts a refresh
                // only when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }
        });

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Refresh starts when the finger is released, not during the pull. The header then stays
        // visible until an onEvent handler calls refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        // Delayed so the frame is laid out before autoRefresh runs. This refresh loads the first
        // page, through onRefreshBegin.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initGridView() {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        adapter = new ProductGridAdapter(appContext);

        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        // The footer shows no loading state for page 1, because the pull header already covers it.
        loadMoreContainer.setShowLoadingForFirstPage(false);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (!TextUtils.isEmpty(actId)) {//进入某个活动
                    // pageNo is incremented before the request, so on page 1 this asks for page 2.
                    // The ProductChildList handler later reads this same value.
                    ProductApi.getInstance(getApplicationContext()).requestActProductList(actId, ++pageNo, PAGE_SIZE);
                } else if (!TextUtils.isEmpty(funcId)) {
                    ProductApi.getInstance(getApplicationContext()).requestCateProductList(cateId, funcId, ++pageNo, PAGE_SIZE);
                }
            }
        });

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Handles paged list results; synchronized, so it never runs at the same time as the other
     * handler. refreshComplete runs first for every response, success or error. A page 1 response
     * replaces the adapter's contents, and later pages are checked against totalNum. For example,
     * with totalNum 20 and 8 items shown, page 2 adds 8 more, 16 is below 20, and the first branch
     * is taken.
     */
    public synchronized void onEvent(ProductGetProductList bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }

        if (bean.errCode == 0) {
            if (bean.obj.pageNo == 1) {
                adapter.clear();
                // The second argument is always true for page 1, whatever totalNum is.
                loadMoreContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
            } else {
                // The count is read before addAll, so this page's items are added to it. For
                // example, with totalNum 20, page 3 arrives with 16 items shown and 4 new, which
                // reaches 20 and takes the else branch.
                if (adapter.getCount() + bean.obj.productList.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.productList.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            // Items are appended only after the check above, which depends on the count taken
            // before this page is added.
            adapter.addAll(bean.obj.productList);
        } else {
            // On a nonzero errCode nothing is added and a network error toast is shown.
            loadMoreContainer.loadMoreFinish(true, false);
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }
    }

    /**
     * Handles the child list result. Unlike the handler above, it decides whether to clear by the
     * activity's pageNo, not by a page number in the response. A null or empty list goes to the
     * outer else whatever errCode is, so only a non-empty list reaches the errCode check and its
     * toast.
     */
    public synchronized void onEvent(ProductChildList bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (bean != null && bean.obj != null && bean.obj.productList != null && !bean.obj.productList.isEmpty()) {
            if (bean.errCode == 0) {
                if (pageNo == 1) {
                    adapter.clear();
                }
                adapter.addAll(bean.obj.productList);
                adapter.notifyDataSetChanged();
                loadMoreContainer.loadMoreFinish(true, true);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
                ToastUtils.show(appContext, getString(R.string.text_network_error));
            }
        } else {
            loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bound check stops positions past the adapter's last item from reaching getItem.
        if (appContext != null && adapter != null && position < adapter.getCount()) {
            try {
                Intent intent = new Intent();
                // The cast assumes every item is a ProductList. Any exception while building or
                // starting the intent is caught and only printed.
                intent.putExtra("EXTRA_PID", ((ProductList) adapter.getItem(position)).pid);
                intent.setClass(appContext, ProductDetailActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in front, so results posted while it is paused are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
