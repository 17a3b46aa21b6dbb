/*
 * Response whose data carries the identifier of a generated image captcha.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 获取图片验证码接口
 */
public class BeanImageCode extends BaseResponse {

    public Data data;

    public static class Data {
        public String imageCodeId;//验证码图片id
    }

}
