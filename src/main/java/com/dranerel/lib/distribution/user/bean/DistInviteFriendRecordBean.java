package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class DistInviteFriendRecordBean extends BaseResponse {
    public DistInviteFriendRecordInfo obj;

    /**
     * This has the same simple name as DistCashRecordBean.DistInviteFriendRecordInfo but is a
     * separate type.
     */
    public static class DistInviteFriendRecordInfo {
        public int totalNum;
        public int pageSize;
        public int pageNo;
        public List<FriendInfo> list;
    }

    public static class FriendInfo {
        public String phone;
        public String regTime;
        public String commission;
        public String nickname;
    }
}
