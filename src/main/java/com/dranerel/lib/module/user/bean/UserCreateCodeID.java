/*
 * Response whose only added field is the string payload obj.
 */
package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class UserCreateCodeID extends BaseResponse {

    public String obj;

}
