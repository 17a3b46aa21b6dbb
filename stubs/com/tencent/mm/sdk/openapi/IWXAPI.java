// Stand-in for the WeChat SDK's IWXAPI (pre-opensdk package; not served on Maven Central).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Sends the request to the WeChat app; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Passes a WeChat answer carried by intent to handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
