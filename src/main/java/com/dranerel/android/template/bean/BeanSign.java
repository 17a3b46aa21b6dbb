/*
 * Sign-in response: data holds the award text, a description message, an integer coin count and a
 * link address.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 签到
 */
public class BeanSign extends BaseResponse {

    public Data data;

    public static class Data {
        public String award;
        public String description; // 签到成功
        public int coin;
        public String linkaddress;
    }

}
