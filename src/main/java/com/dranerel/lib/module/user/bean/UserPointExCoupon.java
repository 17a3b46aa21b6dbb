/*
 * Response listing coupons with a total count. CouponInfo is also the element type of UserSign's
 * listSwapping, so changes to it affect both.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class UserPointExCoupon extends BaseResponse{

    public Coupon obj;

    public static class Coupon{
        public int totalNum;
        public ArrayList<CouponInfo> list;
    }

    public static class CouponInfo {
        public String title;
        public String timeLimit;
        public String demand;
        public int type;
    }

}
