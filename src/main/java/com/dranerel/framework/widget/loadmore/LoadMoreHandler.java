/*
 * Callback the container invokes when it wants the next page loaded.
 */
package com.dranerel.framework.widget.loadmore;

public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer container);
}
