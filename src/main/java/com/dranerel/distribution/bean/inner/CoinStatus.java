package com.dranerel.distribution.bean.inner;

/**
 * Coin totals of the user.
 */
public class CoinStatus {
    public String totalCoin;
    public String totalEarn;
    public String totalUsed;
}
