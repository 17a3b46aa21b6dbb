/*
 * Response for one coupon's details, nested two levels deep: obj wraps coupon, which holds every
 * field as a string.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserCouponDetailBean extends BaseResponse {

    public UserCouponDetailInfo obj;

    public static class UserCouponDetailInfo {
        public CouponDetailInfo coupon;
    }

    public static class CouponDetailInfo {
        public String couponTypeName;
        public String couponType;
        public String fixed_term;
        public String couponFee;
        public String description;
        public String expire_time;
        public String title;
        public String dateType;
        public String couponCode;
        public String status;
        public String fixed_begin_term;
        public String endDate;
        public String beginDate;
        public String couponId;
        /**
         * Capitalised unlike couponFee. It is the only field not also in
         * UserCouponListBean.UserCouponList, which has used_time instead.
         */
        public String Couponfeenew;
    }
}
