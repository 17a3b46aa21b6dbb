/*
 * Response to an image upload; data carries the resulting image path as a string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 后端返回的值
 */
public class BeanImageUpload extends BaseResponse {
    public Data data;

    public static class Data {
        public String imgUrl;//图片路径
    }
}
