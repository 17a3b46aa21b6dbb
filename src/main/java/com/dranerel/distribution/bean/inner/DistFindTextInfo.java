package com.dranerel.distribution.bean.inner;

/**
 * An essay of the find lists; counts arrive as strings.
 */
public class DistFindTextInfo {
    public String eid;
    public String uin;
    public String title;
    public String titleImg;
    public String headimgurl;
    public String nickName;
    public String createTime;
    public String changeTime;
    public String readCount;
    public String quoteCount;
    public String sumCommission;
    public String likeEssay;
    public String canQuote;
}
