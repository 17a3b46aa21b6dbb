/*
 * Response for a group-buy result: obj wraps a GroupBuy, which carries ids, times, status, member
 * list and the full Parcelable GroupProduct from this package. All scalar values are strings.
 */
package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class GrouponSuccessBean extends BaseResponse {

    public GrouponSuccessBbj obj;

    public static class GrouponSuccessBbj {
        public GroupBuy groupBuy;
    }

    public static class GroupBuy {
        public String beginTime;
        public String endTime;
        public String gbid;
        public String gbpid;
        public String status;
        /**
         * This is the same-package GroupProduct type, so the nested product can be parcelled on
         * its own.
         */
        public GroupProduct groupProduct;
        public String isOwner;
        /**
         * Each GroupMember adds gmd and uin next to the fields that GrouponOrder.GrouponMember
         * holds.
         */
        public List<GroupMember> groupMember;
        public String joinLimitNum;
        public String orderId;
        public String statustip;
    }

    public static class GroupMember {
        public String gmd;
        public String headimgurl;
        public String isOwner;
        public String joinTime;
        public String nickname;
        public String uin;
    }
}
