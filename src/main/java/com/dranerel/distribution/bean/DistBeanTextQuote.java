/*
 * Response wrapper that carries the distributor's key quote of the day as TextQuoteInfo in data.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.TextQuoteInfo;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 获取分销商今日重点语录
 */
public class DistBeanTextQuote extends BaseResponse {
    public TextQuoteInfo data;
}
