/*
 * Plain data holder for one activity record; every field, including times, discount and status, is
 * a String, so callers must parse any numbers or dates themselves.
 */
package com.dranerel.lib.module.product.bean;

public class ActivityInfo {
    public String acttype;
    public String actid;
    public String title1;
    public String title2;
    public String acturl;
    public String acturl2;
    public String acturl3;
    public String discount;
    public String endtime;
    public String plist;
    public String pubtime;
    public String actlink;
    public String createtime;
    public String status;
    public String remaintime;
}
