/*
 * A Runnable that turns a ViewPager one page at a time, reposting itself on a handler after each
 * step. start cancels any pending step and schedules a new one. The loop ends once the pager is
 * unset or the activity is finishing, because run then returns without reposting.
 */
package com.dranerel.android.module.home.helper;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 广告栏自动翻页：每隔一段时间翻到下一页，页面关闭后停止
 */
public class AdAutoScroller implements Runnable {

    /** 翻页间隔(毫秒) */
    private static final long INTERVAL = 3000;

    private final Activity activity;
    /**
     * The Handler binds to the looper of the thread that builds this object, so build it on the
     * main thread.
     */
    private final Handler handler = new Handler();
    private ViewPager viewPager;

    public AdAutoScroller(Activity activity) {
        this.activity = activity;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void attach(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    /**
     * 开始(或重新开始)计时翻页
     */
    public void start() {
        // Removing any pending run first keeps repeated start calls from running several loops at
        // once.
        handler.removeCallbacks(this);
        handler.postDelayed(this, INTERVAL);
    }

    @Override
    public void run() {
        // Returning here without reposting ends the loop; only another start call revives it.
        if (viewPager == null || activity == null || activity.isFinishing()) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // The modulo wraps the last page to page 0. For example, with a count of 5, page 4
            // goes to page 0. With one page or none, nothing moves but the loop keeps running.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
        }
        handler.postDelayed(this, INTERVAL);
    }
}
