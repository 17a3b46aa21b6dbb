/*
 * Shows a paged grid of products picked by one of three intent extras: an activity id, a function
 * id or a category id. Shortly after creation the pull-to-refresh frame refreshes itself and calls
 * refreshData, which sends the request through HomeApi or ProductRequest. Results come back later
 * as EventBus events, handled by the onEvent methods, and only while the screen is registered
 * between onResume and onPause. mStartNum is shared by both paths: zero means the next response
 * replaces the grid, and each response stores the offset it carries so load-more can continue from
 * it. Tapping an item opens ProductDetailActivity with that item's code.
 */
package com.dranerel.android.template.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductList;
import com.dranerel.android.template.bean.BeanProductSearchItemList;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.home.adapter.ProductGridAdapter;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.api.service.ProductRequest;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.EmptyView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 商品列表页面
 */
public class ProductActivity extends ApActivity implements AdapterView.OnItemClickListener {

    public static final String ENTER_FORM_HOME = "ENTER_FORM_HOME";       // 从首页进入

    public static final String ENTER_FORM_AD = "ENTER_FORM_AD";          // 从广告页进入

    public static final String EXTRA_ACT_ID = "EXTRA_ACT_ID";           // 活动信息

    public static final String EXTRA_FUN_ID = "EXTRA_FUN_ID";           // 功能区

    public static final String EXTRA_CATE_ID = "EXTRA_CATE_ID";           // 分类Id

    public static final String EXTRA_CATE_NAME = "EXTRA_CATE_NAME";         // 分类名称

    /**
     * Sort value passed to every category search this screen sends.
     */
    public static final String SORT_DATE = "DATE";

    /**
     * Type value passed to every category search this screen sends.
     */
    public static final String TYPE_ALL = "ALL";

    // Marks the product list requests made by this screen
    public static final int TYPE_PRODUCT_LIST = 1;

    private TextView mTitleTV;

    private PtrClassicFrameLayout mPtrFrameLayout;

    private LoadMoreGridViewContainer mLoadMoreContainer;

    private GridViewWithHeaderAndFooter mGridView;

    private ProductGridAdapter mAdapter;

    private EmptyView mEmptyView;

    private String mActId = "";

    private String mFuncId = "";

    private String mCateId = "";

    /**
     * refreshData sets this to 0, and each successful response with data replaces it with the
     * response's startNum.
     */
    private int mStartNum = 0;                                  //下载分页起始位置

