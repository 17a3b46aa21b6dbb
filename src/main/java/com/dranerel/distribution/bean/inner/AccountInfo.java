package com.dranerel.distribution.bean.inner;

import java.io.Serializable;

/**
 * A bound withdrawal account (bank card, Alipay or WeChat); passed between screens as a
 * Serializable extra.
 */
public class AccountInfo implements Serializable {
    public String account;
    public String bankName;
    public String userName;
    public String boundType;
    public String phone;
}
