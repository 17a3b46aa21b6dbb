/*
 * Response whose data carries a single boolean result for a product collect request.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 *收藏商品
 */
public class BeanCollectProduct extends BaseResponse {
    public Data data;

    public static class Data {
        public boolean result;
    }


}
