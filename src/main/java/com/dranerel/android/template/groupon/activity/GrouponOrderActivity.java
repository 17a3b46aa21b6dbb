/*
 * Shows the user's group-buy orders in a paged, pull-to-refresh list filtered by four status tabs.
 * A tab change, a pull and the delayed autoRefresh all go through reload. reload cancels the
 * pending request, resets pageStart to 0 and requests the first page for currentStatus; load-more
 * requests the next page with the same status. Results arrive in onEvent(BeanGrouponOrder), which
 * EventBus calls for posted events, and they replace or extend the list depending on pageStart.
 * The activity registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.dranerel.android.template.groupon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanGrouponOrder;
import com.dranerel.android.template.groupon.adapter.GrouponOrderAdapter;
import com.dranerel.framework.api.service.GrouponApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.loadmore.LoadMoreContainer;
import com.dranerel.framework.widget.loadmore.LoadMoreHandler;
import com.dranerel.framework.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.CustomRadioGroup;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import retrofit2.Call;

public class GrouponOrderActivity extends ApActivity {
    private static final String TAG = GrouponOrderActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;

    /**
     * Offset of the next request. A value of 0 means the next successful reply replaces the list;
     * each successful reply then sets it to the reply's startNum.
     */
    private int pageStart = 0;
    private int tabIndex = 0;
    /**
     * Status values sent with order-list requests, one for each tab.
     */
    private String STATUS_ALL = "ALL";
    private String STATUS_ING = "ING";
    private String STATUS_SUC = "SUC";
    private String STATUS_FAILREFUND = "FAILREFUND";
    /**
     * Status sent with every list request. It stays null until a tab is checked, so any request
     * made before then sends null.
     */
    private String currentStatus;
    // The last list request, a reload's or a load-more's; reload cancels it so a late reply cannot
    // reach the new tab.
    private Call<BeanGrouponOrder> loadMoreCall;

    private GrouponOrderAdapter adapter;
    private CustomRadioGroup tabGroup;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private PtrClassicFrameLayout ptrFrame;
    private TextView noDataView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_order_activity);
        enableSwipe();
        // register to event bus
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        noDataView = (TextView) findViewById(R.id.noDataTV);
        findViewById(R.id.backBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // initTabs sets the tab listener and initPtrFrame sets up the refresh
        // header. Both callbacks read listView, which initListView assigns next, so they rely on
        // running after this method returns.
        initTabs();
        initPtrFrame();
        initListView();
    }

    private void initTabs() {
        tabGroup = (CustomRadioGroup) findViewById(R.id.tabView);
        tabGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                // An unknown id leaves tabIndex and currentStatus as they were, but reload still
                // runs and requests the previous status again.
                switch (checkedId) {
                    case R.id.tabRB1: {
                        tabIndex = 0;
                        currentStatus = STATUS_ALL;
                        break;
                    }
                    case R.id.tabRB2: {
                        tabIndex = 1;
                        currentStatus = STATUS_ING;
                        break;
                    }
                    case R.id.tabRB3: {
                        tabIndex = 2;
                        currentStatus = STATUS_SUC;
                        break;
                    }
                    case R.id.tabRB4: {
                        tabIndex = 3;
                        currentStatus = STATUS_FAILREFUND;
                        break;
                    }
                    default:
                        break;
                }
                reload();
            }
        });
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when listView is at its top. listView is assigned after
                // this handler is set, which works because the check runs only on a later touch or
                // refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // Runs after onCreate returns. autoRefresh goes through onRefreshBegin to reload, so the
        // first page is fetched for whatever currentStatus holds at that moment.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刚进入activity时候自动加载头部
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void reload() {
        // Cancelling first means an older reload or load-more for another status is not left
        // running. pageStart is then set to 0 and the list is scrolled to its first row before the
        // new request starts.
        if (loadMoreCall != null) loadMoreCall.cancel();
        pageStart = 0;
        listView.setSelection(0);
        loadMoreCall = GrouponApi.initService().getGrouponOrderList(pageStart, currentStatus);
    }

    private void initListView() {
        adapter = new GrouponOrderAdapter(context);
        listView = (ListView) findViewById(R.id.commonLV);
        listView.setDividerHeight(0);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Stored in loadMoreCall so that a tab change during a load-more can cancel it.
                // The request uses the pageStart from the last successful reply.
                loadMoreCall = GrouponApi.initService().getGrouponOrderList(pageStart, currentStatus);
            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Unlike the item list, the load-more footer is not finished up front here; each branch below
     * finishes it itself.
     */
    public synchronized void onEvent(BeanGrouponOrder bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();//结束刷新头部
        }
        if (bean.isSuccessCode()) {
            // Same paging rule as the item list: page 0 clears the rows first, and an empty later
            // page reports (true, false) to stop further loading.
            if (pageStart == 0) {
                adapter.clear();
                loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
            } else {
                if (bean.data.list.isEmpty()) {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), false);
                } else {
                    loadMoreContainer.loadMoreFinished(bean.data.list.isEmpty(), true);
                }
            }
            pageStart = bean.data.startNum;
            adapter.addAll(bean.data.list);
        } else {
            // On failure, the rows and pageStart are left unchanged and load-more is closed. No
            // error view is shown here; only the no-data check below reacts.
            loadMoreContainer.loadMoreFinished(true, false);
            Logger.error("get ProductGetActList code = " + bean.desc);
        }
        // Checked after either branch. For example, a failed first load leaves 0 rows and shows
        // noDataView, while a failed later page keeps the earlier rows and hides it.
        if(adapter.getCount()==0){
            noDataView.setVisibility(View.VISIBLE);
        }else{
            noDataView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this activity and from delivering order
        // replies to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
