/*
 * Response for sharing a daily article; data returns an integer coin count and a result string.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 分享每日精选文章
 */
public class DistBeanShareEssay extends BaseResponse {
    public Data data;

    public static class Data {

        public int coin;
        public String result;

    }
}
