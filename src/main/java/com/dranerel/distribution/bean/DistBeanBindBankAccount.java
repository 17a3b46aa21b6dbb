/*
 * A response type extending BaseResponse whose data is a single bare string.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

public class DistBeanBindBankAccount extends BaseResponse {
    public String data;
}
