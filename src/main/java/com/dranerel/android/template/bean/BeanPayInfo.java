/*
 * Response model whose data is a PayInfo; toString wraps that object's text in braces.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.PayInfo;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 支付信息
 */
public class BeanPayInfo extends BaseResponse {
    public PayInfo data;

    @Override
    public String toString() {
        return "{" +
                "Data=" + data +
                '}';
    }
}
