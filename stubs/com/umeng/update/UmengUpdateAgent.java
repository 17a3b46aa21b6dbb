// Stand-in for the Umeng update SDK's UmengUpdateAgent (not served on Maven Central): there is no
// update service here, so a check finds no new version and shows nothing; the setting is kept.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
    }
}
