package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * Image upload response; data holds the uploaded image's URL.
 */
public class BeanImageUpload extends BaseResponse {

    public Data data;

    public static class Data {
        public String imgUrl;
    }
}
