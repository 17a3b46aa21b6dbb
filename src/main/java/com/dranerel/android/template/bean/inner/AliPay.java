/*
 * Result code, message and an AliPayContent payload, all read as plain fields.
 */
package com.dranerel.android.template.bean.inner;

import com.dranerel.android.wxapi.bean.inner.AliPayContent;

public class AliPay {
    public String result_code;
    public String result_msg;
    public AliPayContent content;
}
