package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

public class UseCouponBean extends a_2 {
    public UseCouponInfo obj;

    public static class UseCouponInfo {
        /**
         * A boolean field defaults to false, so an unset value reads as not used.
         */
        public boolean used;
    }
}
