/*
 * Result block for a WeChat Pay order; PayResultManager passes its content to WechatPayManager to
 * start payment when the response code is 1000.
 */
package com.dranerel.android.wxapi.bean.inner;

/**
 * <p class="simpleCnClass">
 * 微信支付内容
 * </p>
 */
public class WechatPay {

    public String result_msg;
    public String result_code;
    /**
     * A null content makes PayResultManager report TYPE_ERROR instead of paying.
     */
    public WechatPayContent content;

    public static class WechatPayContent {
        /**
         * The leading underscore is needed because package is a reserved word in Java.
         */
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
        // Nested content is printed through its own toString, or as "null".
        return "{result_msg=" + result_msg + "result_code=" + result_code + "content=" + content + "}";
    }
}
