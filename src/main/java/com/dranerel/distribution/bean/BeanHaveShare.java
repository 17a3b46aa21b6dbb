/*
 * A paged response whose data holds a startNum and a list of shared entries. Each entry mixes item
 * fields (code, title, price, rate, selling point), share text and image, and per-share figures
 * such as commission, rebate, reads and orders.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanHaveShare extends BaseResponse {

    public Data data;

    public static class Data {
        public int startNum;
        public List<BeanHaveShareInfo> list;
    }

    public static class BeanHaveShareInfo {
        /**下一页游标*/
        public String sequence;
        /**文章id*/
        public String eid;
        /**商品id*/
        public String itemCode;
        /**商品标题*/
        public String itemTitle;
        /**一句话描述*/
        public String descword;
        /**角标*/
        public String mainIcon;
        /**
         * salePrice and rate are strings, while sumCommission and rebateMoney below are floats, so
         * callers read and format the two groups differently.
         */
        public String salePrice;
        /**佣金比例*/
        public String rate;
        /**卖点*/
        public String sellingPoint;
        public String itemType;
        /**分享标题*/
        public String title;
        /**第一张图*/
        public String titleImg;
        public String shareTimeCount;

        public String shareId;
        public float sumCommission;
        public String shareTime;
        public float rebateMoney;
        public String content;
        /**
         * readCount is a string but orderCount is an int within the same entry.
         */
        public String readCount;
        public int orderCount;
        public String type;
    }
}
