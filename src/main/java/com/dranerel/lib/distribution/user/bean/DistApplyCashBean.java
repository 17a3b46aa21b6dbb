package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

public class DistApplyCashBean extends a_2 {

    public DistAlipayInfo obj;

    public static class DistAlipayInfo {
        /**
         * This is a primitive, so it reads false until set.
         */
        public boolean apply;
    }
}
