package com.dranerel.lib.distribution.message.bean;

/**
 * Both counts are primitive ints and read as 0 when not set.
 */
public class DistMessageCountBean {
    /**
     * 站内信("系统消息")未读消息
     */
    public int notify;
    /**
     * 分销订单("订单消息")未读消息
     */
    public int orderNotify;
}
