/*
 * Response whose obj is a single boolean that defaults to false when it is not set.
 */
package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class GrouponNoticeClose extends BaseResponse {
    public boolean obj;
}
