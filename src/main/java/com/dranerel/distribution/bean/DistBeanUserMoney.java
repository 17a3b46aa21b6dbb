/*
 * Response wrapper that holds the user's money-box figures as a UserMoney payload.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.UserMoney;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 我的存钱罐
 */
public class DistBeanUserMoney extends BaseResponse {

    public UserMoney data;

}
