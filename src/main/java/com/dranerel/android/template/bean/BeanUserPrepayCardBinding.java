/*
 * Binding result as a primitive boolean, so it is never null and starts as false.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

public class BeanUserPrepayCardBinding extends BaseResponse {

    public boolean data;
}
