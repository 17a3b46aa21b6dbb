package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistApplyCashBean extends BaseResponse {

    public DistAlipayInfo obj;

    public static class DistAlipayInfo {
        /**
         * This is a primitive, so it reads false until set.
         */
        public boolean apply;
    }
}
