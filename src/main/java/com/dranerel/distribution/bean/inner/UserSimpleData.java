package com.dranerel.distribution.bean.inner;

/**
 * The reseller's share count, trade count and commission shown on the home page.
 */
public class UserSimpleData {
    public String shareCount;
    public String tradeCount;
    public String commission;
}
