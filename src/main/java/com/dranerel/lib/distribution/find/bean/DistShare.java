/*
 * Models a paged share listing. Its items combine fields that appear in both the product listing
 * (pid, price, tags, detailpics) and the essay listing (eid, title, content, plist). Here several
 * amounts and counts are typed as float, long or int instead of String, so they need no parsing.
 * DataType sits beside the body.
 */
package com.dranerel.lib.distribution.find.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DistShare extends BaseResponse {
    public DistShareInfo obj;
    /**
     * Public int that defaults to 0, with no constants here defining its values.
     */
    public int DataType;

    public static class DistShareInfo {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<ShareListInfo> list;
        public String g_chan;
    }

    public static class ShareListInfo {
        public String uin;
        public String isoriginal;
        public String org_eid;
        public String pid;
        public String funid;
        public String cid;
        public String logourl;
        public String title_img;
        public String content;
        public ArrayList<String> plist;
        public String commission;
        /**
         * float holds about seven significant digits, so for example 16777217 is stored as
         * 16777216. This applies to unit_commission, price, rate and sumCommission.
         */
        public float unit_commission;
        public String depotid;
        public String eid;
        public String title;
        public String name;
        public String descword;
        /**
         * This is a raw ArrayList, so element types are unchecked, unlike plist and tags.
         */
        public ArrayList detailpics;
        public float price;
        public float rate;
        public float sumCommission;
        public ArrayList<Tag> tags;
        public String isrebate;

        public String coin;
        /**
         * The counts are longs here, while the same-named fields in the other listings are
         * strings.
         */
        public long read_count;
        public long quote_count;
        public long share_count;
        public long sell_count;
        public String can_quote;
        public String createtime;
        /**
         * sharetime is a long here but a String in the product and essay listings.
         */
        public long sharetime;
        public String headimgurl;
        public String nickname;
        public String isOwner;
        public String sellingPoint;
        /**
         * sellingpoint and sellingPoint differ only in case and are stored independently.
         */
        public String sellingpoint;
        public long owner_quotecount;
        /**
         * This is an int, so a fractional amount cannot be held, unlike commission, which is a
         * String.
         */
        public int owner_commission;
        public String optime;
        public String qty;
        public String origin;
        public String referancePrice;
        public String status;
        public String sequence;
        public String changetime;
    }

    public static class Tag {
        public String pictureUrl;
        public String name;
    }
}
