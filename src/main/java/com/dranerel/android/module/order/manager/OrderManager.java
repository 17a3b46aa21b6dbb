/*
 * Pays an order by the chosen method, with one instance per Context. pay sends YiJi orders
 * straight to payByPayNo. Other methods first fetch a pay number; that answer arrives on EventBus
 * as BeanOrderGoPay, and its handler calls payByPayNo. UnionPay then requests its transaction
 * number, which arrives as a UnionPay event before the UnionPay SDK is launched. WeChat and Alipay
 * go through PayResultManager, whose callback is mapped to the listener. Call init before pay so
 * the events are delivered, and release afterwards.
 */
package com.dranerel.android.module.order.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.android.template.bean.BeanOrderGoPay;
import com.dranerel.android.wxapi.pay.UnionPayManager;
import com.dranerel.android.wxapi.pay.YiJiPayManager;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.api.service.OrderRequest;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.wechat.bean.UnionPay;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 订单支付：按选定的支付方式拉起微信、支付宝、银联或YiJi支付。微信和支付宝的结果回调给监听器；
 * 银联和YiJi的结果由支付页在onActivityResult中读取（银联结果在EXTRA_UNION_PAY_RESULT中）
 */
public class OrderManager {

    /**
     * The values accepted by setPayType. They decide the branch taken in pay and payByPayNo.
     */
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_UNION = 3;
    public static final int PAY_TYPE_YIJI = 4;

    /** 银联支付结果在返回Intent中的键及其取值 */
    public static final String EXTRA_UNION_PAY_RESULT = "pay_result";
    public static final String UNION_PAY_SUCCESS = "success";
    public static final String UNION_PAY_FAIL = "fail";
    public static final String UNION_PAY_CANCEL = "cancel";

    /**
     * 微信和支付宝支付的结果
     */
    public interface OrderListener {
        void onPaySuccess();

        void onPayFailure();
    }

    /**
     * 银联的签名接口：data.content是交易流水号字符串，不能按PayApi.getPaySign的BeanAliPay解析
     */
    interface UnionSignApi {
        /**
         * A form-encoded POST of payNo, payType and terminal. It is declared as Call<Object>, so
         * the body is not bound to a bean here.
         */
        @FormUrlEncoded
        @POST(value = "b2c-order/api/orderpay/paySign")
        Call<Object> getPaySign(@Field(value = "payNo") String payNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);
    }

    /**
     * One shared instance, replaced whenever a different Context asks. The new instance starts
     * with the default pay type and no listener.
     */
    private static OrderManager instance;
    private final Context context;
    /**
     * Alipay is used until setPayType is called.
     */
    private int payType = PAY_TYPE_ALIPAY;
    private OrderListener listener;

    private OrderManager(Context context) {
        this.context = context;
    }

    /**
     * 支付需要拉起其他页面，第一次取实例时传入的应是支付页
     */
    public static synchronized OrderManager getInstance(Context context) {
        // The Context is compared by identity, so a different page object always gets a new
        // manager.
        if (instance == null || instance.context != context) {
            instance = new OrderManager(context);
        }
        return instance;
    }

    /**
     * 开始接收支付结果
     */
    public void init() {
        // The check prevents a second registration of the same subscriber, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PayResultManager.getInstance(context).register();
    }

    /**
     * 停止接收支付结果
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PayResultManager.getInstance(context).unregister();
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayListener(OrderListener listener) {
        this.listener = listener;
    }

    /**
     * 按setPayType选定的方式支付订单
     */
    public void pay(String orderId) {
        // YiJi skips the pay number lookup and treats orderId as the pay number.
        if (payType == PAY_TYPE_YIJI) {
            payByPayNo(orderId);
            return;
        }
        // 签名接口要的是支付单号：先取订单的支付单号，取到后在onEvent(BeanOrderGoPay)中签名
        OrderRequest.getInstance().getGoPay(orderId);
    }

    /**
     * 订单的支付单号返回后按选定的方式签名支付
     */
    public void onEvent(BeanOrderGoPay bean) {
        // A non-success code, missing data, or a null or empty pay number all count as failure.
        // Nothing is reported if no listener is set.
        if (!bean.isSuccessCode() || bean.data == null || TextUtils.isEmpty(bean.data.payNo)) {
            if (listener != null) {
                listener.onPayFailure();
            }
            return;
        }
        // payType is read only now, so a setPayType call between pay and this event changes the
        // method used.
        payByPayNo(bean.data.payNo);
    }

    /**
     * 按setPayType选定的方式支付已有支付单号的订单（下单接口返回的就是支付单号）
     */
    public void payByPayNo(String payNo) {
        if (payType == PAY_TYPE_YIJI) {
            // Starts YiJi with the pay number and the uin stored in AppPrefs. The result is not
            // reported here.
            YiJiPayManager.getInstance(context).startPay(payNo, AppPrefs.getUin());
            return;
        }
        // The UnionPay branch sends the pay number with PayResultManager.unionPayWay and the
        // "ANDROID" terminal.
        if (payType == PAY_TYPE_UNION) {
            // 先取银联交易流水号，取到后在onEvent(UnionPay)中拉起银联
            LibCall.post(LibCall.service(UnionSignApi.class).getPaySign(payNo, PayResultManager.unionPayWay, "ANDROID"),
                    UnionPay.class, "content");
            return;
        }
        // PayResultManager is shared through its getInstance. Its callback is replaced on each
        // call, so only the latest payment's callback receives results.
        PayResultManager payResult = PayResultManager.getInstance(context);
        // Any pay type other than WeChat reaches this line as Alipay.
        payResult.setPayWay(payType == PAY_TYPE_WECHAT ? PayResultManager.wechatPayWay : PayResultManager.aliPayWay);
        payResult.setCallback(new PayResultManager.ResponseCallback() {
            @Override
            public void onResult(int type, int code, String content) {
                // Every onResult call is reported as a failure, whatever its type, code or
                // content.
                if (listener != null) {
                    listener.onPayFailure();
                }
            }

            @Override
            public void onFinished() {
                // Completion through onFinished is the only path reported as success.
                if (listener != null) {
                    listener.onPaySuccess();
                }
            }
        });
        // dispatchPay answers through the listener for the chosen method. WeChat and Alipay
        // request their parameters through OrderRequest.
        payResult.dispatchPay(payNo, new PayResultManager.PayListener() {
            @Override
            public void onWechatPay(String payNo) {
                OrderRequest.getInstance().getWxPay(payNo);
            }

            @Override
            public void onAliPay(String payNo) {
                OrderRequest.getInstance().getAliPay(payNo);
            }

            // Balance payment has no action in this flow.
            @Override
            public void onBalancePay(String payNo) {
            }
        });
    }

    /**
     * 银联交易流水号返回后拉起银联支付
     */
    public void onEvent(UnionPay bean) {
        // The SDK is launched only when errCode is 0 and obj is present, passing obj with
        // payCode00. Otherwise a set listener gets a failure.
        if (bean.errCode == 0 && bean.obj != null) {
            UnionPayManager.getInstance(context).startPay(bean.obj, PayResultManager.payCode00);
        } else if (listener != null) {
            listener.onPayFailure();
        }
    }
}
