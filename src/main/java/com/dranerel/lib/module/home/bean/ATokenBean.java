/*
 * Response whose obj holds a sid, a token and an aToken, laid out like the sample reply shown
 * below.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

/**
 * 游客服务器登陆返回Cookie对象
 */
public class ATokenBean extends BaseResponse {

    //{"type":"1","errcode":"000000","errmsg":"success","obj":{"sid":"<sid>","token":"<token>","aToken":"<aToken>"}}
    public AToken obj;

    public static class AToken {
        public String sid;
        public String token;
        public String aToken;
    }

}
