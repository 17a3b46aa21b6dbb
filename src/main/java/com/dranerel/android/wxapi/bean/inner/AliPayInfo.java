/*
 * Alipay result block: server result code, message and the order content.
 */
package com.dranerel.android.wxapi.bean.inner;

/**
 * <p class="simpleCnClass">
 * 支付宝数据
 * </p>
 */

public class AliPayInfo {

    public String result_msg;
    public String result_code;
    public AliPayContent content;
}
