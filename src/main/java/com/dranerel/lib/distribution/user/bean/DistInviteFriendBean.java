package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistInviteFriendBean extends BaseResponse {
    public DistInviteFriendInfo obj;

    /**
     * inviteNum reads 0 when not set, while desc stays null.
     */
    public static class DistInviteFriendInfo {
        /**
         * 邀请数量
         */
        public int inviteNum;
        /**
         * 描述
         */
        public String desc;
    }
}
