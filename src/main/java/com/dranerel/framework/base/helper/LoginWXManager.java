/*
 * Starts a WeChat sign-in with user-info scope and hands the returned authorisation code to a
 * listener. login stores the listener, checks that WeChat is installed, registers the app and
 * sends the auth request. deliverCode must later be called on the same instance with the code from
 * the WeChat callback. The API handle is static and shared, while the listener belongs to each
 * instance and is replaced on each login.
 */
package com.dranerel.framework.base.helper;

import android.content.Context;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录管理类
 */
public class LoginWXManager {

    private static final String TAG = "LoginWXManager";
    public static IWXAPI api;
    private LoginListener listener;
    private Context context;

    public LoginWXManager(Context context) {
        this.context = context;
    }

    /**
     * 向微信服务端请求授权的Code
     *
     * @param listener 登录成功后的监听器
     * @return 返回false说明未安装微信
     */
    public boolean login(LoginListener listener) {
        this.listener = listener;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID", false);
        }
        if (!api.isWXAppInstalled()) {
            ToastUtil2.show(context, context.getString(AppResources.String.wxlogin_tip_no_wx));
            return false;
        }
        // The handle is recreated with signature checking on before registering; the earlier
        // handle is used only for the install check.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The send result is only logged: once WeChat is installed the method returns true even if
        // sendReq fails.
        boolean sendRst = api.sendReq(req);
        Logger.info(TAG, "发送微信请求：" + sendRst);
        return true;
    }

    /**
     * 拿到微信服务端返回的Code后回调方法
     *
     * @param code 微信服务端返回的Code
     */
    public void deliverCode(String code) {
        if (listener != null) {
            listener.onCodeReceived(code);
        }
    }

    /**
     * 授权成功的监听器
     */
    public interface LoginListener {
        void onCodeReceived(String code);
    }
}
