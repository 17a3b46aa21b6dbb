/*
 * Lists finance notices in pages, with pull-to-refresh and load-more. Requests go out through
 * DistMessageApi with a start offset. The rows change only when onEvent receives a
 * DistBeanMessageFortune on the default EventBus, which this activity joins in onCreate and leaves
 * in onDestroy. A refresh, either automatic shortly after setup or from pulling down, clears the
 * adapter and asks again from offset 0. Each successful non-empty page stores its startNum as the
 * offset the next load-more sends.
 */
package com.dranerel.distribution.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.distribution.bean.DistBeanMessageFortune;
import com.dranerel.distribution.message.adapter.SimpleMessageAdapter;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.DistMessageApi;
import com.dranerel.framework.utils.LogUtil;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class DistMessageFinanceListActivity extends ApActivity {
    private TextView titleTv;
    private ListView listView;
    protected LoadMoreListViewContainer loadMoreContainer;
    private SimpleMessageAdapter adapter;
    private RelativeLayout noDataView;
    /**
     * This is the offset sent with the next request: 0 after a reload, then replaced by each
     * non-empty page's startNum.
     */
    private int pageStart = 0;
    private static final int PAGE_SIZE = 10;
    private PtrClassicFrameLayout ptrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DistResLayout.dist_message_finance_list_activity);
        EventBus.getDefault().register(this);
        initViews();
        findViewById(DistResId.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        titleTv = (TextView) findViewById(DistResId.titleTV);
        titleTv.setText(getString(AppStrings.dist_text_finance_notice));
        noDataView = (RelativeLayout) findViewById(DistResId.noDataView);
        // The refresh handler uses adapter and listView, which initListView creates. Both
        // calls run before the delayed task set up below.
        initPtrFrame();
        initListView();
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(DistResId.ptrFrameView);
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Clearing first drops the old rows as soon as the pull starts, instead of leaving
                // them until the response arrives.
                adapter.clear();
                reloadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down may start a refresh only when the list is scrolled to its top; in
                // the middle of the list, a downward drag scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(true);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // autoRefresh opens the header and calls onRefreshBegin, so the first page loads about 100
        // ms after setup without any user gesture.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();

            }
        }, 100);
    }

    private void initListView() {
        listView = (ListView) findViewById(DistResId.financeLv);
        adapter = new SimpleMessageAdapter(context, DistResLayout.dist_message_finance_item);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(DistResId.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Asks for the page after the last one received, using the startNum of the last
                // non-empty response, or 0 after a reload.
                DistMessageApi.initService().getFortuneMessages(pageStart);
            }
        });


        listView.setAdapter(adapter);
    }

    /**
     * synchronized keeps two deliveries from updating the adapter, pageStart and the footer at the
     * same time on this activity.
     */
    public synchronized void onEvent(DistBeanMessageFortune bean) {
        // ptrFrame is set only inside initViews, which runs after registration, hence the null
        // check.
        if (ptrFrame != null) {
            // Runs for every response, success or failure, so the refresh header does not stay
            // open.
            ptrFrame.refreshComplete();
        }
        if (bean.isSuccessCode()) {
            adapter.setData(bean.data.list);
            // An empty or missing list leaves pageStart unchanged; for example, after a page with
            // startNum 10, an empty reply keeps 10.
            if (bean.data.list == null || bean.data.list.size() == 0) {
                loadMoreContainer.loadMoreFinished(false, true);
            } else {
                pageStart = bean.data.startNum;
                loadMoreContainer.loadMoreFinished(false, false);
            }
        } else {
            // On failure the rows and pageStart keep their previous state; loading more ends, so a
            // later load-more can ask again.
            loadMoreContainer.loadMoreFinished(false, true);
            ToastUtil2.show(context, getString(AppStrings.text_network_error));
        }
        LogUtil.debug("mDistMessageListAdapter.getCount() = " + adapter.getCount());
        // This is evaluated after every response, so a failed first load with no rows also shows
        // the no-data view.
        noDataView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void reloadData() {
        pageStart = 0;
        DistMessageApi.initService().getFortuneMessages(pageStart);
    }
}
