/*
 * Plain holder for one code string; it does not extend BaseResponse.
 */
package com.dranerel.lib.module.wechat.bean;

public class WechatLogin {
    public String code;
}
