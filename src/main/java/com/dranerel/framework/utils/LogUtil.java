package com.dranerel.framework.utils;

import com.dranerel.framework.util.Logger;

/**
 * Logger under the name the distribution message screens use.
 */
public class LogUtil extends Logger {
}
