/*
 * Response for a page of the user's group-buy orders. data holds the GrouponOrderItem entries and
 * an int startNum, and toString chains from the response down to each item. Every item field is a
 * string, counts and prices included.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 我的订单团
 */
public class BeanGrouponOrder extends BaseResponse {
    public Data data;

    public class Data {
        public List<GrouponOrderItem> list;
        public int startNum;

        @Override
        public String toString() {
            return "Data{" +
                "list=" + list +
                ", startNum=" + startNum +
                '}';
        }
    }

    /**
     * Non-static inner class like Data, so its instances need an enclosing BeanGrouponOrder. Its
     * field names are a subset of those in BeanGrouponDetail.Data.
     */
    public class GrouponOrderItem {
        public String groupImg;
        public String tittle;
        public String groupId;
        public String groupMember;
        public String groupType;
        public String groupOpenId;
        public String groupPrice;
        public String orderNo;
        public String groupStatus;

        /**
         * Fields print in alphabetical order, not in declaration order.
         */
        @Override
        public String toString() {
            return "GrouponOrderItem{" +
                "groupId='" + groupId + '\'' +
                ", groupImg='" + groupImg + '\'' +
                ", groupMember='" + groupMember + '\'' +
                ", groupOpenId='" + groupOpenId + '\'' +
                ", groupPrice='" + groupPrice + '\'' +
                ", groupStatus='" + groupStatus + '\'' +
                ", groupType='" + groupType + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", tittle='" + tittle + '\'' +
                '}';
        }
    }

    @Override
    public String toString() {
        return "BeanGrouponList{" +
            "data=" + data +
            '}';
    }
}
