package com.dranerel.lib.module.wechat.bean;

import com.dranerel.lib.a.a.a_2;

public class UnionPay extends a_2 {

    public String obj;

}
