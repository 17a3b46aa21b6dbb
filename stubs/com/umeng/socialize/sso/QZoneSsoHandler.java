// Stand-in for the Umeng social SDK's QZoneSsoHandler (not served on Maven Central): the QZone platform, with the
// app id and key the app registered there.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    private final Activity activity;
    private final String appId;
    private final String appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(0x5101);
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
    }
}
