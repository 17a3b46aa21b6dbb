package com.dranerel.lib.module.wechat.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * Token fields sit directly on the class beside obj; expires_in is kept as a String.
 */
public class GetAccessToken extends a_2 {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String obj;

}
