package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

public class UserPersonalInfoUpdate extends a_2 {
    public UpdateUserPersonalInfo obj;

    /**
     * updated defaults to false, so an unset flag reads as not updated.
     */
    public static class UpdateUserPersonalInfo {
        public boolean updated;
    }

}
