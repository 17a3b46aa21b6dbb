/*
 * Response for one group-buy order. data carries the group's title, image, price, status and share
 * validity as strings, the member counts as ints, and the list of GroupMemberList participants.
 * toString at each level builds a readable dump: the outer one prints data, Data prints its own
 * fields plus the member list, and each member prints its own fields.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 我的订单团详情
 */
public class BeanGrouponDetail extends BaseResponse {
    public Data data;

    public static class Data {
        public String groupId;
        public String tittleMsg;
        public String tittle;//品牌 + 商品名
        public String itemCode;
        public String groupImg;
        public String groupPrice;//商品价格
        public String groupStatus;//状态 -1:拼团失败 1:成团 -2：超时 3：支付失败 4：未支付
        public String orderNo;
        /**
         * groupMember and groupNeedMember are ints here, while BeanGrouponOrder keeps groupMember
         * as a String.
         */
        public int groupMember;
        public String groupType;
        public String valiTime;//分享有效时间
        public String groupOpenId;
        public String msg;
        public int groupNeedMember;
        public String isJoin;//1/0 是否加入拼团. 1:加入团； 0:未加入 -1：自己拼团
        public List<GroupMemberList> groupMemberList;

        /**
         * Numeric counts are wrapped in quotes just like the strings, so a groupMember of 2 prints
         * as groupMember='2'.
         */
        @Override
        public String toString() {
            return "Data{" +
                "groupId='" + groupId + '\'' +
                ", groupImg='" + groupImg + '\'' +
                ", groupMember='" + groupMember + '\'' +
                ", groupMemberList=" + groupMemberList +
                ", groupNeedMember='" + groupNeedMember + '\'' +
                ", groupOpenId='" + groupOpenId + '\'' +
                ", groupPrice='" + groupPrice + '\'' +
                ", groupStatus='" + groupStatus + '\'' +
                ", groupType='" + groupType + '\'' +
                ", isJoin='" + isJoin + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", msg='" + msg + '\'' +
                ", tittle='" + tittle + '\'' +
                ", valiTime='" + valiTime + '\'' +
                '}';
        }
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing BeanGrouponDetail.
     */
    public class GroupMemberList {
        public String joinTime;
        public String userImg;
        public String userId;
        public String nickName;
        public String role;//1：发起人 0:参团人

        @Override
        public String toString() {
            return "GroupMemberList{" +
                "joinTime='" + joinTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", role='" + role + '\'' +
                ", userId='" + userId + '\'' +
                ", userImg='" + userImg + '\'' +
                '}';
        }
    }

    @Override
    public String toString() {
        return "BeanGrouponDetail{" +
            "data=" + data +
            '}';
    }
}
