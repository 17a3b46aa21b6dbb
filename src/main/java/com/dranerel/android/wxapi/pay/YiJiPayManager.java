/*
 * Starts a YiJi payment through the YiJiPayPlugin SDK. The singleton keeps the latest caller's
 * context and chooses production or test credentials from AppConstants.HOST_STATUS on every call.
 */
package com.dranerel.android.wxapi.pay;

import android.app.Activity;
import android.content.Context;

import com.dranerel.framework.constants.AppConstants;
import com.dorrafen.micropay.sdk.YiJiPayPlugin;

/**
 * YiJi支付管理类
 */
public class YiJiPayManager {

    private static YiJiPayManager instance;
    private Context context;
    /**
     * Passed to the SDK so the returned activity result can be matched to this request.
     */
    private static final int REQUEST_CODE = 300;// 响应码
    String testAppId = "YOUR_TEST_APP_ID";// 测试环境 appId
    String prodAppId = "YOUR_PROD_APP_ID";// 生产环境 appId
    String testSecret = "YOUR_TEST_SECRET";// 测试 secret
    String prodSecret = "YOUR_PROD_SECRET";// 生产 secret

    /**
     * Each call overwrites the stored context, so the last caller's Activity launches the payment.
     */
    public static synchronized YiJiPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new YiJiPayManager();
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 启动YiJi支付
     *
     * @param orderNo 后台传过来的订单号
     * @param uin     当前客户的 uin，即用户的唯一标识
     */
    public void startPay(String orderNo, String uin) {
        // HOST_STATUS true selects the production appId and secret, and false selects the test
        // ones; context must be an Activity for the cast.
        YiJiPayPlugin.startPay((Activity) this.context
                , REQUEST_CODE
                , AppConstants.HOST_STATUS ? prodAppId : testAppId
                , AppConstants.HOST_STATUS ? prodAppId : testAppId
                , orderNo
                , AppConstants.HOST_STATUS ? prodSecret : testSecret
                , uin);
    }

}
