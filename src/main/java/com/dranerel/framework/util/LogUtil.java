package com.dranerel.framework.util;

/**
 * Logger under the name some callers use.
 */
public class LogUtil extends Logger {
}
