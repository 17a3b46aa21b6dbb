/*
 * Subclasses supply the list through getListView and put footers into it through addFooterView and
 * removeFooterView. onFinishInflate fetches the list and replaces its scroll listener with one
 * that forwards every event to the caller's listener and also tracks whether the end is in view.
 * When scrolling stops at the end, onReachBottom either starts a request through
 * tryToPerformLoadMore or tells the UI handler to wait for a tap. isLoading, loadError, listEmpty
 * and hasMore are set by the request path and by the owner's loadMoreFinished or showError, and
 * they decide whether the next request may start.
 */
package com.dranerel.framework.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list (its first child) and asks the LoadMoreHandler for the next page when the list has
 * been scrolled to its end, showing the state in a footer view. The owner reports each page with
 * loadMoreFinished(empty, hasMore), or a failure with showError; no request is made while one is
 * running, after a failure, or once hasMore was false. Without auto load-more, the footer waits
 * for a tap instead.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    /**
     * The caller's own listener; the container takes the list's only scroll-listener slot, so it
     * passes each event on to this one first.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreHandler loadMoreHandler;

    private boolean isLoading;
    /**
     * Starts true, so the first request is allowed even before any page has been reported, and its
     * loading state is shown only when showLoadingForFirstPage is set.
     */
    private boolean listEmpty = true;
    private boolean autoLoadMore = true;
    private boolean loadError;
    private boolean hasMore = true;
    private boolean showLoadingForFirstPage;

    private View footerView;
    private AbsListView absListView;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        absListView = getListView();
        initAbsListView();
    }

    private void initAbsListView() {
        // A footer set before inflation was only stored, because the list did not exist yet; it is
        // attached now.
        if (footerView != null) {
            setLoadMoreView(footerView);
        }
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean isEnd;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                // The check runs only when scrolling comes to rest at the end, so a fling through
                // many rows leads to at most one request.
                if (scrollState == SCROLL_STATE_IDLE && isEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Counts the end as reached one row early, so a footer row that is still hidden
                // does not block it: with 20 items, first 15 and 4 visible, 15 + 4 = 19 >= 19 is
                // true. An empty list never counts as at its end.
                isEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void tryToPerformLoadMore() {
        // isLoading blocks a second request until the owner reports the first one through
        // loadMoreFinished or showError.
        if (isLoading || loadMoreHandler == null) {
            return;
        }
        // Only the first page may be asked for when nothing more is expected.
        if (!hasMore && !listEmpty) {
            return;
        }
        // Set before the handler is called, so a handler that calls loadMoreFinished synchronously
        // leaves isLoading false afterwards and not true.
        isLoading = true;
        // Later pages always show the loading state; for the first page (listEmpty) it is shown
        // only when showLoadingForFirstPage is set.
        if (loadMoreUIHandler != null && (!listEmpty || showLoadingForFirstPage)) {
            loadMoreUIHandler.onLoading(this);
        }
        loadMoreHandler.onLoadMore(this);
    }

    private void onReachBottom() {
        // After a failure, reaching the end again does nothing; only a footer tap clears
        // loadError.
        if (loadError) {
            return;
        }
        if (autoLoadMore) {
            tryToPerformLoadMore();
        } else if (hasMore && loadMoreUIHandler != null) {
            loadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        this.showLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public void setLoadMoreView(View view) {
        // Before inflation the view is only stored; initAbsListView calls back here once the list
        // exists.
        if (absListView == null) {
            footerView = view;
            return;
        }
        // A different footer that was attached earlier is taken out of the list before the new one
        // is added.
        if (footerView != null && footerView != view) {
            removeFooterView(footerView);
        }
        footerView = view;
        // A tap on the footer asks for the next page, also after a failure.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                tryToPerformLoadMore();
            }
        });
        addFooterView(view);
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        this.loadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    /**
     * Puts the default one-line footer under the list.
     */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(getContext());
        // Starts hidden; the footer is also the UI handler, so its own callbacks decide when it
        // appears.
        footer.setVisibility(GONE);
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    public void initDefaultFooter() {
        useDefaultFooter();
    }

    public void initFooter() {
        useDefaultFooter();
    }

    public void setupDefaultFooter() {
        useDefaultFooter();
    }

    @Override
    public void loadMoreFinished(boolean emptyResult, boolean hasMore) {
        loadError = false;
        // A report of an empty page with hasMore false still lets a later request through, because
        // of the check in tryToPerformLoadMore.
        listEmpty = emptyResult;
        isLoading = false;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        loadMoreFinished(emptyResult, hasMore);
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // Clearing isLoading lets a footer tap retry, while loadError keeps scrolling from
        // retrying on its own.
        isLoading = false;
        loadError = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView getListView();
}
