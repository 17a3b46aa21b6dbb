package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * obj is a raw String; any structure inside it is the caller's to parse.
 */
public class UserGetVCode extends a_2 {

    public String obj;

}
