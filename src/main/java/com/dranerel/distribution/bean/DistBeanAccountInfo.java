package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.AccountInfo;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * Account info response; data is a bare list of the bound AccountInfo entries.
 */
public class DistBeanAccountInfo extends BaseResponse {

    public List<AccountInfo> data;
}
