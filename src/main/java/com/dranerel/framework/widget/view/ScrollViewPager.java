package com.dranerel.framework.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager for pages switched by tabs: a swipe does not turn the page, only setCurrentItem
 * does, so horizontal gestures stay with the pages' own content. The same pager as
 * NoScrollViewPager, under the name its layouts use.
 */
public class ScrollViewPager extends NoScrollViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
