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
     * Created on the first getInstance call. Only getInstance assigns it.
     */
    private static OrderRequest instance;

    /**
     * Synchronized so that threads asking at the same moment still share one instance.
     */
    public static synchronized OrderRequest getInstance() {
        if (instance == null) {
            instance = new OrderRequest();
        }
        return instance;
    }

    /** Same as getInstance(); callers use both names. */
    public static OrderRequest initService() {
        return getInstance();
    }

    public Call<BeanOrderList> getOrderList(String status, int startNum) {
        Call<BeanOrderList> buff = getService().getOrderList(status, startNum);
        // Every method here enqueues its Call before returning it, so the Call handed back has
        // already been executed. A second enqueue or execute on it makes Retrofit throw
        // IllegalStateException. Callers may cancel it or check its state, and a retry needs
        // clone().
        buff.enqueue(new ApiCallback(BeanOrderList.class, false));
        return buff;
    }

    public Call<BeanOrderDetail> getOrderDetail(String orderNumber) {
        Call<BeanOrderDetail> buff = getService().getOrderDetail(orderNumber);
        buff.enqueue(new ApiCallback(BeanOrderDetail.class, false));
        return buff;
    }

    public Call<BeanOrderLogisticsInfo> getLogisticsInfo(String omsPackageCode) {
        Call<BeanOrderLogisticsInfo> buff = getService().getOrderLogistics(omsPackageCode);
        buff.enqueue(new ApiCallback(BeanOrderLogisticsInfo.class, false));
        return buff;
    }

    public Call<BeanOrderGoPay> getGoPay(String orderNumber) {
        Call<BeanOrderGoPay> buff = getService().goPay(orderNumber);
        buff.enqueue(new ApiCallback(BeanOrderGoPay.class, false));
        return buff;
    }

    public Call<BeanOrderClose> closeOrder(String orderNumber) {
        Call<BeanOrderClose> buff = getService().closeOrder(orderNumber);
        buff.enqueue(new ApiCallback(BeanOrderClose.class, false));
        return buff;
    }

    public Call<BeanOrderCancel> cancelOrder(String orderNumber) {
        Call<BeanOrderCancel> buff = getService().cancelOrder(orderNumber);
        buff.enqueue(new ApiCallback(BeanOrderCancel.class, false));
        return buff;
    }

    public Call<BeanOrderPayType> getPayType(String onlinepayNumber) {
        Call<BeanOrderPayType> buff = getService().getPayTypes(onlinepayNumber);
        buff.enqueue(new ApiCallback(BeanOrderPayType.class, false));
        return buff;
    }

    public Call<BeanOrderPaySuccessShareCoupon> getPaySuccessShareCoupon(String orderId) {
        Call<BeanOrderPaySuccessShareCoupon> buff = getService().getPayShareCoupons(orderId);
        buff.enqueue(new ApiCallback(BeanOrderPaySuccessShareCoupon.class, false));
        return buff;
    }

    public Call<BeanOrderConfirmReceive> confirmReceive(String packageCode) {
        Call<BeanOrderConfirmReceive> buff = getService().confirmReceive(packageCode);
        buff.enqueue(new ApiCallback(BeanOrderConfirmReceive.class, false));
        return buff;
    }

    /**
     * 获取分享优惠券接口
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanShareCoupon> getShareCoupon(String onlinepayNumber) {
        Call<BeanShareCoupon> buff = getService().getShareCoupons(onlinepayNumber);
        buff.enqueue(new ApiCallback(BeanShareCoupon.class, false));
        return buff;
    }

    /**
     * 支付宝支付
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanAliPay> getAliPay(String onlinepayNumber) {
        Call<BeanAliPay> buff = getService().getAliPaySign(onlinepayNumber);
        buff.enqueue(new ApiCallback(BeanAliPay.class, false));
        return buff;
    }

    /**
     * 微信支付接口
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanWXPay> getWxPay(String onlinepayNumber) {
        Call<BeanWXPay> buff = getService().getWxPaySign(onlinepayNumber);
        buff.enqueue(new ApiCallback(BeanWXPay.class, false));
        return buff;
    }

    /**
     * 余额支付接口
     *
     * @param onlinepayNumber 支付编号
     */
    public Call<BeanBalance> getBalance(String onlinepayNumber) {
        Call<BeanBalance> buff = getService().balancePay(onlinepayNumber);
        buff.enqueue(new ApiCallback(BeanBalance.class, false));
        return buff;
    }

    /**
     * 支付通用接口
     *
     * @param onlinepayNumber 支付编号
     * @param payType         支付类型
     * @param terminal        终端
     */
    public Call<BeanAliPay> payOrder(String onlinepayNumber, String payType, String terminal) {
        Call<BeanAliPay> buff = getService().getPaySign(onlinepayNumber, payType, terminal);
        // The reply is always parsed as BeanAliPay, whatever payType is passed.
        buff.enqueue(new ApiCallback(BeanAliPay.class, false));
        return buff;
    }


    public Call<BeanOrderList> getOrderListPaged(String status, int startNum,int pageSize) {
        // Differs from getOrderList by pageSize, and goes through getOldOrderList.
        Call<BeanOrderList> buff = getService().getOldOrderList(status, startNum,pageSize);
        buff.enqueue(new ApiCallback(BeanOrderList.class, false));
        return buff;
    }
    public Call<BeanOrderOldConfirmReceive> confirmOldReceive(String orderNo){
        Call<BeanOrderOldConfirmReceive> buff = getService().closeOldOrder(orderNo);
        buff.enqueue(new ApiCallback(BeanOrderOldConfirmReceive.class, false));
        return buff;
    }

    public Call<BeanOrderDetail> getOldOrderDetail(String orderNumber) {
        // Parsed into the same BeanOrderDetail as getOrderDetail but reached through
        // getOldOrderDetail, so changes to that class affect both methods.
        Call<BeanOrderDetail> buff = getService().getOldOrderDetail(orderNumber);
        buff.enqueue(new ApiCallback(BeanOrderDetail.class, false));
        return buff;
    }

    public Call<BeanOrderDetailAfterSale> getAfterSaleDetail(String orderNo,String itemCode,String omsPackageCode) {
        Call<BeanOrderDetailAfterSale> buff = getService().getAfterSaleDetail(orderNo,itemCode,omsPackageCode);
        buff.enqueue(new ApiCallback(BeanOrderDetailAfterSale.class, false));
        return buff;
    }
    public Call<BeanOrderDetailAfterSale> getAfterSale(String orderNo,String itemCode,String omsPackageCode,Object extra) {
        // Sends the same request as getAfterSaleDetail. The only difference is that extra goes to
        // the ApiCallback along with the result class.
        Call<BeanOrderDetailAfterSale> buff = getService().getAfterSaleDetail(orderNo,itemCode,omsPackageCode);
        buff.enqueue(new ApiCallback(BeanOrderDetailAfterSale.class,false,extra));
        return buff;
    }

    /**
     * 查询抽奖信息接口
     */
    public Call<BeanLottery> getLottery(String channel, String orderNo){
        // channel and orderNo are both Strings, so swapping them compiles silently.
        Call<BeanLottery> buff = getService().scrapeLottery(channel,orderNo);
        buff.enqueue(new ApiCallback(BeanLottery.class, false));
        return buff;
    }
    /**
     * 点击抽奖完成抽奖接口
     */
    public Call<BeanLotterySuc> getLotterySuccess(String prizeId, String channel, String orderNo){
        // prizeId, channel and orderNo are all Strings, so passing them in another order still
        // compiles but sends each value in the wrong slot.
        Call<BeanLotterySuc> buff = getService().takeScrapePrize(prizeId,channel,orderNo);
        buff.enqueue(new ApiCallback(BeanLotterySuc.class, false));
        return buff;
    }
}
