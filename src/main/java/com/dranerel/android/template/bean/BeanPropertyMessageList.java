/*
 * Response for a paged list of account consult messages: data wraps startNum for paging and the
 * list of entries, each with title, content, an integer read flag, and a notify time and actual
 * send time as strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 账户信息-咨询
 */
public class BeanPropertyMessageList extends BaseResponse {
    public PropertyMessageList data;// 返回结构体

    public static class PropertyMessageList {
        public int startNum;// 分页
        public ArrayList<PropertyMessageListInfo> list;// 咨询数据
    }


    public static class PropertyMessageListInfo {
        public String title;// 咨询标题
        public String content;// 咨询内容
        public int isRead;// 是否已经阅读(0：未阅读、1：已阅读)
        public String notifyTime;// 咨询发送时间
        public String realTime;// 实际发送时间(取分钟)
    }
}
