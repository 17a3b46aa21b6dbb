/*
 * Response model for the message centre, where data is a list of entries, each with title,
 * content, a type and two time strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 记录消息中心列表内容
 *
 * @ClassName: BeanMessageCentre
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanMessageCentre extends BaseResponse {

    public ArrayList<MessageCentreList> data;

    public static class MessageCentreList{
        public String    content;//消息内容
        /**
         * Stored as an int rather than a boolean, so callers compare it against numeric values.
         */
        public int       isRead;//是否已经读过
        public String    notifyTime;//推送时间
        public String    notifyType;//消息类型
        public String    realTime;//实时时间
        public String    title;//消息标题
    }
}
