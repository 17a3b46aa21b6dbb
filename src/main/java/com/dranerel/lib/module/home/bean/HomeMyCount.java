/*
 * Plain holder of two counters, not a BaseResponse subclass.
 */
package com.dranerel.lib.module.home.bean;

public class HomeMyCount {
    public int waitPayCount;// 待付款数量，//个人中心角标
    public int waitReceiveCount;//待收货数量//个人中心角标
}
