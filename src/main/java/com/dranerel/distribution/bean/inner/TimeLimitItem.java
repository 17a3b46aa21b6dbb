package com.dranerel.distribution.bean.inner;

/**
 * A time-limited high-commission product of the home page.
 */
public class TimeLimitItem {
    public String itemCode;
    public String itemTitle;
    public String sellingPoint;
    public String mainIcon;
    public String bannerUrl;
    public String rebateMoney;
    public String hightRebateMoney;
    public String startTime;
    public String endTime;
}
