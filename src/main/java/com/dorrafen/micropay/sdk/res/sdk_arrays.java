package com.dorrafen.micropay.sdk.res;

/**
 * 字符串数组定义（按字段名由 ResLoader.getStringArray 读取）。当前界面没有使用字符串数组资源。
 */
public class sdk_arrays {
}
