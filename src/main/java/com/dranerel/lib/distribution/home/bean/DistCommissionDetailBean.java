/*
 * Models a paged commission detail. The body holds paging counts, a list of per-order commission
 * entries, a title block with logo, title and price, and an effect summary of share count, order
 * count and commission.
 */
package com.dranerel.lib.distribution.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class DistCommissionDetailBean extends BaseResponse {
    public CommissionDetailBean obj;

    public static class CommissionDetailBean {
        /**
         * There is no pages field here. Total pages come from (totalNum + pageSize - 1) /
         * pageSize, e.g. (45 + 20 - 1) / 20 = 3, and pageSize 0 must be guarded against.
         */
        public int totalNum;
        public int pageNo;
        public int pageSize;
        /**
         * The field is named commmissionList, with three m's, and must be referenced exactly as
         * declared.
         */
        public List<CommmissionListInfo> commmissionList;
        public TitleInfo titleInfo;
        public EffectInfo effect;
    }

    public static class CommmissionListInfo {
        public String orderId;
        public String payfee;
        public String commission;
        public String commissionTime;
        public String contentId;
        public String contentName;
        public String coupon_desc;
        public String unit_commission;
    }

    public static class TitleInfo {
        public String logoUrl;
        public String title;
        public String price;
    }

    public static class EffectInfo {
        public String shareNum;
        public String orderNum;
        public String commission;
    }
}
