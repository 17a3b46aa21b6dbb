package com.dranerel.lib.distribution.message.bean;

/**
 * Amounts and the commission time are Strings, so parse them before any arithmetic or sorting.
 */
public class DistMessageOrderBean {
    public String orderSource;
    public String commission;
    public String orderId;
    public String payfee;
    public String commissionTime;
    /**
     * 已读状态
     */
    public String isRead;
    public String contentId;
    public String contentName;
}
