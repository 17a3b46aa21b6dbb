package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class DistSaveBindingBankBean extends BaseResponse {
    /**
     * obj is a primitive, so it reads false until set and needs no null check.
     */
    public boolean obj;
}
