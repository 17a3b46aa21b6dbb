/*
 * Response to a profile update; its payload holds only the updated flag.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserPersonalInfoUpdate extends BaseResponse {
    public UpdateUserPersonalInfo obj;

    public static class UpdateUserPersonalInfo {
        public boolean updated;
    }

}
