package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * 查询当前时区时间
 */
public class OrderQueryTimeBean extends a_2 {

    /**
     * Server time as raw text. Callers must parse it themselves.
     */
    public String time;

}
