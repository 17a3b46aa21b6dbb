package com.dranerel.android.template.bean;

/**
 * 刷新数据
 */
public class BeanRefresh {
}
