package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistGetApplyCashVerificationCodeBean extends BaseResponse {

    public DistApplyCashVerificationCodeInfo obj;

    public static class DistApplyCashVerificationCodeInfo {
        /**
         * This is a primitive boolean, so it reads false until set.
         */
        public boolean cashVerify;
    }
}
