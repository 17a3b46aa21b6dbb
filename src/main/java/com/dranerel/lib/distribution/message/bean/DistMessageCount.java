package com.dranerel.lib.distribution.message.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * obj stays null until set, so check it before reading the counts.
 */
public class DistMessageCount extends a_2 {
    public DistMessageCountBean obj;
}
