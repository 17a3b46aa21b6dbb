/*
 * Wraps the payment endpoints of PayApi in the same pattern as OrderRequest. Each request method
 * builds its call through getService(), enqueues it at once with an ApiCallback for the expected
 * bean, and returns the Call already in flight. A single lazily created instance comes from the
 * synchronized getInstance, with initService as an alias.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.api.PayApi;
import com.dranerel.android.template.bean.BeanPayInfo;
import com.dranerel.android.template.bean.BeanPayResult;
import com.dranerel.android.template.bean.BeanPayTypes;
import com.dranerel.android.template.bean.BeanPreOrderInfo;
import com.dranerel.android.wxapi.bean.BeanAliPay;
import com.dranerel.android.wxapi.bean.BeanWXPay;
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 支付相关接口
 */
public final class PayRequest extends VersionedService<PayApi> {

    private static PayRequest instance;

    /**
     * The lock makes the null check and the assignment one step, so concurrent first callers share
     * one instance.
     */
    public static synchronized PayRequest getInstance() {
        if (instance == null) {
            instance = new PayRequest();
        }
        return instance;
    }

    /** Same as getInstance(); callers use both names. */
    public static PayRequest initService() {
        return getInstance();
    }

    public Call<BeanPayResult> getPayResult(String onlinepayNumber) {
        Call<BeanPayResult> call = getService().getPayResults(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanPayResult.class, false));
        return call;
    }

    /**
     * Despite the get prefix, this forwards the raw params string to saveOrder and parses that
     * endpoint's reply as BeanPayInfo.
     */
    public Call<BeanPayInfo> getPayInfo(String params) {
        Call<BeanPayInfo> call = getService().saveOrder(params);
        call.enqueue(new ApiCallback(BeanPayInfo.class, false));
        return call;
    }

    public Call<BeanPayTypes> getPayTypes(String orderinfo) {
        Call<BeanPayTypes> call = getService().getPayTypes(orderinfo);
        call.enqueue(new ApiCallback(BeanPayTypes.class, false));
        return call;
    }

    /**
     * getAliPay, getWxPay and payOrder repeat the OrderRequest methods of the same names,
     * differing only in going through PayApi.
     */
    public Call<BeanAliPay> getAliPay(String onlinepayNumber) {
        Call<BeanAliPay> call = getService().getAliPaySign(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanAliPay.class, false));
        return call;
    }

    public Call<BeanWXPay> getWxPay(String onlinepayNumber) {
        Call<BeanWXPay> call = getService().getWxPaySign(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanWXPay.class, false));
        return call;
    }


    public Call<BeanAliPay> payOrder(String onlinepayNumber, String payType, String terminal) {
        Call<BeanAliPay> call = getService().getPaySign(onlinepayNumber, payType, terminal);
        call.enqueue(new ApiCallback(BeanAliPay.class, false));
        return call;
    }

    //获取待提交的已结算订单信息
    public Call<BeanPreOrderInfo> getPreOrderInfo(String couponCode, long aid, String params, String groupId, String groupOpenId){
        // All five arguments are forwarded in order; ProductRequest.getPreOrderInfoByAid yields
        // the same BeanPreOrderInfo from getFeePage using only aid and params.
        Call<BeanPreOrderInfo> call = getService().getPreOrderInfo( couponCode,  aid,  params,  groupId,  groupOpenId);
        call.enqueue(new ApiCallback(BeanPreOrderInfo.class, false));
        return call;
    }


}
