// Stand-in for MPAndroidChart 2.1's Easing (JitPack only, not on Maven Central): the easing curves
// of chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        EaseInOutQuad;

        /** Quadratic ease-in for the first half, ease-out for the second. */
        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        }
    }
}
