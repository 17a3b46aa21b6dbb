/*
 * Response for exchanging beans for a coupon: data holds a description, the award text and a link
 * address.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 豆豆兑换优惠券
 */
public class BeanSignSwappingCoupon extends BaseResponse {

    public Data data;

    public static class Data {
        public String description;
        public String award; // 签到奖品（奥币）
        public String linkaddress;
    }
}
