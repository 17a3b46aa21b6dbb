package com.dranerel.lib.distribution.user.bean;

import com.dranerel.lib.a.a.a_2;

public class DistSaveBindingBankBean extends a_2 {
    /**
     * obj is a primitive, so it reads false until set and needs no null check.
     */
    public boolean obj;
}
