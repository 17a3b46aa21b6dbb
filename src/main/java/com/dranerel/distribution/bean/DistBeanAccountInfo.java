package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.AccountInfo;
import com.dranerel.framework.bean.BaseResponse;

/**
 * Account info response whose payload is an AccountInfo.
 */
public class DistBeanAccountInfo extends BaseResponse {

    public AccountInfo data;
}
