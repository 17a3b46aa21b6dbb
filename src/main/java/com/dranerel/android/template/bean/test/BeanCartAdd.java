/*
 * Response to adding an item to the cart, with data.result as the outcome flag.
 */
package com.dranerel.android.template.bean.test;

import com.dranerel.framework.bean.BaseResponse;

public class BeanCartAdd extends BaseResponse {
    public CartAddResult data;

    public static class CartAddResult {
        public boolean result;
    }
}
