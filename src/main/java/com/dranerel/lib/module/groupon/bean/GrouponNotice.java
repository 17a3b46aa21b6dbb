package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.a.a.a_2;

public class GrouponNotice extends a_2 {
    public GrouponNoticeBody obj;

    public static class GrouponNoticeBody{
        /**
         * isRead is a string, so compare its text rather than treating it as a boolean.
         */
        public String isRead;
        public String content;
    }
}
