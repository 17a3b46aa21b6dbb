/*
 * Response for withdrawal history; data holds one page of ExtractRecord entries together with
 * startNum, as in the other list responses.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.ExtractRecord;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 分销中心提现历史
 */
public class DistBeanUserExtractCashHistory extends BaseResponse {

    public Data data;

    public static class Data {
        public List<ExtractRecord> list;
        public int startNum;
    }
}
