package com.dranerel.distribution.bean.inner;

/**
 * One coin record; coin is negative when coins were spent.
 */
public class CoinDetail {
    public String coinName;
    public int coin;
    public String createTime;
}
