/*
 * Response for a page of logistics messages. data holds the LogisAssistantListInfo messages and an
 * int startNum. Each message carries its notify type, title, content, read flag and times, plus an
 * order number, a package code and an OrderProductInfo list.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 物流消息列表数据
 */
public class BeanLogisAssistantList extends BaseResponse {

    public LogisAssistantList data;

    public static class LogisAssistantList {
        public ArrayList<LogisAssistantListInfo> list;
        public int startNum;
    }

    public static class LogisAssistantListInfo {
        public String createTime;
        public String notifyType;//1:订单 2：运营公告 3：官方公告 4：物流公告
        public String content;// 消息内容类似  您的订单正在快速出库中，出库后将为您发货
        public String title;//消息标题
        public String notifyTime;//时间
        public int isRead;//消息查看状态 0:未查看 1：已查看
        public String realTime;//真实时间
        public String packageCode;
        public String orderNo;
        public ArrayList<OrderProductInfo> productList;
    }

    public static class OrderProductInfo {
        public String productImg;
        public String totalFee;
        public String warehouseCode;
        public String productPrice;
        public String productId;
        public String amount;
        public String itemId;
        public String productName;
        /**
         * To read it, split on ^ first to get one segment per product, then on # to get that
         * product's four parts. For example, A#1#N#U^B#2#M#V gives two products. String.split
         * takes a regex, so the ^ separator must be escaped.
         */
        public String productStr;//当消息类型为订单评论时，返回评论商品信息，字段为拼接字段，格式包括订单号、商品skuid、商品skuName、 商品图片url，各字段之间用“#”隔开，多个商品间用“^”连接。如这样“订单号#skuid#商品名称#商品图片url^订单号#skuid#商品名称#商品图片url。
        public String packageCode;
    }

}
