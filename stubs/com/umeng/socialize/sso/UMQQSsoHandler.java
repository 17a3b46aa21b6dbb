// Stand-in for the Umeng social SDK's UMQQSsoHandler (not served on Maven Central): the QQ platform, with the
// app id and key the app registered there.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private final Activity activity;
    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(0x5100);
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
    }
}
