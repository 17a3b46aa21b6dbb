package com.dranerel.distribution.bean.inner;

/**
 * The reseller's shop business card.
 */
public class MallCard {
    public String nickname;
    public String headimgurl;
    public String rate;
    public String rule;
    public String tips;
}
