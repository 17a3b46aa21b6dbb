/*
 * Response wrapper for a WeChat Pay order; PayResultManager checks its code, then hands
 * data.content to WechatPayManager.
 */
package com.dranerel.android.wxapi.bean;

import com.dranerel.android.wxapi.bean.inner.WechatPay;
import com.dranerel.framework.bean.BaseResponse;

/**
 * <p class="detail">
 * 微信支付订单信息
 * </p>
 */

public class BeanWXPay extends BaseResponse {

    public WechatPay data;

    @Override
    public String toString() {
        return "{Data=" + data + "}";
    }
}
