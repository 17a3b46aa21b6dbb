/*
 * Response for a page of group-buy products. data holds the GrouponListItem entries and an int
 * startNum. Every item field is a string, prices and times included. Each level's toString
 * delegates downward, so printing the response prints every item in full.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 拼团商品列表.
 */
public class BeanGrouponList extends BaseResponse {

    public Data data;


    /**
     * Data and GrouponListItem are non-static inner classes, so each instance is tied to an
     * enclosing BeanGrouponList.
     */
    public class Data {
        public List<GrouponListItem> list;
        public int startNum;

        @Override
        public String toString() {
            return "Data{" +
                "list=" + list +
                ", startNum=" + startNum +
                '}';
        }
    }

    public class GrouponListItem {
        public String endTime;                 //团结束时间
        public String groupDesc;               //拼团详细介绍
        public String groupId;
        public String groupImg;
        public String groupPrice;               //拼团价格
        public String groupStatus;              //-1即将开始 1正在开团 -2已经十团
        public String groupType;
        public String groupValidTime;
        public String itemCode;
        public String limitNum;
        public String marketPrice;
        public String originalPrice;
        public String sequence;
        public String startTime;
        public String subtitle;
        public String title;

        /**
         * Each value is wrapped in quotes, so a missing title prints as title='null' rather than
         * failing.
         */
        @Override
        public String toString() {
            return "GrouponListItem{" +
                "endTime='" + endTime + '\'' +
                ", groupDesc='" + groupDesc + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupImg='" + groupImg + '\'' +
                ", groupPrice='" + groupPrice + '\'' +
                ", groupStatus='" + groupStatus + '\'' +
                ", groupType='" + groupType + '\'' +
                ", groupValidTime='" + groupValidTime + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", limitNum='" + limitNum + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", sequence='" + sequence + '\'' +
                ", startTime='" + startTime + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", title='" + title + '\'' +
                '}';
        }
    }

    /**
     * Delegates to Data.toString, which prints the items through the List's own formatting, e.g.
     * data=Data{list=[...], startNum=0}.
     */
    @Override
    public String toString() {
        return "BeanGrouponList{" +
            "data=" + data +
            '}';
    }
}
