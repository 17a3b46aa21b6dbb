/*
 * Response for exchanging a coupon code; the payload in obj gives the coupon's title, name and
 * type, all as strings.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class ExchangeCouponCodeBean extends BaseResponse {

    public ExchangeCouponCodeInfo obj;

    public static class ExchangeCouponCodeInfo {
        public String title;
        public String couponName;
        public String couponType;
    }
}
