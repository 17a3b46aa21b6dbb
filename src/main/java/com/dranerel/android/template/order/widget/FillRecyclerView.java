package com.dranerel.android.template.order.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that shows all its rows at full height, for use inside a ScrollView: it measures itself
 * as tall as its content and leaves scrolling to the page.
 */
public class FillRecyclerView extends RecyclerView {

    public FillRecyclerView(Context context) {
        this(context, null);
    }

    public FillRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
