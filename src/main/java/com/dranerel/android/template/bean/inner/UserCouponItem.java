/*
 * Describes one coupon a user holds: a validity window as text, code, validity flag, title,
 * content and amount as a BigDecimal.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;

public class UserCouponItem {
    public String startTime;
    public String endTime;
    public String desc;
    public String couponCode;
    public boolean isValid;
    // 优惠券标题
    public String title;
    // 优惠券内容
    public String content;
    // 合计金额
    public BigDecimal couponFee;
}
