package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class DistMessageCenterBean extends BaseResponse {

    public static final int TYEP_SYSTEM_MESSAGE = 1;//代表系统消息
    public static final int TYEP_OEDER_MESSAGE = 2;//代表订单消息
    public static final int TYEP_FINANCE_MESSAGE = 3;//代表财务消息

    public ArrayList<Message> obj;


    /**
     * Not static, so each Message keeps a reference to an enclosing DistMessageCenterBean.
     */
    public class Message {
        public String title;
        public String content;
        /**
         * 1代表系统消息,2代表订单消息,3代表财务消息
         */
        public int notify_type;
        public String notify_time;
        public int notify_num;
    }

    /**
     * 根据类型得到消息
     */
    public Message getMessage(int type) {
        // Returns the first entry whose notify_type matches. Returns null for a null or empty
        // list, or when nothing matches.
        if (obj != null && !obj.isEmpty()) {
            for (Message msg : obj) {
                if (msg.notify_type == type) {
                    return msg;
                }
            }
        }
        return null;
    }

    /**
     * 未读消息总数
     */
    public int getNewNotifyCount() {
        // Sums notify_num over all entries; for example, 2, 0 and 5 give 7. A null or empty list
        // gives 0.
        if (obj != null && !obj.isEmpty()) {
            int total = 0;
            for (Message msg : obj) {
                total += msg.notify_num;
            }
            return total;
        }
        return 0;
    }

    /**
     * 是否有未读消息
     */
    public boolean hasUnreadMsg() {
        // Returns true as soon as one entry has notify_num above zero.
        if (obj != null && !obj.isEmpty()) {
            for (Message msg : obj) {
                if (msg.notify_num > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
