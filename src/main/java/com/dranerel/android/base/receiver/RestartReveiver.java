/*
 * Broadcast receiver that stores the last Context it received and compares each incoming intent's
 * action with ACTION_RESTART_APP.
 */
package com.dranerel.android.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 重启APP的receiver
 */
public class RestartReveiver extends BroadcastReceiver {
    public static final String ACTION_RESTART_APP = "com.dranerel.android.ACTION_RESTART_APP";

    private Context lastContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastContext = context;
        if (intent.getAction().equals(ACTION_RESTART_APP)) {
        }
    }

}
