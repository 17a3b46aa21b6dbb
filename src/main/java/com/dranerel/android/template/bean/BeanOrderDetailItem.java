package com.dranerel.android.template.bean;

/**
 * 订单详情中商品列表的Item
 *
 * @ClassName: BeanOrderDetailItem
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderDetailItem {
}
