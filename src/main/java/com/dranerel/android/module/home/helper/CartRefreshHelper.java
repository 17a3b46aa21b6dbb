/*
 * A one-shot delayed refresh. start or register posts run after the set delay, replacing any
 * pending post. stop or unregister cancels a pending post, and refresh cancels it and runs at
 * once. run calls the callback only if one is set and the activity is not finishing.
 */
package com.dranerel.android.module.home.helper;

import android.app.Activity;
import android.os.Handler;

/**
 * 页面回到前台时延迟一会儿再刷新数据，离开时取消未执行的刷新
 */
public class CartRefreshHelper implements Runnable {

    /**
     * 刷新回调，在主线程执行
     */
    public interface CartRefreshCallback {
        void onRefresh();
    }

    private final Activity activity;
    private final long delay;
    private final Handler handler = new Handler();
    /**
     * Null until setCallback is called; run does nothing while it is null.
     */
    private CartRefreshCallback callback;

    public CartRefreshHelper(Activity activity) {
        // With zero delay, start still posts, so the callback runs on a later pass of the looper,
        // not inside start.
        this(activity, 0);
    }

    /**
     * @param delay 刷新前的延迟(毫秒)
     */
    public CartRefreshHelper(Activity activity, long delay) {
        this.activity = activity;
        this.delay = delay;
    }

    public void setCallback(CartRefreshCallback callback) {
        this.callback = callback;
    }

    /**
     * 延迟后刷新一次
     */
    public void start() {
        handler.removeCallbacks(this);
        // Removing any pending run first means repeated start calls produce only one refresh.
        handler.postDelayed(this, delay);
    }

    public void register() {
        start();
    }

    /**
     * 取消还没执行的刷新
     */
    public void stop() {
        handler.removeCallbacks(this);
    }

    public void unregister() {
        stop();
    }

    /**
     * 立即刷新
     */
    public void refresh() {
        stop();
        // Runs the same checks synchronously on the calling thread.
        run();
    }

    @Override
    public void run() {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onRefresh();
        }
    }
}
