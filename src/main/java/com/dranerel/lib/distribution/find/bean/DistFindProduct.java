/*
 * Models a paged product listing. The top-level type holds a page body plus the fields type, cId
 * and fId. The body carries paging counts, g_chan and a list of products, and each product can
 * carry a list of tags. All values are public fields, and the only methods are toString overrides
 * that print a subset of fields.
 */
package com.dranerel.lib.distribution.find.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DistFindProduct extends BaseResponse {
    public DistFindProductInfo obj;

    public static final String TYPE_HOME = "TYPE_HOME";
    public static final String TYPE_FIND = "TYPE_FIND";

    /**
     * Defaults to "default", which matches neither TYPE_HOME nor TYPE_FIND, so an instance that is
     * never set belongs to neither case.
     */
    public String type = "default";
    /**
     * Both stay 0 until a caller sets them, and neither appears in toString.
     */
    public int cId = 0;
    public int fId = 0;

    @Override
    public String toString() {
        // Prints only obj, so type, cId and fId never show up in this output.
        return "DistFindProduct{" +
                "obj=" + obj +
                '}';
    }

    public static class DistFindProductInfo {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<ProductListInfo> list;
        public String g_chan;

        @Override
        public String toString() {
            // g_chan is left out of this string.
            return "DistFindProductInfo{" +
                    "totalNum=" + totalNum +
                    ", pageNo=" + pageNo +
                    ", pageSize=" + pageSize +
                    ", pages=" + pages +
                    ", list=" + list +
                    '}';
        }
    }

    public static class ProductListInfo {
        public String pid;
        public String name;
        public String subtitle;
        public String logourl;
        /**
         * Price, rate and the commission figures are strings, so any arithmetic must parse them
         * first.
         */
        public String price;
        public String isrebate;
        public String rate;
        public String unit_commission;
        public String quote_count;
        public String sell_count;
        public String commission;
        public String descword;
        public String qty;
        public String sellingPoint;
        public String title;
        /**
         * sellingpoint and sellingPoint are two distinct fields that differ only in case. Nothing
         * here keeps them in sync.
         */
        public String sellingpoint;
        /**
         * This is a raw ArrayList, so element types are unchecked and each element needs a cast.
         */
        public ArrayList detailpics;
        public String sharetime;
        public List<DistTagsInfo> tags;

        @Override
        public String toString() {
            // Leaves out subtitle, descword, title, both selling-point fields, detailpics,
            // sharetime and tags.
            return "ProductListInfo{" +
                    "pid='" + pid + '\'' +
                    ", name='" + name + '\'' +
                    ", logourl='" + logourl + '\'' +
                    ", price='" + price + '\'' +
                    ", isrebate='" + isrebate + '\'' +
                    ", rate='" + rate + '\'' +
                    ", unit_commission='" + unit_commission + '\'' +
                    ", quote_count='" + quote_count + '\'' +
                    ", sell_count='" + sell_count + '\'' +
                    ", commission='" + commission + '\'' +
                    ", qty='" + qty + '\'' +
                    '}';
        }
    }

    public static class DistTagsInfo {
        public String pictureUrl;
        public String name;
    }
}
