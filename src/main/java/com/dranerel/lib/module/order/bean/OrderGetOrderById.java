package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class OrderGetOrderById extends BaseResponse {

    public OrderInfo obj;

    /**
     * All amounts here, such as postfee, realvalue and totalfee, are strings.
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
        public String visible;// 是否对用户可见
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
        public String totalfee;// 订单总金额
        public String shouldvalue;// 应该支付总金额
    }

    /**
     * price and total_fee are long, num and weight int. OrderGetOrderByIdItem keeps the same
     * fields as strings.
     */
    public static class ItemInfo {
        public String pid;
        public int ptype;
        public String name;
        public String sku;
        public long price;
        public int num;
        public int weight;
        public long total_fee;
    }
}
