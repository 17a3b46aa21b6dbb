/*
 * Response whose data carries the customer service phone number as a string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 获取客服电话
 */
public class BeanGetPhone extends BaseResponse {
    public Data data;

    public static class Data {
        public String phone;
    }
}
