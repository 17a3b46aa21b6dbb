/*
 * A paged response: data carries a startNum and a list of CoinDetail records.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.CoinDetail;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanCoinRecord extends BaseResponse {
    public Data data;

    public static class Data {
        public int startNum;
        public List<CoinDetail> list;
    }
}
