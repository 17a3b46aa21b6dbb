/*
 * Repeats a callback at a fixed interval through the Handler's message queue for as long as an
 * Activity is alive. startTicking replaces any pending tick with one delayed by tickInterval, and
 * each handled tick calls the listener and posts the next one. The Activity is held weakly, so
 * ticking stops by itself once it has been collected.
 */
package com.dranerel.framework.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TickHandler extends Handler {
    public static final int WHAT_TICK = 0;
    /**
     * Public and read at each reschedule, so a new value takes effect from the next tick.
     */
    public int tickInterval = 1000;//毫秒

    /**
     * A weak reference, so queued ticks do not keep the Activity from being collected.
     */
    private WeakReference<Activity> activityRef;

    public static interface OnTimeChangedListener {
        public void onTimeChanged();
    }

    private OnTimeChangedListener tickListener;

    /**
     * tickTime is in milliseconds and replaces the 1000 default.
     */
    public TickHandler(Activity activity, int tickTime) {
        activityRef = new WeakReference<Activity>(activity);
        tickInterval = tickTime;
    }

    /**
     * Removing first guarantees at most one pending tick; the first callback comes after one
     * interval, not at once.
     */
    public void startTicking() {
        stopTicking();
        sendEmptyMessageDelayed(WHAT_TICK, tickInterval);
    }

    public void stopTicking() {
        removeMessages(WHAT_TICK);
    }

    @Override
    public void handleMessage(Message msg) {
        // A collected Activity means the screen is gone, so the chain is stopped instead of
        // rescheduled.
        Activity activity = activityRef.get();
        if (activity != null) {
            if (tickListener != null) {
                // Called for any message this handler receives, before the what check.
                tickListener.onTimeChanged();
            }
            // Only WHAT_TICK posts the next tick, which is what keeps the cycle going.
            switch (msg.what) {
                case WHAT_TICK:
                    startTicking();
                    break;
            }
        } else {
            // Clears any tick still queued so nothing runs for the dead Activity.
            stopTicking();
        }
    }

    /**
     * 设置时间改变监听
     */
    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.tickListener = listener;
    }

}
