/*
 * Response bean that adds one aToken string to the inherited BaseResponse fields.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

// 新的　token 客户端经过相应的规则生成
public class BeanAToken extends BaseResponse {
    public String aToken;
}
