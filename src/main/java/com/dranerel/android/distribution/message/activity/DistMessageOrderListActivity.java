/*
 * Paged grid of order notifications with pull-to-refresh and load-more. An auto-refresh 100 ms
 * after setup clears the grid and requests page 1. Reaching the grid end requests the next page.
 * Replies arrive as DistMessageOrderList through EventBus in onEvent, which appends rows and
 * updates the load-more state. pageNo is shared by the refresh, load-more and failure paths. On
 * destroy the current time is stored as the last read time in DistMessagePrefs.
 */
package com.dranerel.android.distribution.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.loadmore.GridViewWithHeaderAndFooter;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreGridViewContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.distribution.message.adapter.OrderListAdapter;
import com.dranerel.lib.base.utils.DensityUtil;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.distribution.message.bean.DistMessageOrderList;
import com.dranerel.lib.distribution.message.prefs.DistMessagePrefs;
import com.dranerel.lib.distribution.message.service.DistMessageService;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistMessageOrderListActivity extends ApActivity implements AdapterView.OnItemClickListener {

    private TextView titleText;
    private PtrClassicFrameLayout ptrFrame;
    private GridViewWithHeaderAndFooter gridView;
    private LoadMoreGridViewContainer loadMoreContainer;
    private RelativeLayout emptyView;
    private OrderListAdapter adapter;

    /**
     * Last page requested: reset to 1 on refresh, pre-incremented by load-more, and decremented on
     * a failed reply.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_message_order_list_activity);
        EventBus.getDefault().register(this);
        initViews();
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Written before super.onDestroy.
        DistMessagePrefs.getInstance(appContext).setLastReadTime(System.currentTimeMillis());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(getString(R.string.dist_text_order_notice));
        emptyView = (RelativeLayout) findViewById(R.id.noDataView);
        initRefresh();
        initGridView();
    }

    private void initRefresh() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(appContext, 15), 0, DensityUtil.dip2px(appContext, 10));
        header.setPtrFrameLayout(ptrFrame);

        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                adapter.clear();
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when gridView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }
        });

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(true);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        // Deferred so autoRefresh runs after onCreate has finished.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initGridView() {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);
        adapter = new OrderListAdapter(appContext, R.layout.dist_message_order_item);

        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: from page 1 the first load-more asks for page 2.
                DistMessageService.getInstance(getApplicationContext()).requestOrderList(++pageNo, PAGE_SIZE);
            }
        });

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Every reply first ends the refresh animation. Page 1 replaces the grid. After appending, the
     * adapter count is compared with totalNum: 10 of 15 keeps loading enabled, 15 of 15 turns it
     * off. On failure, pageNo is rolled back (never below 1) so the next load-more repeats the
     * failed page.
     */
    public synchronized void onEvent(DistMessageOrderList bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }

        if (bean.errCode == 0) {
            if (bean.obj.pageNo == 1) {
                adapter.clear();
                // For page 1 an empty list is reported to the container as an empty result.
                loadMoreContainer.loadMoreFinish(bean.obj.orderNotifyList.isEmpty(), true);
            }
            adapter.addAll(bean.obj.orderNotifyList);
            if (adapter.getCount() < bean.obj.totalNum) {
                // More remain by count, but this page's own emptiness is passed along, so an empty
                // page is reported as empty.
                loadMoreContainer.loadMoreFinish(bean.obj.orderNotifyList.isEmpty(), true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        } else {
            if (pageNo > 1) {
                pageNo--;
            }
            loadMoreContainer.loadMoreFinish(false, true);
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }

        Logger.d("mDistMessageListAdapter.getCount() = " + adapter.getCount());
        // Shows the empty view whenever the adapter holds no rows after any reply.
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void refreshData() {
        pageNo = 1;
        DistMessageService.getInstance(appContext.getApplicationContext()).requestOrderList(pageNo, PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
