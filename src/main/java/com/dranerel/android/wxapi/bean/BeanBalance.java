/*
 * Response wrapper for a balance payment; PayResultManager reads only its inherited code and desc
 * on receipt.
 */
package com.dranerel.android.wxapi.bean;

import com.dranerel.android.wxapi.bean.inner.BalancePay;
import com.dranerel.framework.bean.BaseResponse;

public class BeanBalance extends BaseResponse {

    public BalancePay data;

    @Override
    public String toString() {
        return "{Data=" + "}";
    }
}
