/*
 * Declares the checkout endpoints as Retrofit form-encoded POSTs: saving an order from a single
 * params string, the fee preview, the pay-type list, pay signing and the pay-result lookup. The
 * wire key comes from each @Field value, not from the Java parameter name, so getPayTypes sends
 * its payNo argument under the key orderinfo. Several URLs repeat those in OrderApi, including
 * payTypeList and the three paySign variants.
 */
package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanPayInfo;
import com.dranerel.android.template.bean.BeanPayResult;
import com.dranerel.android.template.bean.BeanPayTypes;
import com.dranerel.android.template.bean.BeanPreOrderInfo;
import com.dranerel.android.wxapi.bean.BeanAliPay;
import com.dranerel.android.wxapi.bean.BeanWXPay;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these method annotations. getPreOrderInfo's long aid is
 * sent as decimal text in the form body, and any String field passed as null is left out.
 */
@Manager
public interface PayApi {
    /**
     * 保存订单信息
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/saveorder")
    Call<BeanPayInfo> saveOrder(@Field(value = "params") String params);
    /**
     * 我的订单支付方式接口
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/payTypeList")
    Call<BeanPayTypes> getPayTypes(@Field(value = "orderinfo") String payNo);

    /**
     * 描述:购买预览<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-product/api/order/showFeePage")
    Call<BeanPreOrderInfo> getPreOrderInfo(@Field(value = "couponCode") String couponCode,
                                        @Field(value = "aid") long aid,
                                        @Field(value = "params") String params,
                                        @Field(value = "groupId") String groupId,
                                        @Field(value = "groupOpenId") String groupOpenId);
    /**
     * 描述:查看支付结果<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/payresults")
    Call<BeanPayResult> getPayResults(@Field(value = "payNo") String payNo);

    /**
     * 描述:创建付款码<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/paySign")
    Call<BeanAliPay> getPaySign(@Field(value = "payNo") String payNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);

    /**
     * 描述:创建付款码<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/paySign?payType=ALIPAY&terminal=ANDROID")
    Call<BeanAliPay> getAliPaySign(@Field(value = "payNo") String payNo);

    /**
     * Sends the same request as OrderApi.getWxPaySign: payType and terminal are fixed in the query
     * string, only payNo is posted, and the reply is parsed as BeanWXPay.
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/paySign?payType=WX&terminal=ANDROID")
    Call<BeanWXPay> getWxPaySign(@Field(value = "payNo") String payNo);

}
