package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class DistMessageList extends BaseResponse {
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
