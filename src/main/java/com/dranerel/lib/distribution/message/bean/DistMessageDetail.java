package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * obj stays null until set, so check it before reading the message fields.
 */
public class DistMessageDetail extends a_2 {
    public DistMessageBean obj;
}
