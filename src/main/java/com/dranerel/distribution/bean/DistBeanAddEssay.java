/*
 * A response whose data returns an eid, an isQuote flag held as a string, and an integer coinNum.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanAddEssay extends BaseResponse {

    public Data data;

    public static class Data {
        public String eid;
        public String isQuote;
        public int coinNum;
    }
}
