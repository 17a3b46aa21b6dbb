/*
 * Extends ApScrollView so a caller can observe scroll changes through an interface that also
 * receives the scrolled view, which lets one listener tell several scroll views apart.
 */
package com.dranerel.android.template.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dranerel.framework.widget.spread.ApScrollView;

/**
 * ScrollView that reports every scroll change to a listener: ApScrollView, with a listener that is
 * also handed the view.
 */
public class ObservableScrollView extends ApScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps the given listener inside ApScrollView's scroll callback and forwards the positions
     * unchanged, with this view added as the first argument.
     */
    public void setScrollViewListener(final ScrollViewListener scrollViewListener) {
        setOnScrollLinstener(new OnScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                scrollViewListener.onScrollChanged(ObservableScrollView.this, x, y, oldx, oldy);
            }
        });
    }

    /**
     * Receives the new and previous scroll offsets together with the view that scrolled.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
