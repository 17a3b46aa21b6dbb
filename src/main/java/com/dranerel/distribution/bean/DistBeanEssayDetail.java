/*
 * A response whose data is a single essay, with its content, author fields and timestamps. The
 * read and quote counts are strings, and likeEssay is an int.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanEssayDetail extends BaseResponse {
    public Data data;

    public static class Data {
        public String eid;
        public String title;
        public String content;
        public String createTime;
        public String readCount; //已阅读的次数
        public String quoteCount; //已被引用的次数
        public String sumCommission; //总共可获得佣金
        public String headimgurl;
        public String changeTime;
        public String canQuote;
        public String nickName;
        public String titleImg;
        public int likeEssay;
    }
}
