/*
 * Payment outcome: isSuccess plus a type string, with ALIPAY and WECHAT defined beside it as the
 * two constants.
 */
package com.dranerel.android.template.bean.inner;

public class PayResultCustom {

    public static final String ALIPAY = "ALIPAY";
    public static final String WECHAT = "WECHAT";

    public boolean isSuccess;//是否支付成功
    public String type;
}
