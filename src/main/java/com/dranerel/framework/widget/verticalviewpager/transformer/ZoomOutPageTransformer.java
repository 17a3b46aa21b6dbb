/*
 * Page transformer for vertical paging. Pages from 0 to 1 fade out as the position grows, pages
 * between -1 and 0 shrink to no less than 0.9 and fade, and pages outside that range get an alpha
 * of 0. The final lines cancel the horizontal offset and move each page by its height times the
 * position instead.
 */
package com.dranerel.framework.widget.verticalviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        float alpha = 0;
        if (0 <= position && position <= 1) {
            // Fade the page out.
            alpha = 1 - position;
        } else if (-1 < position && position < 0) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            // At -0.05 the scale is 0.95, and from -0.1 onward it stays at 0.9, while the alpha
            // keeps falling, for example to 0.5 at -0.5.
            view.setScaleY(scaleFactor);

            // Fade the page.
            alpha = (1 + position);
        }
        view.setAlpha(alpha);


        view.setTranslationX(view.getWidth() * -position);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);

    }
}
