package com.dranerel.android.template.bean;

/**
 * 网络数据基类
 * @param <T> 请求数据
 */
public abstract class BaseResponseBean <T> {
    /**
     * 业务请求结果码
     */
    public  int code;
    /**
     * 用于标识请求的唯一性， 可用于调试定位问题
     */
    public String tid;
    /**
     * 网络返回
     */
    public T data;
    /**
     * 错误描述
     */
    public String desc;


}
