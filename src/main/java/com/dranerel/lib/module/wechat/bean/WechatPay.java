/*
 * Payment result not based on BaseResponse: code and message sit at top level, with the signing
 * fields in content.
 */
package com.dranerel.lib.module.wechat.bean;

public class WechatPay {
    public String result_code;
    public String result_msg;
    public WechatPayContent content;

    public static class WechatPayContent {
        public String partnerid;
        public String appid;
        public String timestamp;
        public String sign;
        /**
         * Leading underscore because package is a reserved word in Java and cannot name a field.
         */
        public String _package;
        public String noncestr;
        public String prepayid;
    }
}
