/*
 * A response whose data is one advert record. rbAdvertId is an int, and status, image, link,
 * content and all times are strings.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanHomeAd extends BaseResponse {
    public Data data;

    public static class Data {
        public int rbAdvertId;
        public String onlineStatus;
        public String advertImg;
        public String advertContent;
        public String advertLink;
        public String startTime;
        public String endTime;
        public String updateTime;
        public String operator;
        public String createTime;
        public String companyCode;
    }
}
