/*
 * Binds the base container to a ListView. getListView reads the first child and keeps it, and the
 * footer methods pass their view to that ListView's own footer list. The base calls getListView in
 * onFinishInflate before it adds any footer, so listView is set by the time addFooterView and
 * removeFooterView run.
 */
package com.dranerel.framework.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load-more container for a ListView, which must be its first child.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        listView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        listView.removeFooterView(view);
    }

    @Override
    protected AbsListView getListView() {
        // The cast throws ClassCastException when the first child is not a ListView.
        listView = (ListView) getChildAt(0);
        return listView;
    }
}
