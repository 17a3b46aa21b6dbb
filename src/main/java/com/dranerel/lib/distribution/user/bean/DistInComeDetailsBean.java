package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class DistInComeDetailsBean extends BaseResponse {

    public DistInComeDetailsBody obj;
    /**
     * The income type the request asked for, so each list keeps only its own replies.
     */
    public int type;

    public static class DistInComeDetailsBody {
        public int totalNum;
        public int pageSize;
        public int pageNo;
        public ArrayList<InComeDetails> commmissionList;
    }

    /**
     * Money fields such as payfee, commission and unit_commission are Strings, so parse them
     * before doing arithmetic. type is the only int field and reads 0 when not set.
     */
    public static class InComeDetails {
        public int type;
        public String orderId;
        public String payfee;
        public String commission;

        public String commissionTime;
        public String contentId;
        public String contentName;
        public String productId;
        public String source;
        public String productName;
        public String unit_commission;
        public String coupon_desc;
    }
}
