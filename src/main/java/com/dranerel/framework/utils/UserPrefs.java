package com.dranerel.framework.utils;

import com.dranerel.framework.util.AppPrefs;

/**
 * AppPrefs under the name the distribution message screens use.
 */
public class UserPrefs extends AppPrefs {
}
