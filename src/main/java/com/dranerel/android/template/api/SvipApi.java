/*
 * Declares the membership purchase endpoints under b2c-user/api/svip as Retrofit form-encoded
 * POSTs: a paged buy-record query by startNum and pageSize, a pay-order lookup, and pay signing.
 * Each pay call sends businessType along with payNo. The signing calls pass payType and terminal
 * as form fields instead of fixing them in the URL.
 */
package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanSvipPurchaseRecord;
import com.dranerel.android.template.bean.SvipPayOrderBean;
import com.dranerel.android.wxapi.bean.BeanAliPay;
import com.dranerel.android.wxapi.bean.BeanWXPay;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描述：会员相关接口
 */
@Manager
public interface SvipApi {
    /**
     * 获取购买记录
     */
    @FormUrlEncoded
    @POST(value = "b2c-user/api/svip/queryBuyRecordList")
    Call<BeanSvipPurchaseRecord> getBuyRecords(@Field(value = "startNum") int startNum, @Field(value = "pageSize") int pageSize);

    /**
     * 查询支付订单
     */
    @FormUrlEncoded
    @POST(value = "b2c-user/api/svip/queryPayOrder")
    Call<SvipPayOrderBean> getPayOrder(@Field(value = "payNo") String payNo, @Field(value = "businessType") String businessType);

    /**
     * 描述:创建付款码<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-user/api/svip/paySign")
    Call<BeanAliPay> getPaySign(@Field(value = "payNo") String payNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal, @Field(value = "businessType") String businessType);

    /**
     * Posts the same four fields to the same URL as getPaySign, and only the response type
     * differs. Choosing this method over getPaySign therefore decides only whether the reply is
     * parsed as BeanWXPay or BeanAliPay, so the caller should pick the one that matches the
     * payType it sends.
     */
    @FormUrlEncoded
    @POST(value = "b2c-user/api/svip/paySign")
    Call<BeanWXPay> getWxPaySign(@Field(value = "payNo") String payNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal, @Field(value = "businessType") String businessType);

}
