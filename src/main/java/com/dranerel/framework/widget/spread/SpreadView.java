/*
 * Compound view that combines a pull-to-refresh frame, a RecyclerView and a loading label, and
 * turns the scroll position into load-more requests. A pull or auto-refresh starts the frame's
 * handler, which clears the load-more state and later calls the refresh listener; the caller ends
 * the refresh with refreshComplete. Scrolling to the last row sets loadingMore, shows the label
 * and calls the load-more listener. The caller must then answer with updateLoadMore, setHasMore,
 * noMoreData or finishLoadMore, or no further request is made.
 */
package com.dranerel.framework.widget.spread;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ApPtrFrameLayout;
import com.dranerel.framework.widget.view.ApView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class SpreadView extends ApView {
    private static final String TAG = SpreadView.class.getSimpleName();

    private RecyclerView recyclerView;
    private TextView loadingView;
    /**
     * True while a load-more request is outstanding; it blocks repeat requests from later scroll
     * events.
     */
    private boolean loadingMore = false;
    /**
     * Cleared once the data runs out; only finishLoadMore or setLoadMoreEnable(true) set it again,
     * and every refresh calls finishLoadMore.
     */
    private boolean loadMoreEnabled = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollViewListener scrollViewListener;
    private ApPtrFrameLayout ptrFrameLayout;
    private LoadMoreScrollListener scrollListener;

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initView looks up its children by id.
        this.setContentView(AppResources.Layout2.spread_view);
        initView();
    }

    public SpreadView(Context context) {
        this(context, null);
    }

    private void initView() {
        ptrFrameLayout = (ApPtrFrameLayout) findViewById(AppResources.Id.ptrFrameView);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        loadingView = (TextView) findViewById(AppResources.Id.loadingTV);
        recyclerView = (RecyclerView) findViewById(AppResources.Id.recycleView);
        scrollListener = new LoadMoreScrollListener();
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrameLayout);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header.getView());
        ptrFrameLayout.addPtrUIHandler(header.getPtrUIHandler());
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not while still pulling; the header then stays visible until refreshComplete.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        // Starts a refresh 100 ms after construction, so the refresh listener runs once at startup
        // if it has been set by then.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        }, 100);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Uses a vertical LinearLayoutManager, one of the two manager types from which the scroll
     * listener can read the last visible row.
     */
    public void initRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void finishLoadMore() {
        loadingMore = false;
        setLoadMoreEnable(true);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return ptrFrameLayout.isRefreshing();
    }

    public void refreshComplete() {
        ptrFrameLayout.refreshComplete();
    }

    public void autoRefresh() {
        ptrFrameLayout.autoRefresh();
    }

    /**
     * Ends a load-more round: 40 of 50 keeps loading enabled, while 50 of 50 disables it. In both
     * cases the label is hidden.
     */
    public void updateLoadMore(int currentCount, int totalCount) {
        if (currentCount < totalCount) {
            loadingMore = false;
        } else {
            loadingMore = false;
            setLoadMoreEnable(false);
        }
        loadingView.setVisibility(GONE);
    }

    public void noMoreData() {
        loadingMore = false;
        setLoadMoreEnable(false);
        loadingView.setVisibility(GONE);
    }

    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            loadingMore = false;
        } else {
            loadingMore = false;
            setLoadMoreEnable(false);
        }
        loadingView.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener OnRefreshListener) {
        this.refreshListener = OnRefreshListener;
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the load-more state here lets the list request more after a refresh,
                // even if an earlier round disabled loading.
                finishLoadMore();
                if (refreshListener != null) {
                    ptrFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListener.onRefresh();

                        }
                    }, ptrFrameLayout.getDurationToCloseHeader());
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the frame's content view, so a pull only
                // starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener OnLoadMoreListener) {
        this.loadMoreListener = OnLoadMoreListener;
        // The scroll listener is attached only here, so without a load-more listener, scrolling
        // neither triggers load-more nor reaches the scroll view listener.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnScrollViewListener(OnScrollViewListener OnScrollViewListener) {
        this.scrollViewListener = OnScrollViewListener;
    }

    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // An empty adapter ends the check early, which also skips the scroll view listener.
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            if (totalItemCount == 0)
                return;
            int lastVisibleItem = 10086;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Grid and linear managers report the last visible adapter position; a staggered or
            // any other manager leaves the initial value in place.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            }
            if (scrollViewListener != null)
                scrollViewListener.onScrolled(recyclerView, dx, dy);
            // The flag is set before onLoadMore runs, so a listener that reports back
            // synchronously clears it and hides the loading view.
            if ((lastVisibleItem == totalItemCount - 1) && !loadingMore && loadMoreEnabled) {
                // For example, with 20 rows the check passes once position 19 is visible, no
                // request is pending and loading is enabled.
                if (loadMoreListener != null) {
                    loadingMore = true;
                    loadingView.setVisibility(View.VISIBLE);
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnScrollViewListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    @Override
    public void onDetach() {
        // Undoes the addOnScrollListener call made in setOnLoadMoreListener.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public void setAutoRefresh(boolean type) {
        ptrFrameLayout.autoRefresh(type);
    }
}
