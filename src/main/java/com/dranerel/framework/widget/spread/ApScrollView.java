/*
 * A ScrollView that passes every change of its scroll position to one optional OnScrollListener,
 * after the ScrollView has handled it.
 */
package com.dranerel.framework.widget.spread;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each change of its scroll position.
 */
public class ApScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public ApScrollView(Context context) {
        super(context);
    }

    public ApScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollLinstener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
        // previous ones.
        if (onScrollListener != null) {
            onScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
