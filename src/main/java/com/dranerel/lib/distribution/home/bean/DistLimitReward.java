/*
 * Holds a plain list of entries in obj, unlike the paged listings, so there are no paging counts.
 * Each entry carries a time window, commission figures and stock counts as strings.
 */
package com.dranerel.lib.distribution.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DistLimitReward extends BaseResponse {
    public List<DistLimitRewardBody> obj;

    public static class DistLimitRewardBody {
        public String hid;
        public String pid;
        public String title;
        public String subtitle;
        public String logourl;
        public String name;
        public String status;
        /**
         * begin_time and end_time are strings, so comparing or ordering them requires parsing.
         */
        public String begin_time;
        public String end_time;
        public String rate;
        public String commission;
        public String qty;
        public String qty_sold;
        public String descword;
        /**
         * This is a raw ArrayList, so element types are unchecked and each element needs a cast.
         */
        public ArrayList detailpics;
        public String sellingPoint;
        public String highcommission;
        public String maxbuy;
    }
}
