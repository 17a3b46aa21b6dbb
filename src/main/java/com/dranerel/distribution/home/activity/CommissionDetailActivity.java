/*
 * Shows commission details for one shared item: a header with the product image, title, price,
 * share and order counts and total income, and under it a paged list of orders that earned
 * commission. Requests go out through DistShareApi, and results come back as EventBus events to
 * the two onEvent methods while the activity is registered between onResume and onPause. pageStart
 * is shared by refreshData, the load-more handler and the order-list handler, and firstPageLoading
 * blocks a second first-page request while one is pending. A tip panel is hidden by dragging it
 * downward.
 */
package com.dranerel.distribution.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.BeanIncomeOrderList;
import com.dranerel.distribution.bean.BeanIncomeStatisticsProduct;
import com.dranerel.framework.api.service.DistShareApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class CommissionDetailActivity extends ApActivity implements View.OnTouchListener {

    // 需要的字段参数
    public final static String EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID";
    public final static String EXTRA_LIST_TYPE = "EXTRA_LIST_TYPE";
    /**
     * Last successful statistics response; bindProductStatistics reads its data.
     */
    private BeanIncomeStatisticsProduct productStatistics;
    /**
     * Start offset for the next order-list request: refreshData resets it to 0, and each
     * successful response replaces it with the server's startNum, so load-more continues where the
     * last page ended.
     */
    private int pageStart = 0;
    private int pageSize = 10;
    private String contentId;
    private String shareId;
    private String listType;
    private boolean isFromMyText;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private TextView noDataView, titleView, priceView, shareTimeView, orderTimeView, totalCommissionView;
    private LoadMoreListViewContainer loadMoreContainer;

    private OrderAdapter adapter;
    private LinearLayout priceLayout, tipLayout;
    private SimpleDraweeView imageView;
    private TextView rightButton;
    /**
     * True from refreshData until an order-list response arrives or the activity pauses; while
     * set, refreshData does nothing.
     */
    private boolean firstPageLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_commission_detail);
        // Extras are read by the literal keys shown: contentId selects the order list, shareId the
        // statistics, and isFromMyText hides the price.
        contentId = getIntent().getStringExtra("contentId");
        listType = getIntent().getStringExtra("listType");
        shareId = getIntent().getStringExtra("shareId");
        isFromMyText = getIntent().getBooleanExtra("isFromMyText",false);
        initView();
        // The first page is requested before the refresh frame exists; the autoRefresh that
        // initPtrFrame posts calls refreshData again, which returns early if this request is still
        // pending.
        refreshData();
        initPtrFrame();
        initLoadMore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics are requested on every resume, so the header counts update when the user
        // comes back to this screen.
        EventBus.getDefault().register(this);
        DistShareApi.initService().getIncomeStatistics(shareId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Only an order-list event clears this flag, and none is delivered while unregistered, so
        // it is cleared here to let the next refresh send a request.
        firstPageLoading = false;
    }

    public void initView() {
        findViewById(AppResources.DistResId.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView = (SimpleDraweeView) findViewById(AppResources.DistResId.imageIV);
        titleView = (TextView) findViewById(AppResources.DistResId.tv_title);
        priceView = (TextView) findViewById(AppResources.DistResId.tv_price);
        noDataView = (TextView) findViewById(AppResources.DistResId.noDataTV);
        priceLayout = (LinearLayout) findViewById(AppResources.DistResId.ll_price);
        shareTimeView = (TextView) findViewById(AppResources.DistResId.tv_share_time);
        orderTimeView = (TextView) findViewById(AppResources.DistResId.tv_order_time);
        totalCommissionView = (TextView) findViewById(AppResources.DistResId.tv_all_commission);
        tipLayout = (LinearLayout)findViewById(AppResources.DistResId.ll_tip);
        listView = (ListView) findViewById(AppResources.DistResId.lv);
        // Touches on the tip panel go to onTouch, which hides it after a downward drag.
        tipLayout.setOnTouchListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(AppResources.DistResId.ptrFrameView);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(AppResources.DistResId.loadmoreContainer);
        // Created here but attached to the list only in initLoadMore.
        adapter = new OrderAdapter(this, AppResources.DistResLayout.dist_commission_detail_item);
        rightButton = (TextView) findViewById(AppResources.DistResId.rightBtn);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DistWebActivity.class);
                intent.putExtra("url", AppConstants.URL_COMMISSION_RULES);
                intent.putExtra("EXTRA_TITLE", context.getString(AppResources.AppStrings.dist_text_commission_rules));
                context.startActivity(intent);
            }
        });
    }

    public void refreshData() {
        if (firstPageLoading) {
            return;
        }
        firstPageLoading = true;
        // A start of 0 also tells the order-list handler to clear the adapter before adding the
        // response.
        pageStart = 0;
        DistShareApi.initService().getIncomeOrderList(contentId, pageStart, pageSize);
    }

    private void initLoadMore(){
        // 设置刷出更多
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Uses the pageStart left by the last response and does not check
                // firstPageLoading.
                DistShareApi.initService().getIncomeOrderList(contentId, pageStart, pageSize);
            }
        });
        listView.setAdapter(adapter);
    }

    private void initPtrFrame() {
        PtrHeaderView header = HeaderFactory.createHeader(this.context, refreshLayout);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setHeaderView(header.getView());
        refreshLayout.addPtrUIHandler(header.getPtrUIHandler());
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // The delay lets the layout finish first; autoRefresh shows the header and calls
        // onRefreshBegin, which runs refreshData.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    private void bindProductStatistics(){
        ImageLoader.loadImage(imageView, Uri.parse(productStatistics.data.itemImg));
        titleView.setText(productStatistics.data.itemTitle);
        // 来自我的文章时不显示价格
        if (isFromMyText) {
            // INVISIBLE keeps the layout's space, so the views beside it do not move.
            priceLayout.setVisibility(View.INVISIBLE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(PriceFormatter.formatPrice(productStatistics.data.salePrice));
        }
        shareTimeView.setText(productStatistics.data.shareCount);
        orderTimeView.setText(productStatistics.data.orderCount);
        totalCommissionView.setText(PriceFormatter.formatPrice(productStatistics.data.totalIncome));
    }


    public void onEvent(BeanIncomeStatisticsProduct bean) {
        // Success updates the header; an error code shows the generic network message; any other
        // code shows the server's desc text.
        if (bean.isSuccessCode()) {
            productStatistics = bean;
            bindProductStatistics();
        } else if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(AppResources.AppStrings.text_network_error));
        } else {
            ToastUtil2.show(context, bean.desc);
        }
    }

    public void onEvent(BeanIncomeOrderList bean) {
        // Cleared for every outcome, so a later refresh can request the first page again.
        firstPageLoading = false;
        if(refreshLayout!=null){
            refreshLayout.refreshComplete();
            dismissLoadingDialog();
        }
        if (bean.isSuccessCode()) {
            // Both branches reduce to loadMoreFinished(isEmpty, !isEmpty): a page of 10 items
            // gives (false, true) and keeps load-more on, an empty page gives (true, false) and
            // stops it.
            if (pageStart == 0) {
                adapter.clear();
                if (bean.data.list.isEmpty()) {
                    loadMoreContainer.loadMoreFinished(true, false);
                } else {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                }
            } else {
                if (bean.data.list.isEmpty()) {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), false);
                } else {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                }
            }

            adapter.addAll(bean.data.list);
            // Checked after adding, so an empty later page keeps the items already shown; only an
            // empty first page shows the no-data text.
            if (adapter.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            // If the server returns startNum 10 after a first page of 10, the next load-more asks
            // for items from 10.
            pageStart = bean.data.startNum;
        } else if (bean.isErrorCode()) {
            // A failed request hides the list and stops further load-more until a refresh
            // succeeds.
            refreshLayout.setVisibility(View.GONE);
            ToastUtil2.show(context, getString(AppResources.AppStrings.text_network_error));
            loadMoreContainer.loadMoreFinished(true, false);
        } else {
            refreshLayout.setVisibility(View.GONE);
            ToastUtil2.show(context, bean.desc);
            loadMoreContainer.loadMoreFinished(true, false);
        }
    }

    /**
     * Binds one order per row; BaseListAdapter supplies the clear and addAll used by the
     * order-list handler.
     */
    public class OrderAdapter extends BaseListAdapter<BeanIncomeOrderList.OrderItem> {
        public OrderAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, BeanIncomeOrderList.OrderItem item) {
            helper.setText(AppResources.DistResId.tv_order_id, item.orderNo);
            // The commission is turned into a string with + "" for formatPrice, while the next
            // line appends it raw after the pay-money label.
            helper.setText(AppResources.DistResId.tv_earn_commission, PriceFormatter.formatPrice(item.commission + ""));
            helper.setText(AppResources.DistResId.payMoneyTitleTV, getString(AppResources.AppStrings.commission_detail_tetail_pay_money)+item.commission);
            helper.setText(AppResources.DistResId.tv_time, item.createTime);
        }
    }

    /**
     * Y of the last ACTION_DOWN in pixels relative to the tip panel, compared with later MOVE and
     * UP positions.
     */
    private float touchDownY;
    private float touchMoveY;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY =motionEvent.getY();
                Logger.log("initial_y:" + touchDownY);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                touchMoveY =motionEvent.getY();
                Logger.log("initial_y:" + touchDownY + "y:" + touchMoveY);
                if(touchMoveY-touchDownY>50){
                    tipLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        return true;
    }
}
