/*
 * Response to an add-to-cart request, carrying the resulting CartInfo in data; BeanCartNum uses
 * the same type.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.CartInfo;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 加购
 */
public class BeanCartPage extends BaseResponse {
    public CartInfo data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                "}";
    }
}
