/*
 * Page transformer that cancels the pager's horizontal offset and moves only outgoing pages, those
 * at negative positions, up by that fraction of their height, so incoming pages stay in place
 * beneath them.
 */
package com.dranerel.framework.widget.verticalviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class StackPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position < 0 ? position * page.getHeight() : 0f);
    }
}
