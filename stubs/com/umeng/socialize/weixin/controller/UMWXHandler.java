// Stand-in for the Umeng social SDK's UMWXHandler (not served on Maven Central): the WeChat platform
// (friends, or moments with setToCircle(true)), with the app id and secret the app registered there.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private final Context context;
    private final String appId;
    private final String appSecret;
    private boolean toCircle;
    private boolean showCompressToast = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(0x5104);
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public int getRequestCode() {
        return toCircle ? 0x5105 : super.getRequestCode();
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void showCompressToast(boolean show) {
        showCompressToast = show;
    }
}
