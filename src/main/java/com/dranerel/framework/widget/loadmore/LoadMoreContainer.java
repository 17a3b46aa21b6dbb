/*
 * Contract for a container that loads further pages as the list scrolls. Callers register the
 * loading handler and the UI handler, then report each page's outcome through loadMoreFinished or
 * showError.
 */
package com.dranerel.framework.widget.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {
    void setAutoLoadMore(boolean autoLoadMore);

    void setShowLoadingForFirstPage(boolean showLoading);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreView(View view);

    void loadMoreFinished(boolean emptyResult, boolean hasMore);

    void showError(int errorCode, String errorMessage);

    void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);
}
