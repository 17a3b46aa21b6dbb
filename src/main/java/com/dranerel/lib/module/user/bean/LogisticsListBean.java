/*
 * Paged response of notification messages: obj holds the page counters and the list of
 * NotifyMessage entries for that page.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class LogisticsListBean extends BaseResponse {
    public LogisticsBean obj;

    /**
     * Not static, unlike NotifyMessage, so creating an instance needs an enclosing
     * LogisticsListBean.
     */
    public class LogisticsBean {
        public int totalNum;
        public int pages;
        public int pageNo;
        public int pageSize;
        public List<NotifyMessage> list;
    }

    public static class NotifyMessage {
        public String title;
        public String content_id;
        public String content;
        public String notify_time;
        public int notify_type;
        public String real_time;
        public int is_read;
        public int notify_num;
    }
}
