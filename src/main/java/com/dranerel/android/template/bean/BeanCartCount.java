/*
 * Response whose data holds one int, the cart item count.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 购物车数量
 */
public class BeanCartCount extends BaseResponse {
    public Data data;

    public static class Data {
        public int cartCount;//购物车数量
    }

}
