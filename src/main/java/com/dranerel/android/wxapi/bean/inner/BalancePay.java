/*
 * Result block for a balance payment, with a result code, a message and nested WeChat-style order
 * fields; the toString methods build a debug string by concatenating every field.
 */
package com.dranerel.android.wxapi.bean.inner;

public class BalancePay {

    public String result_msg;
    public String result_code;
    public WechatPayContent content;

    /**
     * A type separate from WechatPay.WechatPayContent despite the identical fields, so values of
     * one cannot be assigned to the other.
     */
    public static class WechatPayContent {
        public String _package;
        public String appid;
        public String sign;
        public String partnerid;
        public String prepayid;
        public String nonceStr;
        public String timestamp;

        @Override
        public String toString() {
            return "{_package=" + _package +
                    "appid=" + appid +
                    "sign=" + sign +
                    "partnerid=" + partnerid +
                    "prepayid=" + prepayid +
                    "noncestr=" + nonceStr +
                    "timestamp=" + timestamp + "}";
        }
    }

    @Override
    public String toString() {
        // content is rendered through the nested toString, or as "null" when absent.
        return "{result_msg=" + result_msg + "result_code=" + result_code + "content=" + content + "}";
    }
}
