package com.dorrafen.micropay.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.util.Constant;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.view.BaseViewManager;

/**
 * SDK 入口。结果以 resultCode 返回调用方的 onActivityResult：
 * Constant.RESULT_SUCCESS 200、RESULT_CANCEL 300、RESULT_FAILURE 400、RESULT_EXCEPTION 401
 */
public class YiJiPayPlugin {

    /** 交易类型标记（tag "1"）：1 支付，2 提现 */
    private static final String TRANSACTION_TYPE_PAY = "1";

    /**
     * 打开收银台支付一笔网关交易
     *
     * @param activity    调用方，接收结果
     * @param requestCode onActivityResult 的请求码
     * @param partnerId   合作者身份ID，随每个请求发送
     * @param appId       钱包接口使用的商户ID
     * @param tradeNo     网关交易号
     * @param securityKey 签名用的安全码
     * @param userId      当前用户在商户的唯一标识
     */
    public static void startPay(Activity activity, int requestCode, String partnerId, String appId,
                                String tradeNo, String securityKey, String userId) {
        SdkClient.PARTNER_ID_VAL = partnerId;
        SdkClient.SECURITY_KEY = securityKey;

        SDKApplication app = (SDKApplication) activity.getApplication();
        app.setTag("kYjParamPartnerID", partnerId);
        app.setTag("partnerId", appId);
        app.setTag("kYjParamOrderID", tradeNo);
        app.setTag("kYjParamMemberID", userId);
        app.setTag(Constant.PARAM_USERID, userId);
        app.setTag("1", TRANSACTION_TYPE_PAY);

        Intent intent = new Intent(activity, YijiPayActivity.class);
        intent.putExtra(BaseActivity.ACTIVITY_TYPE, BaseViewManager.MACROPAY_LAUNCHER);
        activity.startActivityForResult(intent, requestCode);
    }
}
