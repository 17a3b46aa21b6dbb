package com.dranerel.framework.constants;

/**
 * Declaration order fixes ordinal(): DEFAULT 0, RELEASE 1, DEBUG 2, PRE 3.
 */
public enum HostStatus {

    /** 默认 */
    DEFAULT,
    /** 生产 */
    RELEASE,
    /** 测试 */
    DEBUG,
    /** 预发布 */
    PRE
}
