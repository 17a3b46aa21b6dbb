/*
 * Wraps JPush SDK setup and alias binding behind one shared instance. getInstance stores the
 * application context in a static field that both initPush and bindAlias use, so it must run
 * before either. initPush starts the SDK and installs the default notification builder. bindAlias
 * derives an alias from device and user identifiers and registers it; the SDK callback then
 * reports success to the optional listener and saves the alias in AppPrefs.
 */
package com.dranerel.android.Jpush.manager;

import android.content.Context;
import android.os.Build;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dranerel.android.R;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.DeviceUtils;
import com.dranerel.framework.util.Logger;

import java.util.Set;

/**
 * 极光推送简单管理器
 */

public class JPushManager {
    private static final String TAG = "JPushManager";
    /**
     * Overwritten on every getInstance call. Storing the application context keeps this field from
     * holding an activity.
     */
    private static Context appContext;
    private static JPushManager instance;

    /**
     * Holds one listener at a time. setListener replaces it, and null is allowed because the
     * callback checks for it.
     */
    private OnAliasListener listener;

    private JPushManager() {
    }

    public static JPushManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new JPushManager();
        }
        return instance;
    }

    public void setListener(OnAliasListener listener) {
        this.listener = listener;
    }

    public void bindAlias() {
        String uin = AppPrefs.getUin();
        String imei = DeviceUtils.getImei(appContext);
        // The IMEI comes first: imei A1 and uin 77 join to A177, which AppInfo.encode then turns
        // into the alias.
        String uuid = imei + uin;
        uuid = AppInfo.encode(uuid);//token
        Logger.log("jpush token:" + uuid);
        setAlias(uuid, AppPrefs.getAToken());
    }

    private void setAlias(final String token, final String stoken) {
        JPushInterface.setAlias(appContext.getApplicationContext(), token, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // On a zero code, the alias returned by the SDK goes to the listener and then
                // replaces the stored AToken; stoken is only logged. Any other code only logs a
                // failure.
                if (code == 0) {// success
                    Logger.log("SHOPAPP", "token = " + stoken);
                    Logger.log("SHOPAPP", "s = " + s);

                    if (JPushManager.this.listener != null) {
                        JPushManager.this.listener.onAliasSet(s);
                    }
                    //用户存储本地
                    AppPrefs.setAToken(s);

                    Logger.log("jpush setAlias goResult success");
                } else {
                    Logger.log("jpush setAlias goResult failure");
                }
            }
        });
    }

    /**
     * 统一初始化极光推送
     */
    public void initPush() {
        JPushInterface.init(appContext);
        JPushInterface.setDebugMode(false); // DEBUG
        JPushInterface.requestPermission(appContext);

        BasicPushNotificationBuilder builder;
        // Devices up to API 20 get the plain builder, while API 21 and later use the custom layout
        // with its own layout icon.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            builder = new BasicPushNotificationBuilder(appContext);
        } else {
            CustomPushNotificationBuilder customPushNotificationBuilder = new CustomPushNotificationBuilder(appContext, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
            customPushNotificationBuilder.layoutIconDrawable = R.drawable.ic_jpush_status_bar;
            builder = customPushNotificationBuilder;
        }
        builder.statusBarDrawable = R.drawable.ic_jpush_status_bar;
        builder.notificationDefaults = 7; // 设置为铃声、震动、呼吸灯闪烁都要
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    /**
     * 别名设置回调
     */
    public interface OnAliasListener {
        void onAliasSet(String alias);
    }

}
