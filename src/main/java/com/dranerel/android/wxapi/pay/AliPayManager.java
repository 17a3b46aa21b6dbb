/*
 * Runs Alipay payments through the Alipay SDK's PayTask. A caller first stores the order with
 * setPayContent and then calls pay, which builds the order string and runs the SDK call on a new
 * thread. Both pay and checkAccount post their result as a Message to the shared handler. The
 * handler turns the payment status into PayResultManager callbacks and toasts, and it records
 * whether an Alipay account exists.
 */
package com.dranerel.android.wxapi.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.dranerel.android.R;
import com.dranerel.android.wxapi.bean.inner.AliPayContent;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付管理类
 */
public class AliPayManager {

    /**
     * The what values let handleMessage tell the payment result from the account-check result.
     */
    private static final int MSG_PAY_RESULT = 1;// 支付宝支付结果返回
    private static final int MSG_CHECK_FLAG = 2;// 检查支付宝支付功能是否可用判断标记

    /**
     * Single shared instance; getInstance replaces its context on every call.
     */
    private static AliPayManager instance;
    private Context context;
    private AliPayContent payContent;
    /**
     * Set only when a MSG_CHECK_FLAG message arrives from checkAccount.
     */
    private boolean accountExists = false;// 判断是否安装了支付宝客户端

    /**
     * The most recent caller's context is used for later payments and toasts, and it must be an
     * Activity because PayTask receives it through a cast.
     */
    public static synchronized AliPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliPayManager();
        }
        instance.setContext(context);
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 开始支付宝支付时候，再次确认是否安装了客户端
     */
    public void checkAccount() {
        // The SDK query runs off the calling thread, and its boolean result is boxed into msg.obj
        // for the handler.
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask((Activity) context);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.checkAccountIfExist();
                Message msg = new Message();
                msg.what = MSG_CHECK_FLAG;
                msg.obj = isExist;
                // Posting to the handler moves the toast back onto the handler's thread.
                handler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * 设置支付宝支付需要的内容
     */
    public void setPayContent(AliPayContent aliPayContent) {
        payContent = null;
        this.payContent = aliPayContent;
    }

    /**
     * 对签名做URL编码后组装订单信息，并在子线程中调起支付宝支付
     */
    public void pay() {
        Logger.debug("#####aliPay####");
        // setPayContent must run first, because with payContent null this line throws a
        // NullPointerException.
        String sign = payContent.sign;
        // A missing sign is reported as TYPE_ERROR with code 0, and pay returns before any SDK
        // call.
        if (sign == null || TextUtils.isEmpty(sign)) {
            PayResultManager.getInstance(context).dispatchResult(PayResultManager.TYPE_ERROR, 0, context.getString(R.string.error_sign_is_null));
            return;
        }
        try {
            // Escapes reserved characters such as '+', '/' or '=' so the sign survives as a quoted
            // parameter value.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PayResultManager.getInstance(context).dispatchResult(PayResultManager.TYPE_ERROR, 0, context.getString(R.string.error_sign_exception));
            e.printStackTrace();
        }
        // For example, prestr a="1" and an encoded sign x give a="1"&sign="x"&sign_type="RSA".
        final String payInfo = payContent.prestr + "&sign=\"" + sign + "\"&" + getSignTypeParam();

        // 完整的符合支付宝参数规范的订单信息
        Logger.print("服务器完整的符合支付宝参数规范的订单信息：" + payInfo);

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // raw result string to the handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果

                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 签名类型参数
     */
    public String getSignTypeParam() {
        return "sign_type=\"RSA\"";
    }

    /**
     * A Handler built with the default constructor is bound to the looper of the thread that
     * creates the instance, so handleMessage runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    // Stays 0 unless the status is 8000.
                    int resCode = 0;
                    // PayResult parses the raw SDK string, and only its status is read here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    Logger.print("DRANEREL", "resultStatus" + resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 更改状态
                        PayResultManager.getInstance(context).notifyDone();
                    } else {
                        // Status 9000 calls notifyDone. Status 8000 is reported as TYPE_CANCEL
                        // with code 8000 and the pending-confirmation text. Any other status is
                        // reported as TYPE_CANCEL with code 0 and the failure text.
                        String content = "";
                        if (TextUtils.equals(resultStatus, "8000")) {
                            resCode = 8000;
                            content = context.getString(R.string.pay_confirmed_as_result);
                            ToastUtil2.show(context, context.getString(R.string.pay_confirmed_as_result));// 支付结果确认中
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtil2.show(context, context.getString(R.string.pay_confirmed_as_failure));// 支付失败
                            content = context.getString(R.string.pay_confirmed_as_failure);
                        }
                        // Both non-success outcomes reach the callback as TYPE_CANCEL, with
                        // resCode telling them apart.
                        PayResultManager.getInstance(context).dispatchResult(PayResultManager.TYPE_CANCEL, resCode, content);
                    }
                    break;
                case MSG_CHECK_FLAG: {
                    // Unboxes the Boolean posted by checkAccount.
                    accountExists = (Boolean) msg.obj;
                    Log.e("", "------->>>>>SDK_CHECK_FLAG：" + msg.obj);
                    // Only a missing account triggers the not-installed toast, and nothing is
                    // reported to PayResultManager.
                    if (!accountExists) {
                        ToastUtil2.show(context, context.getString(R.string.alipay_tip_no_install));
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

}
