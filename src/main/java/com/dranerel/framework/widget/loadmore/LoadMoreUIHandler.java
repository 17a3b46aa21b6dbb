/*
 * Callbacks that drive the footer display through a load-more container's loading, finished,
 * waiting-for-click and error states.
 */
package com.dranerel.framework.widget.loadmore;

public interface LoadMoreUIHandler {
    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onWaitToLoadMore(LoadMoreContainer container);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
