package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

/**
 * DistMessageInfo here is a different type from DistMessageList.DistMessageInfo; qualify one of
 * them if both are used.
 */
public class DistFinanceBean extends BaseResponse {
    public DistMessageInfo obj;

    public static class DistMessageInfo {
        public int pages;
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public ArrayList<FinanceInfo> list;
    }

    public static class FinanceInfo {
        public String title;
        public String content;
        /**
         * Read state is an int here, while DistMessageBean keeps it as a String.
         */
        public int is_read;
        public int notify_num;
        public String notify_time;
        public String content_id;
        public int notify_type;
        public long real_time;
    }
}
