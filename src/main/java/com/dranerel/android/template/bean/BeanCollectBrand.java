/*
 * Response whose data carries a single boolean result for a brand collect request.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 收藏品牌
 */
public class BeanCollectBrand extends BaseResponse {

    public Data data;

    public static class Data {
        public boolean result;
    }

}
