package com.dranerel.framework.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

    private GridViewWithHeaderAndFooter gridView;

    public LoadMoreGridViewContainer(Context context) {
        super(context);
    }

    public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        gridView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        gridView.removeFooterView(view);
    }

    /**
     * Rebinds gridView from the first child on each call. addFooterView and removeFooterView need
     * this to have run first, or gridView is null.
     */
    @Override
    protected AbsListView getListView() {
        View view = getChildAt(0);
        gridView = (GridViewWithHeaderAndFooter) view;
        return gridView;
    }
}
