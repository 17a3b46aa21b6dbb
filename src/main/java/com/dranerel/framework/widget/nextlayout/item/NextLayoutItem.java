package com.dranerel.framework.widget.nextlayout.item;

import android.content.Context;
import android.view.View;

import com.dranerel.framework.widget.nextlayout.PullToNextView;

/**
 * One page of a PullToNextLayout: its layout, how its views are set up once inflated, and the view
 * inside it that scrolls. The page can be pulled on to the next one once that view is scrolled to
 * its end, and back to the previous one once it is scrolled to its top.
 */
public abstract class NextLayoutItem {

    protected Context context;

    public NextLayoutItem() {
    }

    public void init(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    /**
     * Called once, after the page's layout has been inflated into parent.
     */
    public abstract void initView(int position, View view, PullToNextView parent);

    /**
     * The view that scrolls inside the page, or null when the page does not scroll.
     */
    public abstract View getScrollableView();
}
