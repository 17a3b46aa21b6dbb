/*
 * Response wrapper for a user's profile, where UserInfo keeps every attribute as a String.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 用户的个人信息
 *
 */
public class DistBeanUserInfo extends BaseResponse {

    public UserInfo data;

    /**
     * Builds its text by concatenating data, which calls UserInfo.toString and prints null when
     * data is absent.
     */
    @Override
    public String toString() {
        return "data{Data=" + data + '}';
    }

    public static class UserInfo {
    	
        public String account;
        public String birthday;
        public String nickName;
        public String sex;
        public String phone;
        public String headImg;
        public String constellatory;
        public String gChan;
        public String createTime;
        public String email;
        public String idCard;
        public String uname;
        public String utype;
        public String uin;

        /**
         * Prints only the account, avatar, nickname, sex and birthday; the avatar appears under
         * the label headImgUrl although the field is headImg.
         */
        @Override
        public String toString() {
            return "data{" +
                    "account=" + account +
                    ",headImgUrl=" + headImg +
                    ",nickName=" + nickName +
                    ",sex=" + sex +
                    ",birthday=" + birthday +
                    '}';
        }
    }

}
