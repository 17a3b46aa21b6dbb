/*
 * Flat order row for the my-orders list that does not extend BaseResponse; order fields and one
 * package's code and status sit side by side, and list holds untyped Objects.
 */
package com.dranerel.android.template.bean;

import java.util.ArrayList;

/**
 * 我的订单列表
 *
 * @ClassName: BeanOrderMyList
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderMyList {
    public String orderNo;
    public String orderId;
    public String orderType;
    public String userId;
    public String userName;
    public String totalCount;
    public String payMoney;
    public String needPay;
    public String orderStatus;
    public String valiTime;
    public String createTime;
    public String packageStatusCode;
    public String packageStatus;
    public String packageCode;
    /**
     * A long, unlike the string fields around it.
     */
    public long loadSysTime;
    public boolean oldSystem;
    public ArrayList<Object> list;
}
