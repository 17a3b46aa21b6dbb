/*
 * Response whose payload reports, through one flag, whether a coupon was used.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UseCouponBean extends BaseResponse {
    public UseCouponInfo obj;

    public static class UseCouponInfo {
        public boolean used;
    }
}
