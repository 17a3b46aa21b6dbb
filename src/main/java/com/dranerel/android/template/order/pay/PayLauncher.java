/*
 * Starts a payment for a given payNo and channel, and reports the outcome as a WebResultBean
 * posted on EventBus under the caller's cbFunname. pay registers PayResultManager, sets the pay
 * way, shows loading on the calling activity and installs a callback. It then dispatches payNo to
 * the wechat, ali or balance request. Either callback branch unregisters the manager and dismisses
 * loading before posting success, cancel or error. The context must be an ApActivity, because it
 * is cast to show and hide the loading dialog. An empty payType, or one equal to emptyPayWay, only
 * shows a toast.
 */
package com.dranerel.android.template.order.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.WebResultBean;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

public class PayLauncher {

    private static PayLauncher instance;

    private PayLauncher() {
    }

    /**
     * Created lazily and synchronized so concurrent first calls share one instance; the object
     * keeps no state of its own.
     */
    public static synchronized PayLauncher getInstance() {
        if (instance == null) {
            instance = new PayLauncher();
        }
        return instance;
    }

    public void pay(final Context context, String payNo, String payType, final String cbFunname) {
        if (!TextUtils.isEmpty(payType) && !payType.equals(PayResultManager.emptyPayWay)) {
            PayResultManager.getInstance(context).register();
            PayResultManager.getInstance(context).setPayWay(payType);
            ((ApActivity) context).showLoadingDialog();
            PayResultManager.getInstance(context).setCallback(new PayResultManager.ResponseCallback() {
                @Override
                public void onFinished() {
                    PayResultManager.getInstance(context).unregister();
                    ((ApActivity) context).dismissLoadingDialog();

                    EventBus.getDefault().post(new WebResultBean(cbFunname,"success"));

                    Logger.d("---------------------->>>>pay onSuccess");
                }

                @Override
                public void onResult(int type, int code, String result) {
                    PayResultManager.getInstance(context).unregister();
                    ((ApActivity) context).dismissLoadingDialog();

                    // -2 and 6001 are the cancel codes of the two payment channels
                    if (PayResultManager.TYPE_SUCCESS == type) {
                        // For example, TYPE_SUCCESS with code -2 posts cancel and with code 0
                        // posts error, while any other type posts cancel only for code 6001.
                        EventBus.getDefault().post(new WebResultBean(cbFunname, code == -2 ? "cancel" : "error"));
                    } else {
                        EventBus.getDefault().post(new WebResultBean(cbFunname, code == 6001 ? "cancel" : "error"));
                    }

                    Logger.d("---------------------->>>>pay onFailure");
                }
            });

            Logger.log("payType:" + payType);
            PayResultManager.getInstance(context).dispatchPay(payNo, new PayResultManager.PayListener() {
                @Override
                public void onWechatPay(String payNo) {
                    OrderRequest.initService().getWxPay(payNo);
                }

                @Override
                public void onAliPay(String payNo) {
                    OrderRequest.initService().getAliPay(payNo);
                }

                @Override
                public void onBalancePay(String payNo) {
                    OrderRequest.initService().getBalance(payNo);
                }
            });
        } else {
            ToastUtil2.show(context, context.getString(R.string.order_pay_type_null));
        }
    }

}
