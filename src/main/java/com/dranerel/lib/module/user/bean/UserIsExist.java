package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * obj is a String rather than a boolean, so callers must compare its text.
 */
public class UserIsExist extends a_2 {

    public String obj;

}
