package com.dranerel.lib.module.user.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * Unlike the other beans, obj is a plain String with no public accessor.
 */
public class LogisticsCheckBean extends a_2 {
    /**
     * Package-private: only classes in this package can read or set it directly.
     */
    String obj;
}
