package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

public class UserPersonalInfo extends a_2 {
    public PersonalInfo obj;

    public static class PersonalInfo {
        public String phone;
        public String utype;
        public String nickName;
        public String headImgUrl;
        /**
         * sex is an int and reads 0 when never set.
         */
        public int sex;
        public String birthday;
        public String email;
        public String constellatory;
    }
}
