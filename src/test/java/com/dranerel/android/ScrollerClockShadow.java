package com.dranerel.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.Scroller;
import java.time.Duration;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host side: Robolectric's clock stands still while the main looper runs, so a scroll animation that
 * re-posts itself until its Scroller finishes (ultra-ptr's pull-to-refresh) would never end. Here
 * each step of a Scroller lets 5 ms pass, as a frame would on a device.
 */
@Implements(Scroller.class)
public class ScrollerClockShadow {
    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
