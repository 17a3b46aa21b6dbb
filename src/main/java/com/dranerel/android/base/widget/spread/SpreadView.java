/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and adds a footer text that is shown while more
 * data loads. A pull-to-refresh reaches onRefresh, which reopens loading before it passes the
 * event to the client listener. Scrolling to the last position fires the load-more listener
 * through LoadMoreScrollListener. The flags loadingMore and loadMoreEnabled are the shared state:
 * the scroll listener sets loadingMore, finishLoadMore clears it and may close loading, and
 * resetLoadMore reopens it.
 */
package com.dranerel.android.base.widget.spread;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;

public class SpreadView extends ApView implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = SpreadView.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView loadingView;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private ScrollListener scrollViewListener;
    private LoadMoreScrollListener scrollListener;

    /**
     * loadingMore blocks repeat triggers while a load is in progress; loadMoreEnabled is turned
     * off once all data has been loaded.
     */
    private boolean loadingMore = false;
    private boolean loadMoreEnabled = true;

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.spread_view);
        initViews();
    }

    public SpreadView(Context context) {
        this(context, null);
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        loadingView = (TextView) findViewById(R.id.loadingTV);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // Created once here but attached only when a load-more listener is set, so release removes
        // this same instance.
        scrollListener = new LoadMoreScrollListener();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Load-more needs this call, or setLayoutManager with a grid or linear manager, because the
     * scroll check finds the last visible position only for those managers. It uses the context
     * inherited from ApView.
     */
    public void initRecyclerView() {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setHasFixedSize(boolean hasFixed) {
        recyclerView.setHasFixedSize(hasFixed);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clears both flags so that the next scroll to the end can trigger a load again; it runs on
     * every pull-to-refresh.
     */
    public void resetLoadMore() {
        loadingMore = false;
        setLoadMoreEnable(true);
    }

    public void setLoadMoreEnable(boolean _enable) {
        loadMoreEnabled = _enable;
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void startRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Always clears loadingMore and hides the footer. When itemCount reaches or passes
     * totalItemCount, for example 50 of 50, load-more is also disabled until resetLoadMore runs.
     */
    public void finishLoadMore(int itemCount, int totalItemCount) {
        // itemCount 当前数据条目，totalItemCount 全部数据条目
        if (itemCount < totalItemCount) {
            loadingMore = false;
        } else {
            loadingMore = false;
            setLoadMoreEnable(false);
        }
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onRefresh() {
        // Resets before the client is notified, so a refresh reopens load-more even after the end
        // of the data was reached.
        resetLoadMore();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(RefreshListener _listener) {
        // Registers this view, not the client, with the SwipeRefreshLayout, so every swipe passes
        // through onRefresh and its reset first.
        swipeRefreshLayout.setOnRefreshListener(this);
        refreshListener = _listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener _listener) {
        loadMoreListener = _listener;
        // Scroll listening starts only here, so without a load-more listener no scroll callbacks
        // reach the scroll-view listener either.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnScrollViewListener(ScrollListener _listener) {
        scrollViewListener = _listener;
    }

    @Override
    public void release() {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /************************************************************************************
     * Internal Classes
     ************************************************************************************/
    public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Assumes an adapter is attached. With no items there is no last position, so nothing
            // is checked.
            int totalItemCount = recyclerView.getAdapter().getItemCount();
            if (totalItemCount == 0) {
                return;
            }
            //判断RecyclerView的LayoutManager是哪一种
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // This placeholder stays for layout managers other than grid or linear, and the
            // end-of-list test then compares it.
            int lastVisibleItem = 10086;

            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem =  ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // 瀑布流暂不支持加载更多
            }
            // The scroll-view listener hears every scroll over a non-empty list, before any
            // load-more trigger.
            if (null != scrollViewListener) {
                scrollViewListener.onScrolled(recyclerView, dx, dy);
            }
            // Fires only when the final position is visible, e.g. position 9 of 10 items. loadingMore
            // is set before the listener runs, so a finishLoadMore called synchronously inside it
            // still clears it.
            if ((lastVisibleItem == totalItemCount - 1) && !loadingMore && loadMoreEnabled && null != loadMoreListener) {
                loadingMore = true;
                // The footer is shown before the callback runs and is hidden again by
                // finishLoadMore.
                loadingView.setVisibility(VISIBLE);
                loadMoreListener.onLoadMore();
            }
        }
    }

    /************************************************************************************
     * Interface Note
     ************************************************************************************/

    /* interface for listening scroll */
    public interface ScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /* interface for listening swipe refresh */
    public interface RefreshListener {
        void onRefresh();
    }

    /* interface for listening load more */
    public interface LoadMoreListener {
        void onLoadMore();
    }

}
