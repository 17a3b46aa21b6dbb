/*
 * Two-level result: an int result_code and message outside, and in obj a second, string
 * result_code and message with the AliPayContent.
 */
package com.dranerel.android.template.bean.inner;

import com.dranerel.android.wxapi.bean.inner.AliPayContent;

public class AliPayNew {
    public int result_code;
    public String result_msg;
    public AliPayNewInfo obj; //返回数据

    public static class AliPayNewInfo {
        public String result_code;
        public String result_msg;
        public AliPayContent content; //支付宝支付数据集
    }
}
