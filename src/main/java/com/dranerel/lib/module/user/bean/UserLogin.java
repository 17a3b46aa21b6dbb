/*
 * Login response whose obj gives the sid string and an isRebate flag.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserLogin extends BaseResponse {

    public SidInfo obj;

    public static class SidInfo {
        public String sid;
        public boolean isRebate;
    }
}
