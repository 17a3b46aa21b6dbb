/*
 * Single isSuccess flag that starts as false until a caller sets it.
 */
package com.dranerel.android.template.bean.inner;

public class InnerPayResult {
    // 供内部使用的支付结果返回bean
    public boolean isSuccess = false;
}
