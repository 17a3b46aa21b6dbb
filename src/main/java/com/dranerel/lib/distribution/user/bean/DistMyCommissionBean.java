package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistMyCommissionBean extends BaseResponse {
    public MyCommissionBean obj;

    /**
     * Not static, so each instance keeps a reference to an enclosing DistMyCommissionBean. Amounts
     * and rates are Strings, so parse them before comparing or adding. isBindCard is the only int
     * field and reads 0 when not set.
     */
    public class MyCommissionBean {
        /**
         * 待结算佣金
         */
        public String precommission;
        /**
         * 释放佣金
         */
        public String commission;
        /**
         * 可用佣金
         */
        public String income;
        /**
         * 我的余额
         */
        public String balance;
        /**
         * 可提现
         */
        public String cash;
        /**
         * 新增访问
         */
        public String clickCount;
        /**
         * 新增交易
         */
        public String tradeCount;
        /**
         * 总佣金
         */
        public String totalCommission;
        /**
         * 店铺佣金
         */
        public String storeCommission;
        /**
         * 爱分享佣金
         */
        public String essayCommission;
        /**
         * 商品佣金
         */
        public String productCommission;
        /**
         * 首页推广佣金
         */
        public String homepageCommission;
        /**
         * 分享商品点击转化率
         */
        public String percentProduct;
        /**
         * 推荐店铺点击转化率
         */
        public String percentStore;
        /**
         * 爱分享点击转化率
         */
        public String percentEssay;
        /**
         * 首页分享点击转化率
         */
        public String percentHomepage;

        /**
         * 待确认的佣金
         */
        public String waitConfirm;

        /**
         * 分销商是否绑定银行卡信息
         */
        public int isBindCard;
    }
}
