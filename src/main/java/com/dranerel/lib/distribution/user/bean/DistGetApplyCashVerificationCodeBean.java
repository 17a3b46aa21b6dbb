package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

public class DistGetApplyCashVerificationCodeBean extends a_2 {

    public DistApplyCashVerificationCodeInfo obj;

    public static class DistApplyCashVerificationCodeInfo {
        /**
         * This is a primitive boolean, so it reads false until set.
         */
        public boolean cashVerify;
    }
}
