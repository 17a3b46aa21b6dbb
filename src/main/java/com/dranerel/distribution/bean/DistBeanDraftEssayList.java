/*
 * A paged response: data carries a startNum and a list of essay items with ids, titles, author
 * fields, timestamps and counters.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanDraftEssayList extends BaseResponse {
    public Data data;

    public static class Data {
        public int startNum;
        public List<Item> list;
    }

    public static class Item {
        public String eid;
        public String title;
        public String createTime; //文章保存时间
        /**
         * The counts here are ints, while DistBeanEssayDetail holds the same counts as strings.
         */
        public int readCount; //已阅读的次数
        public int quoteCount; //已被引用的次数
        /**
         * sumCommission stays a string here, so callers must parse it before doing arithmetic.
         */
        public String sumCommission; //总共可获得佣金
        public String headimgurl;
        public String uin;
        public String changeTime;
        public String nickName;
        public String canQuote;
        public String titleImg;
        public int likeEssay;
    }
}
