package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * 提交身份证号返回
 */
public class SubmitCardIDBean extends a_2 {

    //{"type":"1","errcode":"000000","errmsg":"success","obj":false}
    public boolean obj;// true 更新成功 false 更新失败

}
