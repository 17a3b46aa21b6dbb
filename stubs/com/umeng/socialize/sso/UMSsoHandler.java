// Stand-in for the Umeng social SDK's UMSsoHandler (not served on Maven Central): a platform handler.
// The platform's app is not installed here, so no sign-in is ever in flight and a sign-in screen's
// answer (authorizeCallBack) finds nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Request code under which this platform's sign-in screen answers. */
    public int getRequestCode() {
        return requestCode;
    }

    /** Makes this platform available to the share service. */
    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    /** Whether the platform's app is on this device: it is not. */
    public boolean isClientInstalled() {
        return false;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
