package com.dranerel.lib.module.groupon.bean;

import com.dranerel.lib.a.a.a_2;

public class GrouponNoticeClose extends a_2 {
    /**
     * The payload is a primitive, so an absent value reads as false.
     */
    public boolean obj;
}
