/*
 * Mobile login response: data holds uin, sid and verifyTimes, the count of failed login attempts.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 用户手机登录
 */
public class BeanUserMobileLogin extends BaseResponse {

    public Data data;

    public static class Data {
        public String uin;
        public int verifyTimes;// 用户手机错误登录次数
        public String sid;
    }
}
