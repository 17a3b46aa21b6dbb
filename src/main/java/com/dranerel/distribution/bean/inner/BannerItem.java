package com.dranerel.distribution.bean.inner;

/**
 * A banner of the home page header.
 */
public class BannerItem {
    public String activityName;
    public String bannerImg;
    public String actLink;
}
