package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class DistMessageOrderList extends BaseResponse {

    public DistMessageOrderInfo obj;

    public static class DistMessageOrderInfo {
        /**
         * The explicit 0 matches Java's default, so an unset count still reads as 0.
         */
        public int totalNum = 0;
        public int pageSize;
        public int pageNo;
        public ArrayList<DistMessageOrderBean> orderNotifyList;
    }
}
