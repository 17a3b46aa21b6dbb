/*
 * Response for saving a token, where data is a single string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 保存token
 */
public class BeanSaveToken extends BaseResponse {

    public String data;
}
