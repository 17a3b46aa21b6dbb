/*
 * Paged coupon list for a page: data holds startNum and CouponItem entries with texts, a time
 * range, a type, a code, offline and share flags, a validity flag and an amount.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * 获取页面优惠券
 */
public class BeanUserCoupon extends BaseResponse {

    public Data data;

    public static class Data {

        public int startNum;
        public List<CouponItem> list;
    }

    public static class CouponItem {
        public String title; // 标题
        public String content; // 优惠标题
        public String desc; // 描书
        public String startTime;
        public String endTime;
        public String couponType; // 优惠券类型 0 无门槛优惠劵(可线上线下) 1.有门槛优惠券(线上)  2.有门槛优惠券(线下)
        public String couponCode; // 优惠券使用号码
        public String offline; // 是否是线下卷(0/1)
        public boolean isValid; // 是否可用
        /**
         * BigDecimal keeps the amount as an exact decimal, unlike float; as an object it stays
         * null until set.
         */
        public BigDecimal couponFee; // 优惠劵额度
        public String canShare; // 是否可分享(0：不可分享，  1：可分享)
    }
}
