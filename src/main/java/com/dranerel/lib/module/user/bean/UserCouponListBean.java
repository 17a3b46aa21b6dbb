/*
 * Paged coupon list response: obj gives the totals and page position plus the coupons for the
 * page. Each coupon has the same string fields as the detail response, plus used_time.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class UserCouponListBean extends BaseResponse {

    public UserCouponListInfo obj;

    public static class UserCouponListInfo {
        public int totalNum;
        public int pageSize;
        public int pages;
        public int pageNo;
        public List<UserCouponList> list;
    }

    public static class UserCouponList {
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
         * The only numeric coupon field, held as a long, while dates such as expire_time and
         * beginDate stay strings.
         */
        public long used_time;
    }

}
