/*
 * A response type extending BaseResponse whose data is one CoinStatus object.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.CoinStatus;
import com.dranerel.framework.bean.BaseResponse;

public class DistBeanCoinStatus extends BaseResponse {
    public CoinStatus data;
}
