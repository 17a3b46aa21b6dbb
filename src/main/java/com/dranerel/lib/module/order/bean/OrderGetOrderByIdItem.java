package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 订单详细
 */
public class OrderGetOrderByIdItem extends BaseResponse {

    public String type;
    public OrderInfo obj;

    /**
     * Same fields as OrderGetOrderById plus statusname, waithandling, otype, ftotalfee, the
     * group-buy ids and couponTotalFee.
     */
    public static class OrderInfo {
        public String uin;// 用户ID
        public String g_chan;// 渠道
        public String orderid;// 订单ID
        public String payid;// 支付ID
        public String payflowno;// 支付流水号
        public String paytype;// 支付类型
        public String rname;// 收货人
        public String province;// 省份
        public String city;// 城市
        public String district;// 区域
        public String address;// 详细地址
        public String zip;// 邮编
        public String regionpath;// 区域路径 ：华北,陕西
        public String rphone;// 电话
        public String status;// 状态
        public String statusname;// 状态名
        public String visible;// 是否对用户可见
        public String waithandling;// 等待操作说明
        public String error_status;// 错误状态
        public String remark;// 订单备注（来自系统）
        public ArrayList<ItemInfo> items;// 订单商品
        public String posttype;// 送货类型
        public String depotid;// 仓库信息
        public String idcard;// 身份证号
        public String req_messageid;// 要求发送给支付平台的messageid
        public String useremark;// 用户备注
        public String realdepotid;// 实际仓库
        public String coupon;// 优惠券
        public String buyer_nick;// 用户昵称
        public String createtime;// 创建时间
        public String invalidtime;// 失效时间
        public String copy2orderid;// 拷贝自哪个订单
        public String postfee;// 邮费
        public String postflowno;// 邮单号
        public String ppatfee;// 优惠金额
        public String realvalue;// 真实金额（最终支付金额）
        public String shouldvalue;// 应该支付总金额
        public String otype;// 订单类型，分为：普通、代发采购、团购、专题购。
        public String totalfee;// 订单总金额
        public String ftotalfee;// 优惠前订单总金额
        public String gbid;// 团购ID,团购订单或参团订单才会有此属性
        public String gbpid;// 团购品ID,团购订单或参团订单才会有此属性
        public String couponTotalFee;// 输入的优惠码优惠多少钱
    }

    /**
     * Every item field is a string, unlike OrderGetOrderById.ItemInfo, so parse before any
     * arithmetic.
     */
    public static class ItemInfo {
        public String pid;
        public String name;
        public String sku;
        public String price;
        public String num;
        public String weight;
        public String total_fee;
        public String logourl;// 团购订单或参团订单才会有此属性，返回的是商品的个性化logo图片
    }
}
