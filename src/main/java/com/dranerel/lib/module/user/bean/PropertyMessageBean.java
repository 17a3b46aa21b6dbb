/*
 * Paged response of coupon messages: obj carries the page counters and a list of MessageItem
 * entries.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class PropertyMessageBean extends BaseResponse {
    public PropertyMessageInfo obj;

    public static class PropertyMessageInfo {
        public int totalNum;
        public int pageSize;
        public int pages;
        public int pageNo;
        public List<MessageItem> list;
    }

    /**
     * Same simple name as MessageCentreBean.MessageItem but with different fields, so qualify it
     * with the outer class when both are in use.
     */
    public static class MessageItem {
        public String title;
        public String coupon_id;
        public String notify_time;
        public String coupon_code;
        public String content;
    }
}
