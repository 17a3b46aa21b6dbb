/*
 * Response whose obj holds one page of group-buy orders, with int paging values. Each order item
 * gives group ids, times and order status as strings, and holds its members as GrouponMember
 * entries and its product as a GrouponProduct. That GrouponProduct is a small nested class that is
 * not parcelable, separate from the GroupProduct class in this package.
 */
package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class GrouponOrder extends BaseResponse {
    public GrouponOrderList obj;

    public static class GrouponOrderList {
        public List<GrouponOrderItem> list;
        public int pageNo;
        public int pageSize;
        public int pages;
        public int totalNum;
    }

    public static class GrouponOrderItem {

        public String gbid;
        public String gbpid;
        public String joinLimitNum;
        public String begin_time;
        public String end_time;

        public String orderid;//订单号
        public String status;//订单状态
        public String statusname;//订单状态描述

        /**
         * Stays null until it is assigned; each member's owner flag is a string, not a boolean.
         */
        public List<GrouponMember> groupMember;
        public GrouponProduct groupProduct;
    }

    public static class GrouponMember {
        public String headimgurl;
        public String isOwner;
        public String joinTime;
        public String nickname;
    }

    public static class GrouponProduct {
        public String blogourl;
        /**
         * Detail pictures arrive as a String array, while GroupProduct keeps its detailpics as a
         * raw ArrayList.
         */
        public String[] detailpics;
        public String gbpid;
        public String groupBuyPrice;
        public String logourl;
        public String pid;
        public String subTitle;
        public String title;
    }
}
