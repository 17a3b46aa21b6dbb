package com.dranerel.distribution.bean.inner;

/**
 * A bank that a card can be bound to.
 */
public class BankInfo {
    public String name;
}
