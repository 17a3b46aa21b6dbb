/*
 * Handles WeChat SDK callbacks for this app on top of the Umeng callback activity. onCreate builds
 * an IWXAPI and hands it the launching intent, which calls back onReq or onResp. onResp branches
 * on the response type. For login (type 1) it posts a WechatLogin event on the default EventBus,
 * carrying the auth code on success or the marker "ERR_USER_CANCEL" for every other error code.
 * The remaining types show a toast or close the activity.
 */
package com.dranerel.android.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dranerel.android.R;
import com.dranerel.framework.bean.WechatLogin;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends WXCallbackActivity {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Logger.log(TAG, "oncreate()");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
                false);
        // handleIntent parses the WeChat result carried by the intent and invokes onReq or onResp
        // on this activity, so api must be created first.
        api.handleIntent(getIntent(), this);
    }

    private void parseAuthResult(Intent intent) {
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Lets the WXCallbackActivity base class process the response before the local handling
        // below.
        super.onResp(resp);
        String result = "";
        Logger.log("微信返回的值:"+resp.getType());
        switch (resp.getType()) {
            case 1:
                // 第三方登录
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = getString(R.string.wx_login_success);
                        // If the response is not a SendAuth.Resp or its code is empty, nothing is
                        // posted and the activity is not finished.
                        if (resp instanceof SendAuth.Resp) {
                            SendAuth.Resp loginResp = (SendAuth.Resp) resp;
                            String code = loginResp.code;
                            if (!TextUtils.isEmpty(code)) {
                                Logger.log("获取的code值："+code);
                                WechatLogin wxLoginBean=new WechatLogin();
                                wxLoginBean.code = code;
                                // Subscribers to WechatLogin receive the auth code in the code
                                // field; the other branches reuse that field for a marker string.
                                EventBus.getDefault().post(wxLoginBean);
                                finish();
                            }
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = getString(R.string.wx_pay_user_cancelled);
                        // Subscribers tell failure from success by this marker. The denied,
                        // unsupported, communication and unknown branches below post the same
                        // value, so they cannot be told apart by code.
                        WechatLogin wxLoginBean=new WechatLogin();
                        wxLoginBean.code = "ERR_USER_CANCEL";
                        EventBus.getDefault().post(wxLoginBean);
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        result = getString(R.string.wx_login_fail);
                        Toast.makeText(getApplicationContext(), R.string.wx_login_fail, Toast.LENGTH_LONG).show();
                        WechatLogin wxLoginBean1=new WechatLogin();
                        wxLoginBean1.code = "ERR_USER_CANCEL";
                        EventBus.getDefault().post(wxLoginBean1);
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        // This branch and the ERR_COMM branch post the marker but do not call
                        // finish(), so the activity stays open.
                        String wx_unsupport=getString(R.string.wx_login);
                        wx_unsupport += "ERR_UNSUPPORT";
                        WechatLogin wxLoginBean2=new WechatLogin();
                        wxLoginBean2.code = "ERR_USER_CANCEL";
                        EventBus.getDefault().post(wxLoginBean2);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        String wx=getString(R.string.wx_login);
                        wx+="ERR_COMM";
                        WechatLogin wxLoginBean3=new WechatLogin();
                        wxLoginBean3.code = "ERR_USER_CANCEL";
                        EventBus.getDefault().post(wxLoginBean3);
                        break;
                    default:
                        result = getString(R.string.wx_pay_unknown_error);
                        WechatLogin wxLoginBean4=new WechatLogin();
                        wxLoginBean4.code = "ERR_USER_CANCEL";
                        EventBus.getDefault().post(wxLoginBean4);
                        break;
                }
                break;
            case 5:
                // 微信支付
                ToastUtil2.show(this, R.string.wx_pay_callback);
                break;
            case 2:
                // COMMAND_SENDMESSAGE_TO_WX 分享
                finish();
                break;
            case 3:
                // COMMAND_GETMESSAGE_FROM_WX 获取
                Toast.makeText(this, "COMMAND_GETMESSAGE_FROM_WX",
                        Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // COMMAND_SHOWMESSAGE_FROM_WX 显示消息
                Toast.makeText(this, "COMMAND_SHOWMESSAGE_FROM_WX",
                        Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // COMMAND_LAUNCH_BY_WX 第三方程序启动
                Toast.makeText(this, "COMMAND_LAUNCH_BY_WX", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
