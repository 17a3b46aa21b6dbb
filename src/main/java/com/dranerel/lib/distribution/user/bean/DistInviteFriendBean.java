package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

public class DistInviteFriendBean extends a_2 {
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
