package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

public class DistGetBindVerificationCodeBean extends a_2 {

    public DistBindVerificationCodeInfo obj;

    public static class DistBindVerificationCodeInfo {
        /**
         * This is a primitive boolean, so it reads false until set.
         */
        public boolean bindVerify;
    }
}
