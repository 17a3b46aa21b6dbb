/*
 * Mobile registration response, where data holds the uin and sid strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 用户手机注册
 */
public class BeanUserMobileRegister extends BaseResponse {

    public Data data;

    public static class Data {
        public String uin;
        public String sid;
    }
}
