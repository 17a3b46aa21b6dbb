/*
 * Response wrapper whose data carries an Alipay order block; PayResultManager checks its code and
 * content.
 */
package com.dranerel.android.wxapi.bean;

import com.dranerel.android.wxapi.bean.inner.AliPayInfo;
import com.dranerel.framework.bean.BaseResponse;

public class BeanAliPay extends BaseResponse {

    public AliPayInfo data;

    @Override
    public String toString() {
        return "{Data=" + data + "}";
    }
}
