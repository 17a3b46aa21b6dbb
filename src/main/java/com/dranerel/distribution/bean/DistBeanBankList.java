/*
 * A response type extending BaseResponse whose data is a bare list of BankInfo entries.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.BankInfo;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanBankList extends BaseResponse {

    public List<BankInfo> data;
}
