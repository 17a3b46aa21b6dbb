/*
 * Declares no members beyond those it inherits from BaseResponse.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanShowFeePage extends BaseResponse {

}
