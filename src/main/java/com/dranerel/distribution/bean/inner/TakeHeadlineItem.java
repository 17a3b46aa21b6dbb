package com.dranerel.distribution.bean.inner;

/**
 * One line of the home page's headline ticker.
 */
public class TakeHeadlineItem {
    public String content;
    public String headimgurl;
}
