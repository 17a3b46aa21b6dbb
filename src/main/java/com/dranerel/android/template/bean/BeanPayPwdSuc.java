/*
 * Response model that adds no fields to BaseResponse.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanPayPwdSuc extends BaseResponse {
}
