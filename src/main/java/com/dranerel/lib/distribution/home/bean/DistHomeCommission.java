/*
 * Response whose body holds commission, share count and trade count, each a String that must be
 * parsed before any arithmetic.
 */
package com.dranerel.lib.distribution.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistHomeCommission extends BaseResponse {
    public DistHomeBody obj;

    public static class DistHomeBody {
        public String commission;
        public String shareCount;
        public String tradeCount;
    }
}
