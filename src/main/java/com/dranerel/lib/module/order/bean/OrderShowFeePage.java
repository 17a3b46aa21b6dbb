/*
 * Fee page response. Every fee and coupon value in OrderInfo is a string except couponNum, so
 * amounts need parsing before arithmetic.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class OrderShowFeePage extends BaseResponse {

    public String type;
    public OrderInfo obj;

    public static class OrderInfo {
        public String totalfee;
        public String couponfeenew;
        public String couponFee;//优惠券抵消金额
        public String CouponTitle;//优惠券名字
        public String CouponPrice;//优惠券价格
        public String CouponRemark;//如果所示0显示此字段
        /**
         * The only numeric field here; it stays 0 when not set.
         */
        public int couponNum;
        public String couponTotalFee;
        public String ppatfee;//代金券抵消金额
        public String ordertype;
        public String p_totalfee;
        public String postfee;
    }
}
