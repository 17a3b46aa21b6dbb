// Stand-in for the Umeng common SDK's UMConfigure (not served on Maven Central): nothing is reported
// anywhere; init keeps the app key and channel it is given (AnalyticsConfig.getChannel reads it).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;
    static String channel;
    static int deviceType;
    static String pushSecret;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }

    /** The channel given to init, or null before init. */
    public static String getChannel() {
        return channel;
    }
}
