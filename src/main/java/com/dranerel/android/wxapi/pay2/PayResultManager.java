/*
 * Central singleton for payment flow. dispatchPay uses the stored payWay to choose which
 * PayListener method receives the payment number. Once register has subscribed it to EventBus, the
 * onEvent methods receive server order responses and start a WeChat or Alipay payment, or finish a
 * balance payment. Every outcome, including results posted by AliPayManager, goes through the
 * single ResponseCallback. setPayWay, register and setCallback must run before dispatchPay and
 * before the order responses arrive.
 */
package com.dranerel.android.wxapi.pay2;

import android.content.Context;

import com.dranerel.android.wxapi.WechatPayManager;
import com.dranerel.android.wxapi.bean.BeanAliPay;
import com.dranerel.android.wxapi.bean.BeanBalance;
import com.dranerel.android.wxapi.bean.BeanWXPay;
import com.dranerel.android.wxapi.pay.AliPayManager;
import com.dranerel.framework.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 支付结果接收类
 * 1.设置action信息，即从那个地方进入结算
 * 2.设置支付渠道信息
 * 3.注册（只注册一次）
 */
public class PayResultManager {

    private final static int REQUEST_CODE = 300;                  // 结果响应码
    public static final String cartAction = "ACTION_CART";
    public static final String orderAction = "ACTION_ORDER";

    private static PayResultManager instance;

    /**
     * dispatchPay compares these channel names with payWay after trimming.
     */
    public static String emptyPayWay = "";            //支付方式为空
    public static String wechatPayWay = "WX";            //微信支付
    public static String aliPayWay = "ALIPAY";        //支付宝
    public static String aliGlobalPayWay = "TYPE_ALI_GLOBAL";  // 支付宝海外支付
    public static String unionPayWay = "TYPE_UNION";            // 银联支付
    public static String yijiPayWay = "TYPE_YIJI";              // YiJi支付
    public static String balancePayWay = "BALANCE";      //余额支付

    public static String payCode01 = "01";
    public static String payCode00 = "00";
    public static String resultExtraKey = "pay_result";
    public static String successStatus = "success";
    public static String failStatus = "fail";
    public static String cancelStatus = "cancel";
    public static String payCode11 = "11";

    /**
     * Passed as the type argument of ResponseCallback.onResult; AliPayManager sends TYPE_ERROR and
     * TYPE_CANCEL.
     */
    public static int TYPE_ERROR = 1;       // 错误
    public static int TYPE_SUCCESS = 2;       // 成功
    public static int TYPE_CANCEL = 3;       // 退出

    private Context context;
    private String action = cartAction;
    /**
     * Starts empty, so dispatchPay calls no listener method until setPayWay picks a known channel.
     */
    private String payWay = emptyPayWay;
    private boolean aliGlobal = false;

    /**
     * Only one callback is held, and with none set all results and completions are dropped.
     */
    private ResponseCallback callback;

    private PayResultManager() {
    }


    /**
     * Each call replaces the stored context, which the onEvent handlers pass on to the payment
     * managers.
     */
    public static synchronized PayResultManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayResultManager();
        }
        instance.setContext(context);

        return instance;
    }

    /**
     * The isRegistered guard matters because EventBus throws if the same subscriber registers
     * twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置action信息
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 设置支付渠道的名称
     */
    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setAliGlobal(boolean aliGlobal) {
        this.aliGlobal = aliGlobal;
    }


    /**
     * 根据支付渠道分发支付
     */
    public void dispatchPay(String payNo, PayListener listener) {
        Logger.print("payNo:" + payNo);
        if (listener != null) {
            // Trimming lets a value such as "WX " still match wechatPayWay.
            if (payWay.trim().equals(wechatPayWay)) {
                listener.onWechatPay(payNo);
            } else if (payWay.trim().equals(aliPayWay)) {
                listener.onAliPay(payNo);
            } else if (payWay.trim().equals(unionPayWay) || payWay.trim().equals(yijiPayWay)) {
                // 银联支付和YiJi支付不经过监听器
            } else if (payWay.trim().equals(aliGlobalPayWay)) {
                listener.onAliPay(payNo);
            } else if (payWay.trim().equals(balancePayWay)) {
                listener.onBalancePay(payNo);
            }
        }

    }

    /**
     * 支付结束后的通知
     */
    public void notifyDone() {
        // Signals a successful payment, and nothing happens when no callback is set.
        if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * 支付结束后结果
     */
    public void dispatchResult(int type, int code, String msg) {
        if (callback != null) {
            callback.onResult(type, code, msg);
        }
    }

    /**
     * 支付结果响应监听器
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }


    /**
     * EventBus calls a public onEvent method whose parameter type matches a posted event, on the
     * posting thread.
     */
    public void onEvent(BeanWXPay bean) {
        Logger.print("DRANEREL", "onEvent BeanWXPay");
        if (bean != null) {
            // 1000 counts as success; any other code is reported as TYPE_ERROR with the server's
            // code and desc.
            if (bean.code == 1000) {
                if (bean.data.content != null) {
                    // The content must be set before pay, because pay reads it.
                    WechatPayManager.getInstance(context).setPayContent(bean.data.content);
                    WechatPayManager.getInstance(context).pay();
                } else {
                    dispatchResult(TYPE_ERROR, bean.code, bean.desc);
                }
            } else {
                dispatchResult(TYPE_ERROR, bean.code, bean.desc);
            }
        }
    }


    public void onEvent(BeanAliPay bean) {
        Logger.print("DRANEREL", "onEvent BeanAliPay");
        if (bean != null) {
            if (bean.code == 1000) {
                if (bean.data.content != null) {
                    // AliPayManager.pay reads sign and prestr from the content stored here.
                    AliPayManager.getInstance(context).setPayContent(bean.data.content);
                    Logger.print("DRANEREL", "##" + bean.data.content.sign);
                    AliPayManager.getInstance(context).pay();
                } else {
                    dispatchResult(TYPE_ERROR, bean.code, bean.desc);
                }
            } else {
                dispatchResult(TYPE_ERROR, bean.code, bean.desc);
            }
        }
    }

    /**
     * A balance payment needs no SDK, so code 1000 completes the payment directly.
     */
    public void onEvent(BeanBalance bean) {
        Logger.print("DRANEREL", "onEvent BeanAliPay");
        if (bean != null) {
            if (bean.code == 1000) {
                notifyDone();
            } else {
                dispatchResult(TYPE_ERROR, bean.code, bean.desc);
            }
        }
    }


    /**
     * onFinished signals success; onResult carries errors and cancellations with a type constant,
     * a code and a message.
     */
    public interface ResponseCallback {
        void onResult(int type, int code, String content);

        void onFinished();
    }

    /**
     * dispatchPay calls at most one of these methods per call, passing payNo for the chosen
     * channel.
     */
    public interface PayListener {
        void onWechatPay(String payNo);

        void onAliPay(String payNo);

        void onBalancePay(String payNo);
    }
}
