// Stand-in for the Umeng analytics SDK's AnalyticsConfig (not served on Maven Central): the channel
// is the one the app gave UMConfigure.init (null when it gave none).
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class AnalyticsConfig {

    public static String getChannel(Context context) {
        return UMConfigure.getChannel();
    }
}
