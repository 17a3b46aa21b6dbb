/*
 * Broadcast receiver that turns the system time-tick broadcast into a TimeTickEvent posted on the
 * default EventBus for subscribers. It ignores every other action.
 */
package com.dranerel.framework.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

public class TimerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            TimeTickEvent bean = new TimeTickEvent();
            bean.type = TimeTickEvent.SECOND_TYPE;
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Event carried on the bus; type defaults to SECOND_TYPE.
     */
    public static class TimeTickEvent {
        public static final String SECOND_TYPE = "TYPE_SECOND";
        public static final String MIN_TYPE = "TYPE_MIN";
        public static final String HOUR_TYPE = "TYPE_HOUR";

        public String type = SECOND_TYPE;
    }

}
