/*
 * Response for sharing a mall card; data carries an integer coin count and a result string.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 微信分享商城名片获取积分
 */
public class DistBeanShareMallCard extends BaseResponse {
	public Data data;
	 

    public static class Data {
        public int coin;
        public String result;
    }
}
