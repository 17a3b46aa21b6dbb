// Stand-in for JPush 3.x's JPushInterface (not served on Maven Central): there is no push service
// here; the calls keep their settings in memory, and setAlias answers its callback (on the main
// thread, after the call returns, as the service would) that the alias is set.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Intent extra holding the custom JSON of a push message. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean initialized;
    private static boolean debugMode;
    private static boolean permissionRequested;
    private static boolean resumed;
    private static String alias;
    private static BasicPushNotificationBuilder defaultBuilder;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void requestPermission(Context context) {
        permissionRequested = true;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    /** Sets the alias this device is pushed to and reports it to callback (code 0). */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, null);
                }
            });
        }
    }
}
