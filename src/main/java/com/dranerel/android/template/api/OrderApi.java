/*
 * Declares the order endpoints as a Retrofit interface. It covers list and detail lookups for new
 * and old orders, payment setup and signing, closing, cancelling and confirming receipt, logistics
 * and after-sale queries, and the scratch-card and share-coupon calls tied to a payment. Every
 * method is a form-encoded POST whose @Field values make up the request body, and each returns an
 * unexecuted Call that the caller must execute or enqueue. Methods are keyed by different numbers,
 * so callers must pass the matching one: order management takes orderNo, most payment calls take
 * payNo, and logistics and receipt confirmation take omsPackageCode. getPayShareCoupons and
 * getShareCoupons post to the same URL but send orderId versus payNo and parse into different
 * beans. Retrofit leaves out a @Field whose value is null, so a list call with a null orderStatus
 * sends only startNum, plus pageSize for the old-system list.
 */
package com.dranerel.android.template.api;

import com.dranerel.android.template.bean.BeanLottery;
import com.dranerel.android.template.bean.BeanLotterySuc;
import com.dranerel.android.template.bean.BeanOrderCancel;
import com.dranerel.android.template.bean.BeanOrderClose;
import com.dranerel.android.template.bean.BeanOrderConfirmReceive;
import com.dranerel.android.template.bean.BeanOrderDetail;
import com.dranerel.android.template.bean.BeanOrderDetailAfterSale;
import com.dranerel.android.template.bean.BeanOrderGoPay;
import com.dranerel.android.template.bean.BeanOrderList;
import com.dranerel.android.template.bean.BeanOrderLogisticsInfo;
import com.dranerel.android.template.bean.BeanOrderOldConfirmReceive;
import com.dranerel.android.template.bean.BeanOrderPaySuccessShareCoupon;
import com.dranerel.android.template.bean.BeanOrderPayType;
import com.dranerel.android.template.bean.BeanShareCoupon;
import com.dranerel.android.wxapi.bean.BeanAliPay;
import com.dranerel.android.wxapi.bean.BeanBalance;
import com.dranerel.android.wxapi.bean.BeanWXPay;
import com.dranerel.annotation.Extra;
import com.dranerel.annotation.Manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 描述:订单相关接口<br>
 */
@Manager
public interface OrderApi {

    /**
     * 描述:根据订单号，查询指定订单详情<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/orderDetail")
    Call<BeanOrderDetail> getOrderDetail(@Field(value = "orderNo") String orderNo);

    /**
     * 描述:批量分页获取订单列表<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/orderList")
    Call<BeanOrderList> getOrderList(@Field(value = "orderStatus") String orderStatus, @Field(value = "startNum") int startNum);

    /**
     * 我的订单接口-旧系统
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/getOldOrderList")
    Call<BeanOrderList> getOldOrderList(@Field(value = "orderStatus") String orderStatus, @Field(value = "startNum") int startNum, @Field(value = "pageSize") int pageSize);


    /**
     * 刮刮乐抽奖
     */
    @FormUrlEncoded
    @POST(value = "b2c-activity/api/lottery/scrapingLottery")
    Call<BeanLottery> scrapeLottery(@Field(value = "channel") String channel,
                                 @Field(value = "payNo") String payNo);

    /**
     * 描述:创建付款码<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/paySign")
    Call<BeanAliPay> getPaySign(@Field(value = "payNo") String payNo, @Field(value = "payType") String payType, @Field(value = "terminal") String terminal);

    /**
     * 描述:订单物流<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/orderLogistics")
    Call<BeanOrderLogisticsInfo> getOrderLogistics(@Field(value = "omsPackageCode") String omsPackageCode);

    /**
     * 描述:订单售后申请列表详情<br>
     */
    @Extra
    @FormUrlEncoded
    @POST(value = "b2c-order/api/aftersales/appdetail")
    Call<BeanOrderDetailAfterSale> getAfterSaleDetail(@Field(value = "orderNo") String orderNo,
                                                   @Field(value = "itemCode") String itemCode,
                                                   @Field(value = "omsPackageCode") String omsPackageCode);

    /**
     * 描述:为订单付款<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/gopay")
    Call<BeanOrderGoPay> goPay(@Field(value = "orderNo") String orderNo);

    /**
     * 刮奖领取
     */
    @FormUrlEncoded
    @POST(value = "b2c-activity/api/lottery/takeScrapePrize")
    Call<BeanLotterySuc> takeScrapePrize(@Field(value = "prizeId") String prizeId,
                                      @Field(value = "channel") String channel,
                                      @Field(value = "orderNo") String orderNo);

    /**
     * 关闭订单
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/orderClose")
    Call<BeanOrderClose> closeOrder(@Field(value = "orderNo") String orderNo);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/orderCancle")
    Call<BeanOrderCancel> cancelOrder(@Field(value = "orderNo") String orderNo);

    /**
     * 我的订单支付方式接口
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/payTypeList")
    Call<BeanOrderPayType> getPayTypes(@Field(value = "payNo") String payNo);

    /**
     * 获取完成支付界面的优惠券信息
     */
    @FormUrlEncoded
    @POST(value = "b2c-marketing/api/payActivity/shareCoupons")
    Call<BeanOrderPaySuccessShareCoupon> getPayShareCoupons(@Field(value = "orderId") String orderId);

    /**
     * 确认收货
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/orderSure")
    Call<BeanOrderConfirmReceive> confirmReceive(@Field(value = "omsPackageCode") String omsPackageCode);

    /**
     * 获取分享优惠券
     */
    @FormUrlEncoded
    @POST(value = "b2c-marketing/api/payActivity/shareCoupons")
    Call<BeanShareCoupon> getShareCoupons(@Field(value = "payNo") String payNo);

    /**
     * 描述:创建付款码<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/paySign?payType=ALIPAY&terminal=ANDROID")
    Call<BeanAliPay> getAliPaySign(@Field(value = "payNo") String payNo);

    /**
     * Targets the same paySign endpoint as getPaySign, but payType=WX and terminal=ANDROID are
     * fixed in the URL's query string, so only payNo goes in the form body, and the reply is
     * parsed as BeanWXPay rather than BeanAliPay. getAliPaySign does the same with payType=ALIPAY,
     * so a caller chooses the method by payment channel instead of passing a payType string. For
     * payNo "P1", this posts payNo=P1 to
     * b2c-order/api/orderpay/paySign?payType=WX&terminal=ANDROID.
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/orderpay/paySign?payType=WX&terminal=ANDROID")
    Call<BeanWXPay> getWxPaySign(@Field(value = "payNo") String payNo);

    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/balancePay")
    Call<BeanBalance> balancePay(@Field(value = "payNo") String payNo);

    /**
     * 我的界面旧订单确认收货
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/closeOldOrder")
    Call<BeanOrderOldConfirmReceive> closeOldOrder(@Field(value = "orderNo") String orderNo);

    /**
     * 描述:根据订单号，查询指定旧订单详情<br>
     */
    @FormUrlEncoded
    @POST(value = "b2c-order/api/order/getOldOrderDetail")
    Call<BeanOrderDetail> getOldOrderDetail(@Field(value = "orderNo") String orderNo);
}
