package com.dranerel.android.template.bean;

/**
 * 后台回调js与app通讯的中间类
 * 0:代表返回地址选择界面
 * 1:代表返回出发界面
 */
public class BeanBindback {
    /**
     * An unset value stays 0, which means returning to address selection.
     */
    public int backCode = 0;//0:代表返回地址选择界面 1:代表返回出发界面
}
