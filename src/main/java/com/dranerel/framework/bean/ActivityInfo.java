/*
 * Plain holder for an activity's fields. Every value, including discount, times and status, is
 * kept as a String, so callers parse what they need.
 */
package com.dranerel.framework.bean;

/**
 * 活动信息通用Bean
 */
public class ActivityInfo {
    public String acttype;
    public String actid;
    public String title1;
    public String title2;
    public String actlink;
    public String acturl;
    public String acturl2;
    public String acturl3;
    public String discount;
    public String createtime;
    public String pubtime;
    public String endtime;
    public String remaintime;
    public String status;
    public String plist;
}
