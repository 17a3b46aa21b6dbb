/*
 * Shows system notices in a paged grid with pull-to-refresh and load-more. A pull-down, or the
 * auto-refresh posted shortly after creation, clears the adapter and asks DistMessageManager for
 * page 1; scrolling to the end increments pageNo and asks for the next page. Replies reach onEvent
 * as DistMessageList events on the EventBus, and onEvent merges them into the adapter and updates
 * the load-more footer and the empty view. pageNo is the cursor shared by the request handlers and
 * onEvent, and tapping a notice opens DistMessageDetailActivity with its nid.
 */
package com.dranerel.android.distribution.message.activity;

import android.content.Intent;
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
import com.dranerel.android.distribution.message.adapter.DistMessageAdapter;
import com.dranerel.lib.base.util.DensityUtil;
import com.dranerel.lib.distribution.message.manager.DistMessageManager;
import com.dranerel.lib.distribution.message.storage.DistMessageReadManager;
import com.dranerel.lib.distribution.message.bean.DistMessageBean;
import com.dranerel.lib.distribution.message.bean.DistMessageList;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 消息模块 - 系统通知列表页。
 */
public class DistMessageSystemListActivity extends ApActivity implements AdapterView.OnItemClickListener {
    private PtrClassicFrameLayout ptrFrameLayout;// 下拉刷新布局
    private GridViewWithHeaderAndFooter gridView; // 表格视图。
    private DistMessageAdapter adapter;
    private LoadMoreGridViewContainer loadMoreContainer;
    private TextView titleView; // 标题栏标题。
    private RelativeLayout noDataView; // 无数据处理视图。

    private static final int PAGE_SIZE = 10;// 每页的数据条数。
    /**
     * Starts at 1. onLoadMore increments it before requesting, and onEvent decrements it again
     * when a later page fails, so the next scroll retries the same page.
     */
    private int pageNo = 1;// 当前请求的页码。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dist_message_list_activity);

        // Registered before initViews, whose posted auto-refresh sends the first request, so the
        // DistMessageList reply is delivered here; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
        this.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 记录离开页面的时间。
        DistMessageReadManager.getInstance(appContext).saveReadTime(System.currentTimeMillis());

        super.onDestroy();
        // Stops event delivery to the destroyed activity, balancing the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.titleTV);
        titleView.setText(getString(R.string.dist_text_system_notice));
        noDataView = (RelativeLayout) this.findViewById(R.id.noDataView);

        initPtrLayout();
        initGridView();
    }

    /**
     * 初始化下拉刷新列表。
     */
    private void initPtrLayout() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);

        //header
        final MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // takes the height of its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtil.dip2px(appContext, 15.0f), 0, DensityUtil.dip2px(appContext, 10.0f));
        header.setPtrFrameLayout(ptrFrameLayout);

        ptrFrameLayout.setPinContent(true);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Empties the grid as soon as a refresh starts. onEvent clears it once more when
                // page 1 arrives, so a late reply cannot leave stale rows on top.
                adapter.clear();
                requestFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the gridView itself rather than the frame's content view, so a pull only
                // starts a refresh when the grid is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, gridView, header);
            }
        });
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setPullToRefresh(true);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // The first load goes through onRefreshBegin, just like a manual pull, 100 ms after setup.
        // It clears the adapter and requests page 1 with the header showing.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    private void initGridView() {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.productGV);

        adapter = new DistMessageAdapter(appContext, R.layout.dist_message_item);
        loadMoreContainer = (LoadMoreGridViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // For example, after page 1 is loaded the first scroll to the end requests page 2
                // with size 10.
                pageNo++;
                DistMessageManager.getInstance(appContext.getApplicationContext()).requestNoticeList(pageNo, PAGE_SIZE);
            }
        });

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Handles both success and failure of any page request. For example, with totalNum 25, page 1
     * gives 10 rows (more to load), page 2 gives 20, and page 3 gives 25, which reaches totalNum
     * and turns load-more off.
     */
    public synchronized void onEvent(DistMessageList bean) {
        if (ptrFrameLayout != null) {
            // Ends the refresh animation on every reply, successful or not.
            ptrFrameLayout.refreshComplete();
        }

        if (bean.errCode == 0) {
            // A page-1 reply replaces the list instead of appending to it.
            if (bean.obj.pageNo == 1) {
                adapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.noticeList.isEmpty(), true);
            }

            adapter.addAll(bean.obj.noticeList);

            // Load-more stays enabled while fewer items are shown than the server's totalNum.
            if (adapter.getCount() < bean.obj.totalNum) {
                loadMoreContainer.loadMoreFinish(bean.obj.noticeList.isEmpty(), true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        } else {
            // A failed page 1 only shows the toast. For a later page, pageNo goes back by one, so
            // a failed page 3 leaves pageNo at 2 and the next scroll asks for page 3 again.
            if (pageNo > 1) {
                pageNo--;
                loadMoreContainer.loadMoreFinish(false, true);
            }
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }

        // Runs after both branches, so the empty view also appears when page 1 fails and the grid
        // is empty.
        if (adapter.getCount() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void requestFirstPage() {
        pageNo = 1;
        DistMessageManager.getInstance(appContext.getApplicationContext()).requestNoticeList(pageNo, PAGE_SIZE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the adapter's items, such as a footer row.
        if (position < adapter.getCount()) {
            DistMessageBean bean = (DistMessageBean)adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("nid", bean.nid);
            intent.setClass(appContext, DistMessageDetailActivity.class);
            startActivity(intent);
        }
    }
}
