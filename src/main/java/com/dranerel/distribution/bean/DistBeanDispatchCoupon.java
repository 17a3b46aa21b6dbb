package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Paged coupon response; data wraps the entry list and its startNum.
 */
public class DistBeanDispatchCoupon extends BaseResponse {
    public BeanDispatchCoupon data;

    public static class BeanDispatchCoupon {
        public ArrayList<BeanDispatchCouponInfo> list;
        public int startNum;
    }

    public static class BeanDispatchCouponInfo {
    }
}
