/*
 * Single-field holder carrying a login code string.
 */
package com.dranerel.framework.bean;

public class WechatLogin {
    public String code ;
}
