/*
 * Shows a paged group-buy list with pull-to-refresh, load-more, a back-to-top button and an
 * optional notice header. onCreate registers on EventBus, builds the views and requests the
 * notice, and the refresh frame requests the first page on its own shortly after setup. Page
 * requests go through GrouponManager and come back as GrouponList events: page 1 replaces the
 * adapter contents and later pages are appended. pageNo is shared, so refresh resets it to 1 and
 * load-more increments it before each request. An unread notice becomes a list header that marks
 * the notice read when it is closed.
 */
package com.dranerel.android.module.groupon.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.utils.ViewUtil;
import com.dranerel.android.base.widget.loadmore.LoadMoreContainer;
import com.dranerel.android.base.widget.loadmore.LoadMoreHandler;
import com.dranerel.android.base.widget.loadmore.LoadMoreListViewContainer;
import com.dranerel.android.module.groupon.adapter.GrouponListAdapter;
import com.dranerel.lib.base.utils.DensityUtil;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.module.groupon.api.GrouponManager;
import com.dranerel.lib.module.groupon.bean.GrouponList;
import com.dranerel.lib.module.groupon.bean.GrouponNotice;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class GrouponListActivity extends ApActivity {
    private static final String TAG = GrouponListActivity.class.getSimpleName();
    private static final int PAGE_SIZE = 10;
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private GrouponListAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_list_activity);

        EventBus.getDefault().register(this);

        initViews();

        loadNotice();
    }

    private void initViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.backTopBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });

        initPtrFrame();

        initList();
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final MaterialHeader header = new MaterialHeader(appContext);

        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // takes the height of its content.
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
                // A refresh starts only when listView can be pulled down, which is checked against
                // the list rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // The first load is this autoRefresh, which runs 100 ms after setup and reaches
        // refreshList through the handler above.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void refreshList() {
        pageNo = 1;
        GrouponManager.getInstance(appContext.getApplicationContext()).getGrouponList(pageNo, PAGE_SIZE);
    }

    private void loadNotice() {
        // The result arrives as a GrouponNotice event.
        GrouponManager.getInstance(appContext.getApplicationContext()).getNotice();
    }

    private void showNoticeHeader(String content) {
        // Inflated without a parent. The close button removes this same header and calls
        // markNoticeRead.
        final View headerView = LayoutInflater.from(appContext).inflate(R.layout.groupon_list_header_view, null);
        headerView.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.removeHeaderView(headerView);
                GrouponManager.getInstance(appContext.getApplicationContext()).markNoticeRead();
            }
        });
        TextView contentTV = (TextView) headerView.findViewById(R.id.bottomView);
        contentTV.setText(content);

        listView.addHeaderView(headerView);
    }

    private void initList() {
        adapter = new GrouponListAdapter(appContext);
        listView = (ListView) findViewById(R.id.commonLV);
        listView.setDividerHeight(0);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmoreContainer);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(false);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // pageNo is incremented before the request, so the first load-more after a refresh
                // asks for page 2.
                GrouponManager.getInstance(appContext.getApplicationContext()).getGrouponList(++pageNo, PAGE_SIZE);
            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first visible row is past index 10. Header
                // views count in that index.
                findViewById(R.id.backTopBtn).setVisibility(firstVisibleItem > 10 ? View.VISIBLE : View.GONE);
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * Both indicators are stopped for every result, and the loadMoreFinish(true, false) made here
     * is then followed by a second call chosen below. Page 1 clears the adapter. A later page
     * passes hasMore true while the held count plus this page is below totalNum, and false
     * otherwise. An error only logs the code.
     */
    public synchronized void onEvent(GrouponList bean) {
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(true, false);
        }

        if (bean.errCode == 0) {
            if (bean.obj.pageNo == 1) {// 第一页刷新数据
                adapter.clear();
                loadMoreContainer.loadMoreFinish(bean.obj.list.isEmpty(), true);
            } else {
                // The count used here is taken before this page is added, so the page's own
                // items are added to it. With totalNum 20 and 10 items held, page 2 ends paging.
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
    }

    public void onEvent(GrouponNotice bean) {
        if (bean.errCode == 0) {
            // Only a successful notice whose isRead is "0" gets a header; anything else adds
            // nothing.
            if (bean.obj.isRead.equals("0")) {
                showNoticeHeader(bean.obj.content);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered only on destroy, matching the register in onCreate, so results are still
        // handled while the activity is paused.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
