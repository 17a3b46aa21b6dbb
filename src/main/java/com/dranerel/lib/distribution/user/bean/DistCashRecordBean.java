package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class DistCashRecordBean extends BaseResponse {
    public DistInviteFriendRecordInfo obj;

    /**
     * This is a separate type from DistInviteFriendRecordBean.DistInviteFriendRecordInfo despite
     * the same simple name; qualify one if both are imported.
     */
    public static class DistInviteFriendRecordInfo {
        public int totalNum;
        public int pageSize;
        public int pageNo;
        public List<CashInfo> list;
    }

    public static class CashInfo {
        public String cash;
        public String cashtime;
        public String cashtips;
        //状态描述
        public String statusname;
    }
}
