/*
 * Response whose body is a single boolean, next to a free-form type string.
 */
package com.dranerel.lib.distribution.edit.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class ShareFinishBean extends BaseResponse{
    public boolean obj;
    public String type;
}
