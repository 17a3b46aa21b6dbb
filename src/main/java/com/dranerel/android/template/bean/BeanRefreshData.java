/*
 * Carries one refresh flag, which is false until set because it is a primitive boolean.
 */
package com.dranerel.android.template.bean;

/**
 * 刷新数据
 */
public class BeanRefreshData {
    public boolean refresh;
}
