package com.dranerel.framework.widget.nextlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;

/**
 * Holds one page of a PullToNextLayout: it inflates the item's layout into itself and lets the item
 * set it up.
 */
public class PullToNextView extends FrameLayout {

    private final NextLayoutItem item;
    private final View contentView;

    public PullToNextView(Context context, NextLayoutItem item, int position) {
        super(context);
        this.item = item;
        this.contentView = LayoutInflater.from(context).inflate(item.getLayoutId(), this, false);
        addView(contentView);
        item.initView(position, contentView, this);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Whether the page's scrolling view can still move in direction (negative: up, positive: down).
     */
    boolean canScroll(int direction) {
        View scrollable = item.getScrollableView();
        return scrollable != null && scrollable.canScrollVertically(direction);
    }
}
