/*
 * Holds the reseller's money figures as public String fields, so every amount, count and
 * percentage arrives as text that the reader must parse.
 */
package com.dranerel.distribution.bean.inner;

/**
 * The reseller's income, balance, withdrawal state and commission shares by source.
 */
public class UserMoney {
    public String shareCount;
    public String tradeCount;
    public String income;
    public String totalIncome;
    public String usableMoney;
    public String disabledMoney;
    public String auditCash;
    public String disposeCash;
    public String alreadyCash;
    public String minCash;
    public String resaon;
    public String isbound;
    public String level;
    /**
     * The commission and percent fields come in pairs for five sources: product, essay, home page,
     * store and friend.
     */
    public String commissionProduct;
    public String commissionEssay;
    public String commissionHomePage;
    public String commissionStore;
    public String commissionFriend;
    public String percentProduct;
    public String percentEssay;
    public String percentHomePage;
    public String percentStore;
    public String percentFriend;
}
