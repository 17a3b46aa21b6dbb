/*
 * Sends membership purchase requests through SvipApi from one shared instance. Each method builds
 * a Call from its arguments, enqueues it asynchronously with an ApiCallback for the matching
 * response class, and returns that enqueued Call. The two payment-sign calls take the same
 * argument list and differ only in endpoint and response type.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.api.SvipApi;
import com.dranerel.android.template.bean.BeanSvipPurchaseRecord;
import com.dranerel.android.template.bean.SvipPayOrderBean;
import com.dranerel.android.wxapi.bean.BeanAliPay;
import com.dranerel.android.wxapi.bean.BeanWXPay;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 处理会员购买相关请求的service。
 * @see SvipApi
 */
public final class SvipPayService extends VersionedService<SvipApi> {

    /**
     * Created lazily by initService(), which is the only accessor here.
     */
    private static SvipPayService instance = null;

    /**
     * Synchronized so that concurrent first calls still produce a single instance.
     */
    public static synchronized SvipPayService initService() {
        if (instance == null) {
            instance = new SvipPayService();
        }
        return instance;
    }

    /**
     * 获取会员购买记录。
     * @return 响应的call。
     */
    public Call<BeanSvipPurchaseRecord> getSvipPurchaseRecords(int startNum, int pageSize) {
        // startNum and pageSize pass straight through with no range check.
        Call<BeanSvipPurchaseRecord> responseCall = this.getService().getBuyRecords(startNum, pageSize);
        responseCall.enqueue(new ApiCallback<BeanSvipPurchaseRecord>(BeanSvipPurchaseRecord.class, false));

        return responseCall;
    }

    /**
     * 获取支付宝支付信息。
     */
    public Call<BeanAliPay> getAliPayInfo(String payNo, String payType, String terminal, String businessType) {
        // Takes the same four arguments as getWXPayInfo; only the endpoint and the parsed type,
        // BeanAliPay, differ.
        Call<BeanAliPay> responseCall = this.getService().getPaySign(payNo, payType, terminal, businessType);
        responseCall.enqueue(new ApiCallback<BeanAliPay>(BeanAliPay.class, false));

        return responseCall;
    }

    /**
     * 获取微信支付信息。
     */
    public Call<BeanWXPay> getWXPayInfo(String payNo, String payType, String terminal, String businessType) {
        Call<BeanWXPay> responseCall = this.getService().getWxPaySign(payNo, payType, terminal, businessType);
        responseCall.enqueue(new ApiCallback<BeanWXPay>(BeanWXPay.class, false));

        return responseCall;
    }

    public Call<SvipPayOrderBean> getSvipPayOrder(String payNo, String businessType) {
        Call<SvipPayOrderBean> responseCall = this.getService().getPayOrder(payNo, businessType);
        // As with the other methods, the Call is already enqueued when returned, so it must not be
        // enqueued or executed again.
        responseCall.enqueue(new ApiCallback<SvipPayOrderBean>(SvipPayOrderBean.class, false));

        return responseCall;
    }

}
