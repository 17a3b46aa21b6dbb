/*
 * Logistics response. info is a raw ArrayList, so its element type is unchecked and callers must
 * cast each entry.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class OrderGetLogistics extends BaseResponse {

    public LogisticsInfo obj;

    public static class LogisticsInfo {
        public String adate;
        public String num;
        public String state;
        public String sign;
        public String stateinfo;
        public String type;
        public ArrayList info;
    }
}
