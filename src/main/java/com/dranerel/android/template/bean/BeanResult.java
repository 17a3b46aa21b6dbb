/*
 * General response whose data holds a boolean result and isPayPwd, which is the string "true" or
 * "false" rather than a boolean.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 通用数据结构
 */

public class BeanResult extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean result;
        public String isPayPwd; // true 存在PAY密码 false 不存在PAY密码
    }
}
