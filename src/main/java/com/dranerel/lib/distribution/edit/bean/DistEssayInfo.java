/*
 * Holds one essay's details in a nested body of public fields.
 */
package com.dranerel.lib.distribution.edit.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistEssayInfo extends BaseResponse {
    public DistEssayBody obj;

    public static class DistEssayBody {
        public String org_eid;
        public String isoriginal;
        /**
         * This is a String array, while the same-named field in DistFindText is a raw ArrayList.
         */
        public String[] plist;
        public String eid;
        public String title;
        public String title_img;
        public String content;
        /**
         * Commission, coin and all the counts are strings, so arithmetic needs parsing, and null
         * or non-numeric text must be handled first.
         */
        public String commission;
        public String coin;
        public String read_count;
        public String quote_count;
        public String sell_count;
        public String can_quote;
        public String uin;
        public String createtime;
    }
}
