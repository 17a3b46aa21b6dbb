/*
 * Models a paged essay listing: a body with paging counts, g_chan and a list of essays, plus an
 * int type that tells TYPE_FIND and TYPE_MY_GENE apart.
 */
package com.dranerel.lib.distribution.find.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DistFindText extends BaseResponse {
    public DistFindProductInfo obj;

    public static final int TYPE_FIND = 0;
    public static final int TYPE_MY_GENE = 1;

    /**
     * Reads as TYPE_FIND (0) unless a caller sets TYPE_MY_GENE (1).
     */
    public int type = TYPE_FIND;

    /**
     * Has the same simple name as DistFindProduct's nested type but is a separate class whose list
     * holds EssayListInfo.
     */
    public static class DistFindProductInfo {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<EssayListInfo> list;
        public String g_chan;
    }

    public static class EssayListInfo {
        public String uin;
        public String isoriginal;
        public String org_eid;
        public String eid;
        public String title;
        public String title_img;
        public String content;
        /**
         * This is a raw ArrayList with unchecked element types, unlike the String array in
         * DistEssayInfo.
         */
        public ArrayList plist;
        public String commission;
        /**
         * The max, min and sum commission values are separate strings. Nothing here keeps them
         * consistent with commission.
         */
        public String maxCommission;
        public String minCommission;
        public String sumCommission;

        public String coin;
        public String read_count;
        public String quote_count;
        public String share_count;
        public String sell_count;
        public String can_quote;
        public String createtime;
        public String sharetime;
        public String headimgurl;
        public String nickname;
        public String isOwner;
    }

    /**
     * Nested type with one package-private field, which none of the other types in this class
     * reference.
     */
    public static class ProductIdListInfo {
        String pid;
    }
}
