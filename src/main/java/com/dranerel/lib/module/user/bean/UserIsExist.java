/*
 * Response whose only added field is obj, so an existence check comes back as a string rather than
 * a boolean.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserIsExist extends BaseResponse {

    public String obj;

}
