/*
 * Token response with the token fields at top level beside a string obj; expires_in is a string,
 * not a number.
 */
package com.dranerel.lib.module.wechat.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class GetAccessToken extends BaseResponse {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String obj;

}
