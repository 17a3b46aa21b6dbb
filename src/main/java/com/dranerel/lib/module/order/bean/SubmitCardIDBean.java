package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

/**
 * 提交身份证号返回
 */
public class SubmitCardIDBean extends BaseResponse {

    //{"type":"1","errcode":"000000","errmsg":"success","obj":false}
    public boolean obj;// true 更新成功 false 更新失败

}
