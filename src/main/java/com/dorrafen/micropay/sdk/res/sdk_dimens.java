/*
 * Holds title-bar sizes as strings with their unit, such as "60.5dp".
 */
package com.dorrafen.micropay.sdk.res;

/**
 * 图片尺寸定义
 */
public class sdk_dimens {
    // 右上返回 图片尺寸
    public static final String title_back_w = "24dp";
    public static final String title_back_h = "20dp";
    public static final String title_h = "60.5dp";
}
