/*
 * Wraps the order endpoints of OrderApi: each request method gets the call from getService(),
 * enqueues it straight away with an ApiCallback built from the expected bean class, and returns
 * the Call already in flight. The parsed result therefore arrives asynchronously through
 * ApiCallback, not through the return value. One shared instance is created lazily by the
 * synchronized getInstance, and initService delegates to it. getAfterSale is the one method here
 * that also hands a caller-supplied object to ApiCallback.
 */
package com.dranerel.framework.api.service;

import com.dranerel.android.template.api.OrderApi;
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
import com.dranerel.framework.net.ApiCallback;

import retrofit2.Call;

/**
 * 订单相关接口
 */
public final class OrderRequest extends VersionedService<OrderApi> {

    /**
     * Lazily created shared instance, assigned only inside getInstance while the class lock is
     * held, so concurrent first calls still end up with one object.
     */
    private static OrderRequest instance;

    /**
     * Synchronized so two threads arriving together cannot both see null and build separate
     * instances; after the first call it just returns the stored object, still taking the class
     * lock each time.
     */
    public static synchronized OrderRequest getInstance() {
        if (instance == null) {
            instance = new OrderRequest();
        }
        return instance;
    }

    /** Same as getInstance(); callers use both names. */
    public static OrderRequest initService() {
        // Goes through getInstance, so it uses the same lock and returns the same object.
        return getInstance();
    }

    public Call<BeanOrderList> getOrderList(String status, int startNum) {
        Call<BeanOrderList> call = getService().getOrderList(status, startNum);
        // Retrofit allows a Call to be enqueued or executed once, so the returned Call is already
        // used: callers may cancel it, but a retry needs call.clone() or a fresh call to this
        // method.
        call.enqueue(new ApiCallback(BeanOrderList.class, false));
        return call;
    }

    public Call<BeanOrderDetail> getOrderDetail(String orderNumber) {
        Call<BeanOrderDetail> call = getService().getOrderDetail(orderNumber);
        call.enqueue(new ApiCallback(BeanOrderDetail.class, false));
        return call;
    }

    public Call<BeanOrderLogisticsInfo> getLogisticsInfo(String omsPackageCode) {
        Call<BeanOrderLogisticsInfo> call = getService().getOrderLogistics(omsPackageCode);
        call.enqueue(new ApiCallback(BeanOrderLogisticsInfo.class, false));
        return call;
    }

    /**
     * Takes the order number, whereas the payment methods below (getPayType, getAliPay, getWxPay,
     * getBalance, payOrder) take an onlinepayNumber instead.
     */
    public Call<BeanOrderGoPay> getGoPay(String orderNumber) {
        Call<BeanOrderGoPay> call = getService().goPay(orderNumber);
        call.enqueue(new ApiCallback(BeanOrderGoPay.class, false));
        return call;
    }

    /**
     * closeOrder and cancelOrder take the same order number but reach different endpoints and
     * parse into different beans, BeanOrderClose and BeanOrderCancel.
     */
    public Call<BeanOrderClose> closeOrder(String orderNumber) {
        Call<BeanOrderClose> call = getService().closeOrder(orderNumber);
        call.enqueue(new ApiCallback(BeanOrderClose.class, false));
        return call;
    }

    public Call<BeanOrderCancel> cancelOrder(String orderNumber) {
        Call<BeanOrderCancel> call = getService().cancelOrder(orderNumber);
        call.enqueue(new ApiCallback(BeanOrderCancel.class, false));
        return call;
    }

