/*
 * Shows a paged list of activities in a RecyclerView inside a pull-to-refresh frame, with a
 * back-to-top button. Pulling down and the first onCreate both call requestData, which resets the
 * offset to 0. Scrolling to the end of the wrapper adapter asks for the next 10 items from the
 * current offset. Results are handled in onEvent, which replaces or appends adapter data depending
 * on startNum and then stores the next offset from the response. The view registers with
 * EventBusUtil in its constructor and unregisters in onDetach.
 */
package com.dranerel.android.template.home.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanActivityList;
import com.dranerel.android.template.home.adapter.ActivityDefaultViewType;
import com.dranerel.android.template.home.adapter.ActivityStyle5ViewType;
import com.dranerel.framework.api.service.HomeApi;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.widget.adapter.recyclerview.RebateHomeAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.ToastUtil2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class ActivityView extends ApView {
    private RecyclerView recyclerView;
    private RebateHomeAdapter adapter;
    private HeaderRecyclerAdapter wrapperAdapter;

    /**
     * Limits the automatic refresh to the first onCreate call.
     */
    private boolean loaded = false;
    /**
     * Offset for the next page request. While it is 0, the next successful response replaces the
     * list; any other value makes the response get appended.
     */
    private int startNum = 0;
    private PtrClassicFrameLayout ptrFrame;
    private View rootView;

    public ActivityView(Context context) {
        super(context);
        EventBusUtil.register(this);
        initViews();
    }

    private void initViews() {
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_view_tempate, this);
        findViewById(R.id.backTopBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // recyclerView is assigned later in initRecyclerView, hence the null check.
                if (recyclerView != null)
                    recyclerView.scrollToPosition(0);
            }
        });

        initPtrFrame();
        initRecyclerView();
    }

    private void requestData() {
        // Resetting to 0 before the request makes onEvent treat the answer as a fresh list rather
        // than another page.
        startNum = 0;
        HomeApi.initService().getActivityList(startNum, 10);
    }

    public synchronized void onEvent(BeanActivityList bean) {
        // The refresh is completed before the result is checked, so the header collapses on both
        // success and failure.
        if (ptrFrame != null) ptrFrame.refreshComplete();
        if (bean.isSuccessCode() && bean.data != null) {
            if (startNum == 0) {
                // 初始化或刷新
                adapter.setData(bean.data.list);
            } else {
                // 加载更多
                adapter.addData(bean.data.list);
            }
            wrapperAdapter.notifyDataSetChanged();

            // An empty page turns load-more off and any non-empty page keeps it on, so paging
            // stops only after the server returns nothing.
            if (bean.data.list != null && bean.data.list.size() > 0) {
                wrapperAdapter.setHasMore(true);
            } else {
                wrapperAdapter.setHasMore(false);
            }

            // The response supplies the next offset. For example, a response with startNum 10
            // makes the next load-more call getActivityList(10, 10).
            startNum = bean.data.startNum;
        } else {
            if (!TextUtils.isEmpty(bean.desc))
                ToastUtil2.showToast(context, bean.desc);
        }
    }

    private void initPtrFrame() {
        ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The recycler view is checked instead of the content argument, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the refresh starts when the finger is released. The header
        // stays shown until refreshComplete is called in onEvent.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.activityRV);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new RebateHomeAdapter<>(context, new ArrayList<>());
        adapter.addItemViewType(new ActivityStyle5ViewType());
        adapter.addItemViewType(new ActivityDefaultViewType());
        wrapperAdapter = new HeaderRecyclerAdapter<>(adapter);
        wrapperAdapter.setContext(context);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page from the offset stored by the last successful onEvent.
                HomeApi.initService().getActivityList(startNum, 10);
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button is shown once the first visible item is past index 10, for example at
                // 11. It is hidden again when the list scrolls back near the top.
                int position = layoutManager.findFirstVisibleItemPosition();
                findViewById(R.id.backTopBtn).setVisibility(position > 10 ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!loaded) {
            // autoRefresh is posted to run on the frame 100 ms later. It starts the frame's
            // refresh, whose onRefreshBegin calls requestData.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrFrame.autoRefresh();
                }
            }, 100);
        }

        loaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusUtil.unregister(this);
    }
}
