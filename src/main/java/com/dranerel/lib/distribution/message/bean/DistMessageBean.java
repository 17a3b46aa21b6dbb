package com.dranerel.lib.distribution.message.bean;

/**
 * Read state is a String here, not the int used by DistFinanceBean.FinanceInfo.is_read.
 */
public class DistMessageBean {
    public String nid;
    public String send_time;
    public String title;
    public String content;
    /**
     * 已读状态
     */
    public String isRead;
    public String crt_time;
    public String title_img;
}
