/*
 * Item within an order; unlike OrderListPro, buyCount is an int and salePrice a double.
 */
package com.dranerel.android.template.bean.inner;

public class OrderDetailItem {
    public int buyCount;
    public String itemCode;     // 订单：商品简码
    public String itemImgUrl;   // 订单：商品主图
    public String itemTitle;    // 订单：商品标题
    public double salePrice;    // 订单：售价
    public String warehouseCode;//订单：仓库编码
    public String orderNo;
}
