/*
 * Drives a ViewPager carousel: a queued message advances the pager one page with smooth scrolling
 * every 5000 ms and queues the next. A user scroll on the bound pager removes the queued message
 * and queues a new one when it ends, so auto-advance pauses while touched. bindViewPager must run
 * before the first message is handled, and the Activity is held weakly so the loop stops once it
 * has been collected.
 */
package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.dranerel.framework.widget.view.HorizontalScrollViewPager;

import java.lang.ref.WeakReference;

/**
 * 自动循环轮播Handler
 */
public class AutoScrollHandler extends Handler {

    public static final int MSG_SCROLL = 0;
    public static final int SCROLL_DELAY_MS = 5000;
    private WeakReference<Activity> activityRef;
    private ViewPager viewPager;
    private HorizontalScrollViewPager scrollViewPager;

    public AutoScrollHandler(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager must be a HorizontalScrollViewPager, or this cast throws.
        scrollViewPager = (HorizontalScrollViewPager) this.viewPager;
        scrollViewPager.setScrollState(new HorizontalScrollViewPager.OnScrollStateListener() {
            @Override
            public void onScrollStart() {
                stopAutoScroll();
            }

            @Override
            public void onScrollEnd() {
                startAutoScroll();
            }
        });
    }

    public void startAutoScroll() {
        // Removing first keeps at most one scroll message queued, so repeated starts never speed
        // up the carousel.
        stopAutoScroll();
        sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_DELAY_MS);
    }

    public void stopAutoScroll() {
        removeMessages(MSG_SCROLL);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity != null) {
            if (msg.what == MSG_SCROLL) {
                scrollViewPager.setCurrentItem(scrollViewPager.getCurrentItem() + 1, true);
                startAutoScroll();
            }
        } else {
            // Once the Activity is gone the loop ends, because no new message is queued.
            stopAutoScroll();
        }
    }
}
