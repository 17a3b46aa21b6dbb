package com.dranerel.distribution.home.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 定时发送消息的Handler基础类
 *
 */
public class TimeoutHandler extends Handler {
    /**
     * The only message this handler handles.
     */
    public static final int MSG_TICK = 0x00;
    private WeakReference<Activity> mActivityRef; //上下文引用
    private boolean mStarted = false;
    /**
     * Static, so all instances share it, and the most recent constructor sets it.
     */
    public static int mDelayMillis = 0;
    private int mTickDelay; //本实例的定时单位

    private TimeoutListener mListener;

    public TimeoutHandler(final Activity activity) {
        super();
        mActivityRef = new WeakReference<Activity>(activity);
        mDelayMillis = mTickDelay = 1000; //定时单位，默认1秒
    }

    public TimeoutHandler(final Activity activity, int millis) {
        super();
        mActivityRef = new WeakReference<Activity>(activity);
        mDelayMillis = mTickDelay = millis; //定时单位，millis 毫秒
    }

    /**
     * Pending ticks are cleared first so only one is ever queued. The first call fires at once and
     * later calls wait this handler's own delay. Each tick fires once, so repeating needs another start().
     */
    public void start() {
        stop();
        if (mStarted){
            this.sendEmptyMessageDelayed(MSG_TICK, mTickDelay);
        }else{
            this.sendEmptyMessage(MSG_TICK);
            mStarted = true;
        }
    }

    public void stop() {
        removeMessages(MSG_TICK);
    }

    @Override
    public void handleMessage(Message msg) {
        // A weak reference, so the handler does not keep the activity alive. Once it is collected,
        // ticks stop.
        final Activity activity = mActivityRef.get();
        if (activity == null) {
            stop();
        } else {
            switch (msg.what) {
                case MSG_TICK:
                    if (mListener != null){
                        mListener.onTimeout();
                    }
                    break;
            }
        }
    }

    public void setListener(TimeoutListener listener){
        mListener = listener;
    }

    public interface TimeoutListener {
        public void onTimeout();
    }
}
