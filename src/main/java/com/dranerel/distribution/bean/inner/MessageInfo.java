package com.dranerel.distribution.bean.inner;

/**
 * One notice of the system, order or finance list.
 */
public class MessageInfo {
    public String title;
    public String content;
    public String notifyTime;
    public String titleImg;
    public String isRead; // "1" 已读
    public String orderId;
    public String commission;
    public String orderSource;
    public String orderSourceType; // PRODUCT / ESSAY / SHOPCARD / HOMEPAGE
    public String orderSourceContent;
}
