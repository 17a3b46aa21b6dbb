/*
 * Response whose data holds one boolean result telling whether a product is collected.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 是否收藏商品，判断
 */
public class BeanIsCollectProduct extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean result;
    }


}
