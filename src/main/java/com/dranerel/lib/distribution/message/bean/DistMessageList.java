package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.ArrayList;

public class DistMessageList extends a_2 {
    public DistMessageInfo obj;

    /**
     * This is a separate type from DistFinanceBean.DistMessageInfo, which also carries pages and a
     * list named list.
     */
    public static class DistMessageInfo {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public ArrayList<DistMessageBean> noticeList;
    }
}
