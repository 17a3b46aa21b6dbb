package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistGetBindVerificationCodeBean extends BaseResponse {

    public DistBindVerificationCodeInfo obj;

    public static class DistBindVerificationCodeInfo {
        /**
         * This is a primitive boolean, so it reads false until set.
         */
        public boolean bindVerify;
    }
}
