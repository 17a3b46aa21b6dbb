/*
 * Lazily created singleton that starts a payment and turns its outcome into a WebResultBean posted
 * on EventBus under the caller's callback name. pay checks the pay type, registers
 * PayResultManager and sets its pay way. It then shows the loading dialog on the context, installs
 * the result callback and calls dispatchPay. dispatchPay calls one of three listener methods, each
 * of which requests WeChat, Alipay or balance payment data. Both callback paths unregister
 * PayResultManager and dismiss the dialog, so register and unregister stay paired for each
 * payment.
 */
package com.dranerel.android.template.svip.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.WebResultBean;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.api.service.SvipPayService;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class PayManager {
    private static PayManager instance;

    /**
     * synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {
    }

    /**
     * @param payType      支付方式
     * @param businessType 业务类型
     */
    public void pay(final Context context, String payNo, final String payType, final String businessType, final String cbFunname) {
        // Rejects an empty pay type or PayResultManager.emptyPayWay before anything is registered,
        // so this early return leaves nothing to undo.
        if (TextUtils.isEmpty(payType) || payType.equals(PayResultManager.emptyPayWay)) {
            ToastUtil2.show(context, context.getString(R.string.order_pay_type_null));
            return;
        }

        // 使用本次支付方式开始支付
        PayResultManager.getInstance(context).register();
        PayResultManager.getInstance(context).setPayWay(payType);
        ((ApActivity) context).showLoadingDialog();
        // The callback is installed before dispatchPay so that a result from the payment can reach
        // it.
        PayResultManager.getInstance(context).setCallback(new PayResultManager.ResponseCallback() {
            @Override
            public void onFinished() {
                PayResultManager.getInstance(context).unregister();
                ((ApActivity) context).dismissLoadingDialog();
                EventBus.getDefault().post(new WebResultBean(cbFunname, "success"));
                Logger.d("---------------------->>>>pay onSuccess");
            }

            @Override
            public void onResult(int type, int code, String msg) {
                PayResultManager.getInstance(context).unregister();
                ((ApActivity) context).dismissLoadingDialog();
                // The cancel code checked depends on the result type. With TYPE_SUCCESS a code of
                // -2 posts "cancel"; with any other type a code of 6001 posts "cancel". Every
                // other code posts "error".
                if (PayResultManager.TYPE_SUCCESS == type) {
                    EventBus.getDefault().post(new WebResultBean(cbFunname, -2 == code ? "cancel" : "error"));
                } else {
                    EventBus.getDefault().post(new WebResultBean(cbFunname, 6001 == code ? "cancel" : "error"));
                }
                Logger.d("---------------------->>>>pay onFailure");
            }
        });
        Logger.log("payType:" + payType);
        // dispatchPay hands payNo to one of these listener methods, and each one starts the
        // matching request.
        PayResultManager.getInstance(context).dispatchPay(payNo, new PayResultManager.PayListener() {
            @Override
            public void onWechatPay(String payNo) {
                // Sends the platform tag "ANDROID" and passes the caller's businessType through
                // unchanged.
                SvipPayService.initService().getWXPayInfo(payNo, payType, "ANDROID", businessType);//本次微信支付
            }

            @Override
            public void onAliPay(String payNo) {
                SvipPayService.initService().getAliPayInfo(payNo, payType, "ANDROID", businessType);//本次支付宝支付
            }

            @Override
            public void onBalancePay(String payNo) {
                OrderRequest.getInstance().getBalance(payNo); //本次余额支付
            }
        });
    }

}
