/*
 * Response for exchanging beans for a coupon: data holds a boolean result and a text string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 豆豆兑换优惠券
 */
public class BeanUserExchangeCoupon extends BaseResponse {

    public Data data;

    public static class Data {
        public boolean result;

        public String text;
    }
}
