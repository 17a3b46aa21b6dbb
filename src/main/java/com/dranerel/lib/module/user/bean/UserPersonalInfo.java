/*
 * Response with the user's profile in obj. sex is the only int field; all others, birthday
 * included, are strings.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserPersonalInfo extends BaseResponse {
    public PersonalInfo obj;

    public static class PersonalInfo {
        public String phone;
        public String utype;
        public String nickName;
        public String headImgUrl;
        public int sex;
        public String birthday;
        public String email;
        public String constellatory;
    }
}
