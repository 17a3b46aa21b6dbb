/*
 * Related-products response: a page with counters, including a separate pages count, and product
 * entries.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class RelevanceProduct extends BaseResponse {
    public RelevanceProductPage obj;

    public static class RelevanceProductPage {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<RelevanceProductInfo> list;
    }

    /**
     * Unlike most beans here, status and is_act are ints and the three prices are floats, so
     * absent values read as 0.
     */
    public static class RelevanceProductInfo {

        public String pid;
        public String name;
        public String slogourl;
        public String blogourl;
        public String logourl;
        public String title_v2;
        public String subtitle_v2;

        public String maxbuy;
        public String origin;
        public int status;
        public String depotName;

        /**
         * Float prices can lose precision on decimal amounts; format them before display.
         */
        public float act_price;
        public float referance_price;
        public float price;
        public int is_act;
    }
}
