/*
 * Response model for order tracking: data gives a tracking number, carrier and dataList of
 * entries, each a time string with a remark.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 订单详情中的物流信息
 *
 * @ClassName: BeanOrderLogisticsInfo
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderLogisticsInfo extends BaseResponse {
    public OrderLogisticsInfo data;

    public static class OrderLogisticsInfo {
        public String trackNo;
        public String company;
        public ArrayList<LogisticsInfo> dataList;
    }

    /**
     * One tracking step: when it happened and its text.
     */
    public static class LogisticsInfo {

        public String trackTime;
        public String remark;
    }
}
