/*
 * Holds a user's coupon with the same fields as UserCouponItem: time window, texts, validity flag,
 * BigDecimal amount and code.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;

public class UserGrouponsValidItem {
    public String startTime;
    public String endTime;
    public String title;
    public String content;
    public boolean isValid;
    public BigDecimal couponFee;
    public String couponCode;
    public String desc;
}
