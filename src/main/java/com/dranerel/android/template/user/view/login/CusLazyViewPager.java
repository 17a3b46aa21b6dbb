package com.dranerel.android.template.user.view.login;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the favourites page. Its pages build their own views when first shown, so it adds
 * nothing to ViewPager but the name its users know it by (its OnPageChangeListener is
 * ViewPager's).
 */
public class CusLazyViewPager extends ViewPager {

    public CusLazyViewPager(Context context) {
        super(context);
    }

    public CusLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
