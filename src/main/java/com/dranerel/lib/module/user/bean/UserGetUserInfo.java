/*
 * Response carrying the user's profile summary in obj. Every field is a string except level, an
 * int, so counts such as favoriteCount or noPayCount need parsing before any arithmetic.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserGetUserInfo extends BaseResponse {

    public UserInfo obj;

    public static class UserInfo {
        public String favoriteCount;
        public String signOn;
        public String point;
        public int level;
        public String headImg;
        public String g_chan;
        public String nickname;
        public String utype;
        public String cashType;
        public String address;
        public String noDealCount;
        public String noReceiveCount;
        public String income;
        public String noPayCount;
        public String levelName;
        public String coin;

    }

}
