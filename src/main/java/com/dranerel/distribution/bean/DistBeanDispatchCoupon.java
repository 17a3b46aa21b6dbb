/*
 * A paged response whose data wraps a list of coupon entries and a startNum. Each entry holds a
 * title, a description, a face value as a string and an end time.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

public class DistBeanDispatchCoupon extends BaseResponse {
    public BeanDispatchCoupon data;

    public static class BeanDispatchCoupon {
        public ArrayList<BeanDispatchCouponInfo> list;
        public int startNum;
    }

    public static class BeanDispatchCouponInfo {
        public String title;// 优惠券标题
        public String desc;// 使用说明
        public String couponFee;// 面额
        /**
         * Being a long of milliseconds, endTime can be compared with System.currentTimeMillis()
         * without parsing.
         */
        public long endTime;// 有效期截止(毫秒)
    }
}
