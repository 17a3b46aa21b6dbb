/*
 * Sends the product ad-slot request and the post-payment check through a lazily created instance.
 * Ads are read from the home activity list and posted as ProductListingAds. The payment check goes
 * through LibCall.send, so no bean is posted for it.
 */
package com.dranerel.lib.module.product.api;

import android.content.Context;

import com.dranerel.android.template.api.HomeApi;
import com.dranerel.android.template.api.PayApi;
import com.dranerel.lib.base.net.LibCall;
import com.dranerel.lib.module.product.bean.ProductListingAds;

/**
 * 商品广告位和支付结果通知的请求
 */
public class ProductApi {

    /** 广告位一次取的条数 */
    private static final int ADS_PAGE_SIZE = 10;

    private static ProductApi instance;

    private ProductApi() {
    }

    public static synchronized ProductApi getInstance(Context context) {
        if (instance == null) {
            instance = new ProductApi();
        }
        return instance;
    }

    /**
     * 商品广告位（活动列表），返回ProductListingAds
     */
    public void queryListingAds() {
        // Always the first batch: start 0 and ADS_PAGE_SIZE items.
        LibCall.post(LibCall.service(HomeApi.class).getActivityList(0, ADS_PAGE_SIZE), ProductListingAds.class);
    }

    /**
     * 支付完成后请服务器核对订单的支付结果，不回报结果
     *
     * @param type 支付场景代码
     */
    public void notifyPay(String type, String orderId) {
        // type is not sent; only orderId reaches the server.
        LibCall.send(LibCall.service(PayApi.class).getPayResults(orderId));
    }

    /**
     * Forwards unchanged to notifyPay.
     */
    public void updatePayStatus(String type, String orderId) {
        notifyPay(type, orderId);
    }
}
