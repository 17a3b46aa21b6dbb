package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

public class UserLogin extends a_2 {

    public SidInfo obj;

    /**
     * isRebate defaults to false when never set.
     */
    public static class SidInfo {
        public String sid;
        public boolean isRebate;
    }
}
