/*
 * Sign-in response: obj holds status, totals and today's flag, a per-day list of SignInfo entries,
 * and a list of coupons typed as UserPointExCoupon.CouponInfo.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class UserSign extends BaseResponse {

    public Sign obj;

    public static class Sign {
        public String status;
        public int totalNum;
        public String explain;
        /**
         * A long, unlike the int counts, so the point total is not bounded by the int range.
         */
        public long totalPoint;
        public int signInToday;
        public ArrayList<SignInfo> list;
        public ArrayList<UserPointExCoupon.CouponInfo> listSwapping;
    }

    public static class SignInfo {
        public String date;
        public int isSign;
        public String award;
        public int type;
    }
}