    /**
     * Number of items asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when an extra is absent, and every later check uses
        // TextUtils.isEmpty, which treats null and "" alike.
        mActId = getIntent().getStringExtra(EXTRA_ACT_ID);
        mFuncId = getIntent().getStringExtra(EXTRA_FUN_ID);
        mCateId = getIntent().getStringExtra(EXTRA_CATE_ID);
        // The activity id wins over the function id, which wins over the category id.
        // refreshData uses the same order.
        if (!TextUtils.isEmpty(mActId)) {
            // These branches only log; they set no state.
            Logger.d("mActId");
        } else if (!TextUtils.isEmpty(mFuncId)) {
            Logger.d("mFuncId");
        } else if (!TextUtils.isEmpty(mCateId)) {
            Logger.d("mCateId");
        }
        setContentView(R.layout.product_activity);
        initViews();

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mTitleTV = (TextView) findViewById(R.id.titleTV);
        String title = getIntent().getStringExtra(EXTRA_CATE_NAME);
        // A missing category-name extra shows an empty title.
        mTitleTV.setText(TextUtils.isEmpty(title) ? "" : title);

        mEmptyView = (EmptyView) findViewById(R.id.emptyView);
        mEmptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override public void onReload() {
                // Reload always starts again from the first page, because refreshData resets the
                // offset.
                refreshData();
            }
        });
        initPtrFrame();
        initGridView();
    }

    private void refreshData() {
        // Resetting to 0 makes the response handlers clear the adapter before adding this page. If
        // the activity, function and category ids are all empty, no request is sent.
        mStartNum = 0;
        if (!TextUtils.isEmpty(mActId)) {
            HomeApi.initService().getProductListWithExtra(mActId, mStartNum, PAGE_SIZE, TYPE_PRODUCT_LIST);
        } else if (!TextUtils.isEmpty(mFuncId) || !TextUtils.isEmpty(mCateId)) {
            ProductRequest.getInstance().searchProductsByCategory(SORT_DATE, TYPE_ALL, mStartNum, PAGE_SIZE, mCateId, mFuncId);
        }
    }

    private void initPtrFrame() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        // Both the header's view and its UI handler are attached below, so the header follows the
        // frame's pull state.
        final PtrHeaderView header = HeaderFactory.createHeader(context, mPtrFrameLayout);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the grid can scroll no further up, so pulling in the
                // middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
            }
        });

        // Horizontal drags do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setHeaderView(header.getView());
        mPtrFrameLayout.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold rather than as soon as it is reached.
        mPtrFrameLayout.setPullToRefresh(false);
        // The header stays shown until one of the onEvent handlers calls refreshComplete.
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        // Posting with a 100 ms delay runs autoRefresh after onCreate has returned, and it loads
        // the first page through onRefreshBegin and refreshData.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 100L);
    }

    private void initGridView() {
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        mAdapter = new ProductGridAdapter(context);
        mLoadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        mLoadMoreContainer.useDefaultFooter();
        // The footer shows no loading state while the grid is still empty.
        mLoadMoreContainer.setShowLoadingForFirstPage(false);
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more only requests with a function or category id; activity-id lists load
                // just the first page. Paging resumes from the offset stored by the last response.
                if (!TextUtils.isEmpty(mFuncId) || !TextUtils.isEmpty(mCateId)) {
                    ProductRequest.getInstance().searchProductsByCategory(SORT_DATE, TYPE_ALL, mStartNum, PAGE_SIZE, mCateId, mFuncId);
                }
            }
        });
        mGridView.setAdapter(mAdapter);
        // Taps on the grid are handled by this activity's onItemClick.
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Handles responses to the activity-id request. It acts only when extra is TYPE_PRODUCT_LIST.
     * If extra is null, unboxing throws and the exception is caught, and if extra is not an
     * Integer the cast fails; either way type stays -1 and the event is ignored.
     */
    public void onEvent(BeanProductList bean) {
        int type = -1;
        try {
            type = (Integer) bean.extra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == TYPE_PRODUCT_LIST) {
            // The pull animation ends whether the request succeeded or failed.
            if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
            if (bean.isSuccessCode()) {
                mEmptyView.finishLoading(true);
                if (bean.data != null) {
                    // 判断是否从头加载
                    if (mStartNum == 0) {
                        mAdapter.clear();
                    }
                    // Example: the first response has 10 items and startNum 10, so the grid is
                    // cleared and shows 10 items, and mStartNum becomes 10. The next response,
                    // with startNum 20, is appended, because mStartNum is no longer 0.
                    mAdapter.addItems(bean.data.list);
                    // A page with items reports more to load. An empty or null list reports none,
                    // so the footer stops asking for pages.
                    if (bean.data.list != null && bean.data.list.size() > 0) {
                        mLoadMoreContainer.loadMoreFinished(false, true);
                    } else {
                        mLoadMoreContainer.loadMoreFinished(false, false);
                    }
                    // When data is null the offset stays unchanged and the grid is left as it was.
                    mStartNum = bean.data.startNum;
                }
            } else {
                // The failure shows the server description and code on the empty view.
                mEmptyView.showError(bean.desc, bean.code);
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Handles responses to category and function searches. Unlike the handler above it checks no
     * type, so any BeanProductSearchItemList posted while this screen is registered updates this
     * grid.
     */
    public void onEvent(BeanProductSearchItemList bean) {
        if (mPtrFrameLayout != null) mPtrFrameLayout.refreshComplete();
        if (bean.isSuccessCode()) {
            mEmptyView.finishLoading(true);
            if (bean.data != null) {
                // 判断是否从头加载
                if (mStartNum == 0) {
                    mAdapter.clear();
                }
                mAdapter.addItems(bean.data.list);
                if (bean.data.list != null && bean.data.list.size() > 0) {
                    mLoadMoreContainer.loadMoreFinished(false, true);
                } else {
                    mLoadMoreContainer.loadMoreFinished(false, false);
                }
                mStartNum = bean.data.startNum;
            }
        } else {
            // Only the description is shown here; no code is passed.
            mEmptyView.showError(bean.desc);
        }
        dismissLoadingDialog();
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions at or past the adapter's count are ignored. A failed cast or launch is caught
        // and only printed.
        if (context != null && mAdapter != null && position < mAdapter.getCount()) {
            try {
                Intent intent = new Intent();
                // The detail screen gets the item code under the key EXTRA_ITEM_CODE.
                intent.putExtra("EXTRA_ITEM_CODE", ((ProductItem) mAdapter.getItem(position)).itemCode);
                intent.setClass(context, ProductDetailActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Registered only while in the foreground, so responses that arrive while the screen is
        // paused never reach it.
        EventBus.getDefault().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
