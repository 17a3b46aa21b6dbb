/*
 * Response wrapper that places the mall-card detail, a MallCard, in data.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.MallCard;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 获取微信商城名片详情
 */
public class DistBeanShowMallCard extends BaseResponse {
    public MallCard data;
}
