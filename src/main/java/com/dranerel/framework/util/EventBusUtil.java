/*
 * Wraps the default EventBus so that register and unregister check isRegistered first; a repeated
 * register or an unbalanced unregister does nothing. onResume and onPause map to register and
 * unregister, so a subscriber receives events only between those two calls.
 */
package com.dranerel.framework.util;

import de.greenrobot.event.EventBus;

/**
 * EventBus注册工具：重复注册、未注册时注销都不报错
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 页面可见时接收事件
     */
    public static void onResume(Object subscriber) {
        register(subscriber);
    }

    /**
     * 页面不可见时停止接收事件
     */
    public static void onPause(Object subscriber) {
        unregister(subscriber);
    }
}
