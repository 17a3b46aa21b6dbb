/*
 * Response model whose data is a PayServerResult carrying the payment result.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.PayServerResult;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 支付结果
 *
 * @ClassName: BeanPayResult
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanPayResult extends BaseResponse {
    public PayServerResult data;
}
