/*
 * A paged response: data carries a startNum and a list of income entries. Each entry holds source
 * fields, a string commission, order and item details, and a creation time.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

public class DistBeanInComeDetails extends BaseResponse {
    public InComeDetails data;

    public static class InComeDetails {
        public int startNum;
        public ArrayList<InComeDetailsInfo> list;
    }

    public static class InComeDetailsInfo {
        public String sourceName;
        public String commission;
        public String itemCode;
        public String sourceType;
        public String sourceId;
        public String orderNo;
        public String createTime;
        public String itemTitle;
        public String itemImg;
    }
}
