package com.dranerel.distribution.bean.inner;

/**
 * One withdrawal of the history.
 */
public class ExtractRecord {
    public String cashName;
    public String cashMoney;
    public String cashStatus;
}
