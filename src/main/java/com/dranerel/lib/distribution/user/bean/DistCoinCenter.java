package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class DistCoinCenter extends BaseResponse {
    public DistCoinBody obj;

    public static class DistCoinBody {
        /**
         * 明细数量
         */
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public String totalCoin;
        public List<DistCoinItem> list;
    }

    public static class DistCoinItem {
        public String title;
        /**
         * coinTime is a long, while totalCoin and coin are Strings; parse the amounts before
         * adding them.
         */
        public long coinTime;
        public String coin;
    }
}
