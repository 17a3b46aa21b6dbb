/*
 * Response for verification-code checking; data.result holds the boolean outcome.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 验证码验证
 */
public class BeanUpdateId extends BaseResponse {

    public Data data;

    public static class Data {

        public boolean result;
    }
}
