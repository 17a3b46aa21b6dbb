/*
 * Response whose only added field is the string payload obj.
 */
package com.dranerel.lib.module.wechat.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UnionPay extends BaseResponse {

    public String obj;

}
