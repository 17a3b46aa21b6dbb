/*
 * Response listing message items in obj; notify_type is a string here, while the paged
 * notification list in LogisticsListBean holds it as an int.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class MessageCentreBean extends BaseResponse {
    public ArrayList<MessageItem> obj;

    public static class MessageItem {
        public String notify_type;
        public int notify_num;
        public String notify_time;
        public String title;
        public String content;
    }
}
