/*
 * Models a two-level category response. obj lists categories, each with logos, a raw funids list
 * and a list of FlistInfo entries, and each entry holds a raw cids list and a clist string.
 * toString on a list calls each element's toString, so printing a category also prints its nested
 * entries.
 */
package com.dranerel.lib.distribution.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryBean extends BaseResponse {
    public String style;
    public List<CategoryListInfo> obj;

    @Override
    public String toString() {
        // Prints only obj, so style never shows up in this output.
        return "ProductCategoryBean{" +
                "obj=" + obj +
                '}';
    }

    public static class CategoryListInfo {
        public String cid;
        public String cname;
        public String logourl;
        public String logourl2;
        public String logourl3;
        /**
         * This is a raw ArrayList with unchecked element types, and the same holds for cids below.
         */
        public ArrayList funids;
        public List<FlistInfo> flist;

        @Override
        public String toString() {
            // Leaves out logourl2 and logourl3.
            return "CategoryListInfo{" +
                    "cid='" + cid + '\'' +
                    ", cname='" + cname + '\'' +
                    ", logourl='" + logourl + '\'' +
                    ", funids=" + funids +
                    ", flist=" + flist +
                    '}';
        }
    }

    public static class FlistInfo {
        public String funid;
        public String funname;
        public String logourl;
        public ArrayList cids;
        /**
         * clist is a single String, stored separately from the cids list.
         */
        public String clist;
        public String id;
        public String title;
        public String subtitle;

        @Override
        public String toString() {
            // Leaves out id, title and subtitle.
            return "FlistInfo{" +
                    "funid='" + funid + '\'' +
                    ", funname='" + funname + '\'' +
                    ", logourl='" + logourl + '\'' +
                    ", cids=" + cids +
                    ", clist='" + clist + '\'' +
                    '}';
        }
    }
}
