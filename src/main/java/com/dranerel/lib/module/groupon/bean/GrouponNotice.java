/*
 * Response whose obj carries a notice text and its read state, both as strings.
 */
package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class GrouponNotice extends BaseResponse {
    public GrouponNoticeBody obj;

    public static class GrouponNoticeBody{
        public String isRead;
        public String content;
    }
}
