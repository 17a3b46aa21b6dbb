// Stand-in for JPush 3.x's BasicPushNotificationBuilder (not served on Maven Central): holds the
// look of push notifications; no push arrives here, so nothing is built from it.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Small status-bar icon (drawable id). */
    public int statusBarDrawable;
    /** Notification.DEFAULT_* flags (sound, vibrate, lights). */
    public int notificationDefaults;

    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
