/*
 * Result code and message fields that the beans built by LibCall extend.
 */
package com.dranerel.lib.base.bean;

/**
 * 接口返回的公共部分：errCode为0表示成功，10086表示网络异常，其余为失败，errMsg为失败原因
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}
