/*
 * Response type that adds no fields of its own to BaseResponse.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanJPush extends BaseResponse{
}
