/*
 * Paged list of finance notifications with pull-to-refresh and load-more. 100 ms after setup an
 * auto-refresh fires onRefreshBegin, which clears the list and requests page 1. Reaching the list
 * end requests the next page. Each reply comes back as a DistFinanceBean through EventBus in
 * onEvent, which appends rows and tells the load-more container whether more remain. pageNo is
 * shared by the refresh, load-more and failure paths. On destroy the current time is stored as the
 * last read time.
 */
package com.dranerel.android.distribution.message.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.lib.base.utils.DensityUtil;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.distribution.message.bean.DistFinanceBean;
import com.dranerel.lib.distribution.message.prefs.DistMessagePrefs;
import com.dranerel.lib.distribution.message.service.DistMessageService;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class DistMessageFinanceListActivity extends ApActivity {

    private TextView titleText;
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    protected LoadMoreListViewContainer loadMoreContainer;
    private RelativeLayout emptyView;
    private FinanceListAdapter adapter;

    /**
     * Last page requested: reset to 1 on refresh, increased before each load-more request, and
     * decreased again when a request fails.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_message_finance_list_activity);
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
        // Stamped before super.onDestroy, using the activity's appContext.
        DistMessagePrefs.getInstance(appContext).setLastReadTime(System.currentTimeMillis());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(getString(R.string.dist_text_finance_notice));
        emptyView = (RelativeLayout) findViewById(R.id.noDataView);
        initRefresh();
        initListView();
    }

    private void initRefresh() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        MaterialHeader header = new MaterialHeader(appContext);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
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
                // A pull starts a refresh only when listView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(true);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        // Posting defers autoRefresh until after onCreate has returned and the frame is attached.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.financeLv);
        adapter = new FinanceListAdapter(appContext, R.layout.dist_message_finance_item);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Pre-increment: from pageNo 1, the first load-more asks for page 2.
                DistMessageService.getInstance(getApplicationContext()).requestFinanceList(++pageNo, PAGE_SIZE);
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * refreshComplete runs for every reply, success or failure, so the header always retracts.
     * Example with totalNum 25 and PAGE_SIZE 10: after pages 1 and 2, the count is 20 < 25, so
     * load-more stays enabled; after page 3, the count is 25, so it is turned off. On failure,
     * pageNo steps back (never below 1) so the same page is requested again.
     */
    public synchronized void onEvent(DistFinanceBean bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }

        if (bean.errCode == 0) {
            // A page-1 reply replaces the whole list, covering both refresh and auto-refresh.
            if (bean.obj.pageNo == 1) {
                adapter.clear();
                if(bean.obj.list != null) {
                    // Reports whether the first page was empty; this is skipped when the list is
                    // null.
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                }
            }
            adapter.addAll(bean.obj.list);
            if (adapter.getCount() < bean.obj.totalNum) {
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                Logger.d("loadMoreFinish : " + adapter.getCount() + "," + bean.obj.totalNum);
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
        // The empty view appears whenever no rows remain after a reply, including after a failed
        // first load.
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void refreshData() {
        pageNo = 1;
        DistMessageService.getInstance(appContext.getApplicationContext()).requestFinanceList(pageNo, PAGE_SIZE);
    }

    public class FinanceListAdapter extends BaseListAdapter<DistFinanceBean.FinanceInfo> {

        public FinanceListAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
            // Assigns the given context to the enclosing activity's appContext field.
            DistMessageFinanceListActivity.this.appContext = context;
        }

        @Override
        protected void convert(ViewHolder helper, DistFinanceBean.FinanceInfo item) {
            helper.setText(R.id.titleTv, item.title);
            helper.setText(R.id.contentTv, item.content);
            helper.setText(R.id.timeTv, item.notify_time);
        }
    }
}
