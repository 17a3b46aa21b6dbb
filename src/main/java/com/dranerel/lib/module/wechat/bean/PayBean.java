/*
 * Plain holder, not a response subclass, for a payment type string and a success flag, with two
 * constants naming the channels.
 */
package com.dranerel.lib.module.wechat.bean;

public class PayBean {

    public static final String ALIPAY = "ALIPAY";
    public static final String WECHAT = "WECHAT";
    public String type;
    public boolean isSuccess;

}
