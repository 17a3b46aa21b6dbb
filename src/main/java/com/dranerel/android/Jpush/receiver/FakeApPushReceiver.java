/*
 * Handles JPush broadcasts by their action string, logging every extra first. Only an opened
 * notification leads anywhere: its JSON extra is parsed into a JPushBean and handed, along with
 * the original extras, to whatever activity answers the JPUSH_ACTIVITY action. Custom messages go
 * to handleCustomMessage, and registration, receipt, rich-push and connection events are only
 * logged.
 */
package com.dranerel.android.Jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dranerel.android.Jpush.bean.JPushBean;
import com.dranerel.framework.util.Logger;

public class FakeApPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras, even the connection event, whose state travels as an extra, is dropped
        // without logging.
        if (bundle == null || bundle.isEmpty()) {
            return;
        }

        Logger.debug(TAG, "[ApPushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Logger.debug(TAG, "[ApPushReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.debug(TAG, "[ApPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.debug(TAG, "[ApPushReceiver] 接收到推送下来的通知");
            // A missing id reads as 0.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Logger.debug(TAG, "[ApPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.debug(TAG, "[ApPushReceiver] 用户点击打开了通知");
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // An empty or absent extra means no payload was set, so tapping the notification opens
            // nothing here.
            if (!TextUtils.isEmpty(message)) {//后台设置参数
                // fastjson maps JSON keys onto the bean's public fields; for example,
                // {"type":2,"orderNo":"A1"} yields type 2, orderNo A1 and null for the other
                // strings.
                JPushBean jpush = JSON.parseObject(message, JPushBean.class);
                Logger.debug(TAG, "[ApPushReceiver] " + jpush.toString());

                //打开自定义的Activity
                Intent i = new Intent("com.dranerel.android.action.JPUSH_ACTIVITY");
                // The original extras are copied first, and then the EXTRA_EXTRA key is
                // overwritten with the parsed bean, so the started activity finds a JPushBean
                // there instead of the JSON string.
                i.putExtras(bundle);//extra_key extra_value
                i.putExtra(JPushInterface.EXTRA_EXTRA, jpush);
                // NEW_TASK is needed to start an activity from a receiver context. SINGLE_TOP
                // together with CLEAR_TOP reuses an existing instance and clears the screens above
                // it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Logger.debug(TAG, "[ApPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Read from the intent, with false as the default when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[ApPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Logger.debug(TAG, "[ApPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean. All other keys are read with getString,
            // which gives null for non-string values.
            if ("cn.jpush.android.NOTIFICATION_ID".equals(key)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if ("cn.jpush.android.CONNECTION_CHANGE".equals(key)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }

        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }

}