    /**
     * Not the same as PayRequest.getPayTypes, which takes an orderinfo string and parses into
     * BeanPayTypes.
     */
    public Call<BeanOrderPayType> getPayType(String onlinepayNumber) {
        Call<BeanOrderPayType> call = getService().getPayTypes(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanOrderPayType.class, false));
        return call;
    }

    /**
     * Keyed by orderId, whereas getShareCoupon below is keyed by the payment number and parses
     * into BeanShareCoupon.
     */
    public Call<BeanOrderPaySuccessShareCoupon> getPaySuccessShareCoupon(String orderId) {
        Call<BeanOrderPaySuccessShareCoupon> call = getService().getPayShareCoupons(orderId);
        call.enqueue(new ApiCallback(BeanOrderPaySuccessShareCoupon.class, false));
        return call;
    }

    /**
     * Keyed by package code; confirmOldReceive takes an order number instead and parses into
     * BeanOrderOldConfirmReceive.
     */
    public Call<BeanOrderConfirmReceive> confirmReceive(String packageCode) {
        Call<BeanOrderConfirmReceive> call = getService().confirmReceive(packageCode);
        call.enqueue(new ApiCallback(BeanOrderConfirmReceive.class, false));
        return call;
    }

    /**
     * 获取分享优惠券接口
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanShareCoupon> getShareCoupon(String onlinepayNumber) {
        Call<BeanShareCoupon> call = getService().getShareCoupons(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanShareCoupon.class, false));
        return call;
    }

    /**
     * 支付宝支付
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanAliPay> getAliPay(String onlinepayNumber) {
        // Same endpoint name and result bean as PayRequest.getAliPay, but issued through OrderApi
        // rather than PayApi.
        Call<BeanAliPay> call = getService().getAliPaySign(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanAliPay.class, false));
        return call;
    }

    /**
     * 微信支付接口
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanWXPay> getWxPay(String onlinepayNumber) {
        // Counterpart of PayRequest.getWxPay, routed through OrderApi.
        Call<BeanWXPay> call = getService().getWxPaySign(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanWXPay.class, false));
        return call;
    }

    /**
     * 余额支付接口
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanBalance> getBalance(String onlinepayNumber) {
        // Goes to balancePay; unlike the Alipay and WeChat methods, PayRequest has no matching
        // method.
        Call<BeanBalance> call = getService().balancePay(onlinepayNumber);
        call.enqueue(new ApiCallback(BeanBalance.class, false));
        return call;
    }

    /**
     * 支付通用接口
     *
     * @param onlinepayNumber 支付编号
     * @param payType         支付类型
     * @param terminal        终端
     */
    public Call<BeanAliPay> payOrder(String onlinepayNumber, String payType, String terminal) {
        // The reply is parsed as BeanAliPay whatever payType is passed, the same as
        // PayRequest.payOrder does through PayApi.
        Call<BeanAliPay> call = getService().getPaySign(onlinepayNumber, payType, terminal);
        call.enqueue(new ApiCallback(BeanAliPay.class, false));
        return call;
    }


    /**
     * Parsed into the same BeanOrderList as getOrderList, so changes to that class affect both
     * methods.
     */
    public Call<BeanOrderList> getOrderListPaged(String status, int startNum,int pageSize) {
        // Differs from getOrderList by pageSize, and goes through getOldOrderList.
        Call<BeanOrderList> call = getService().getOldOrderList(status, startNum,pageSize);
        call.enqueue(new ApiCallback(BeanOrderList.class, false));
        return call;
    }
    public Call<BeanOrderOldConfirmReceive> confirmOldReceive(String orderNo){
        Call<BeanOrderOldConfirmReceive> call = getService().closeOldOrder(orderNo);
        call.enqueue(new ApiCallback(BeanOrderOldConfirmReceive.class, false));
        return call;
    }

    public Call<BeanOrderDetail> getOldOrderDetail(String orderNumber) {
        // Parsed into the same BeanOrderDetail as getOrderDetail but reached through
        // getOldOrderDetail, so changes to that class affect both methods.
        Call<BeanOrderDetail> call = getService().getOldOrderDetail(orderNumber);
        call.enqueue(new ApiCallback(BeanOrderDetail.class, false));
        return call;
    }

    public Call<BeanOrderDetailAfterSale> getAfterSaleDetail(String orderNo,String itemCode,String omsPackageCode) {
        Call<BeanOrderDetailAfterSale> call = getService().getAfterSaleDetail(orderNo,itemCode,omsPackageCode);
        call.enqueue(new ApiCallback(BeanOrderDetailAfterSale.class, false));
        return call;
    }
    public Call<BeanOrderDetailAfterSale> getAfterSale(String orderNo,String itemCode,String omsPackageCode,Object extra) {
        Call<BeanOrderDetailAfterSale> call = getService().getAfterSaleDetail(orderNo,itemCode,omsPackageCode);
        // Identical getAfterSaleDetail request to getAfterSaleDetail above; the only difference is
        // that extra goes into the three-argument ApiCallback constructor.
        call.enqueue(new ApiCallback(BeanOrderDetailAfterSale.class,false,extra));
        return call;
    }

    /**
     * 查询抽奖信息接口
     */
    public Call<BeanLottery> getLottery(String channel, String orderNo){
        // Sends channel and orderNo to scrapeLottery; getLotterySuccess below sends the same two
        // values plus a prizeId to takeScrapePrize.
        Call<BeanLottery> call = getService().scrapeLottery(channel,orderNo);
        call.enqueue(new ApiCallback(BeanLottery.class, false));
        return call;
    }
    /**
     * 点击抽奖完成抽奖接口
     */
    public Call<BeanLotterySuc> getLotterySuccess(String prizeId, String channel, String orderNo){
        Call<BeanLotterySuc> call = getService().takeScrapePrize(prizeId,channel,orderNo);
        call.enqueue(new ApiCallback(BeanLotterySuc.class, false));
        return call;
    }
}
