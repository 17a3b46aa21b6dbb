/*
 * Logistics query response: obj carries a num and a type plus a list of LogisticsInfo entries,
 * each holding area, text, status and two time strings.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 查询物流
 */
public class OrderQueryLogistics extends BaseResponse {

    public OrderLogistics obj;

    public static class OrderLogistics {
        public String num;
        public String type;
        public ArrayList<LogisticsInfo> list;
    }

    public static class LogisticsInfo {
        public String areaCode;
        public String areaName;
        public String context;
        public String ftime;
        public String status;
        public String time;
    }
}
