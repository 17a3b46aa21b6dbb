package com.dranerel.annotation;

/**
 * 自动登录模式，见 {@link AutoLogin#kind()}
 */
public enum AutoLoginKind {
    /** 不自动登录 */
    FALSE,
    /** 未定 */
    NUKONWN
}
