/*
 * Response for the rebate home header: data carries the user's name, image, id, level, state and
 * last day, sales and balance figures as strings, customer and agent counts, and a list of
 * headline items with an image URL and text.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanRebateHomeInfo extends BaseResponse {

    public Data data;

    public static class Data {

        public String userName;
        public String headImage;
        public long userId;
        public String level;
        public String state;
        public String lastDay;
        /**
         * A single integer code, read per the list beside it: 0 means nothing needs updating,
         * while 2 means only headImage does.
         */
        public int updateInfo; // 需要更新那些信息 0 不用更新 1 userName 2 headImage 3 level 4 lastDay
        public String totalSell; // 历史销售额
        public String monthTotalSell; // 当月销售额
        public String unbilledMoney; // 未结算金额
        public String usableMoney; // 可用金额
        public String customerCount; // 直接客户
        public String directCount; // 直接代理
        public String indirectCount; // 间推户
        public List<HeadlineItem> takeHeadlineList;
    }

    public static class HeadlineItem {

        public String headimgurl;
        public String content;
    }
}
