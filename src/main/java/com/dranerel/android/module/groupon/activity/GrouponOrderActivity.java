/*
 * Shows group-buy orders filtered by one of four status tabs, with pull-to-refresh, load-more and
 * a no-data label. Changing tab sets orderStatus and refreshes, and refresh resets pageNo to 1,
 * scrolls to the top and requests page 1 through GrouponManager. Load-more increments pageNo and
 * requests the next page. Results come back as GrouponOrder events while the EventBus registration
 * lasts, from onCreate to onDestroy. Stale later-page results are dropped, page 1 replaces the
 * list, later pages are appended, and the no-data label follows the adapter count.
 */
package com.dranerel.android.module.groupon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.groupon.adapter.GrouponOrderAdapter;
import com.dranerel.lib.base.utils.DensityUtil;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.module.groupon.api.GrouponManager;
import com.dranerel.lib.module.groupon.bean.GrouponOrder;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class GrouponOrderActivity extends ApActivity {
    private static final String TAG = GrouponOrderActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    private TextView noDataView;
    private RadioGroup tabGroup;
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private GrouponOrderAdapter adapter;
    /**
     * Status sent with every order request: tabRB1 to tabRB4 set 0 to 3, and the field starts at
     * 0.
     */
    private int orderStatus = 0;
    /**
     * Page of the latest request. onEvent compares it with a result's page to drop stale ones.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_order_activity);

        EventBus.getDefault().register(this);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noDataView = (TextView) findViewById(R.id.noDataTV);

        initTabs();
        initPtrFrame();
        initList();
    }

    private void initTabs() {
        tabGroup = (RadioGroup) findViewById(R.id.tabView);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the four tabs keeps the previous status but still triggers
                // a refresh.
                switch (checkedId) {
                    case R.id.tabRB1:
                        orderStatus = 0;
                        break;
                    case R.id.tabRB2:
                        orderStatus = 1;
                        break;
                    case R.id.tabRB3:
                        orderStatus = 2;
                        break;
                    case R.id.tabRB4:
                        orderStatus = 3;
                        break;
                }
                // Every tab change reloads from page 1 with the new status.
                refreshList();
            }
        });
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(appContext);

        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes the
        // height of its content.
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(-1, -2);
        header.setLayoutParams(params);
        header.setPadding(0, DensityUtil.dpToPx(appContext, 15.0F), 0, DensityUtil.dpToPx(appContext, 10.0F));
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setPinContent(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when listView is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first order request is this autoRefresh, which runs 100 ms after setup
                // through the handler's refreshList.
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void refreshList() {
        pageNo = 1;
        // Jumps to the first row before the page 1 request goes out, so the list sits at the top
        // when its contents are replaced.
        listView.setSelection(0);
        GrouponManager.getInstance(appContext.getApplicationContext()).getGrouponOrders(orderStatus, pageNo, PAGE_SIZE);
    }

    private void initList() {
        adapter = new GrouponOrderAdapter(appContext);
        listView = (ListView) findViewById(R.id.commonLV);
        listView.setDividerHeight(0);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo is incremented before the request and keeps the current orderStatus, so
                // paging stays on the selected tab.
                GrouponManager.getInstance(appContext.getApplicationContext()).getGrouponOrders(orderStatus, ++pageNo, PAGE_SIZE);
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

    public synchronized void onEvent(GrouponOrder bean) {
        // A successful result for page 2 or later is dropped when its pageNo differs from the
        // field, for example page 3 arriving after a tab change reset pageNo to 1. A dropped
        // result leaves every indicator as it was. Page 1 results and errors always go through.
        if (bean.errCode == 0 && bean.obj.pageNo > 1 && bean.obj.pageNo != pageNo) {
            return;
        }
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(true, false);
        }

        // After loadMoreFinish(true, false) above, a second call is chosen here. Page 1 clears the
        // adapter. A later page passes hasMore true while the held count plus this page is below
        // totalNum, so with a total of 25 and 20 held, a page of 5 ends paging.
        if (bean.errCode == 0) {
            if (bean.obj.pageNo == 1) {// 第一页刷新数据
                adapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                // The count used here is taken before this page is added, so the page's own
                // orders are added to it. With totalNum 20 and 10 held, page 2 ends paging.
                if (adapter.getCount() + bean.obj.list.size() < bean.obj.totalNum) {
                    loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }
            adapter.addData(bean.obj.list);
        } else {
            loadMoreContainer.loadMoreFinish(true, false);
            Logger.d("get ProductGetActList code = " + bean.errCode);
        }

        // Runs after every handled result, errors included, so the label shows whenever the list
        // ends up empty.
        if (adapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so results are still handled while the activity is
        // paused.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
