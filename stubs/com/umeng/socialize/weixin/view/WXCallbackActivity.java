// Stand-in for the Umeng social SDK's WXCallbackActivity (not served on Maven Central): the screen
// WeChat answers a share or sign-in to. No share or sign-in of the SDK is in flight here (the WeChat
// app is absent), so an answer finishes nothing of the SDK's.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
