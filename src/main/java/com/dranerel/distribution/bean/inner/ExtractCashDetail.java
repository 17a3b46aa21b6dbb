package com.dranerel.distribution.bean.inner;

import java.math.BigDecimal;

/**
 * The account a withdrawal goes to, with the smallest amount allowed.
 */
public class ExtractCashDetail {
    public String account;
    public String userName;
    public String phone;
    public String boundType;
    public BigDecimal minCash;
}
