/*
 * Carries one finish flag, which starts as true when the object is constructed.
 */
package com.dranerel.android.template.bean;

/**
 * 提交成功返回页面
 */
public class BeanSuccessFinish {
    public boolean isFinish = true;
}
