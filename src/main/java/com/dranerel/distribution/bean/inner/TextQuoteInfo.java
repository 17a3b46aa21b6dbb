package com.dranerel.distribution.bean.inner;

/**
 * Result of liking or quoting an essay; "Y" on success.
 */
public class TextQuoteInfo {
    public String result;
}
