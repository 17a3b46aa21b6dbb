/*
 * Response whose only payload is one string in obj, which has package access rather than public.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class LogisticsCheckBean extends BaseResponse {
    String obj;
}
