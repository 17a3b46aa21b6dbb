package com.dorrafen.micropay.sdk.bean;

/**
 * 交易详情，网关 queryTradeInfo 的返回，字段名即返回 json 的键名
 */
public class TradeDetailInfo {
    private String resultCode; // 结果码
    private String resultMessage; // 结果描述

    public String tradeNo; // 交易号
    public String outOrderNo; // 商户订单号
    public String tradeStatus; // 交易状态
    public String tradeAmount; // 交易金额
    public String orderType; // 订单类型
    public String buyerId; // 付款人
    public String sellerRealName; // 收款方名称
    public String realName; // 付款人姓名
    public String certNo; // 付款人证件号
    public String swapCurrency; // 外币币种
    public String swapAmount; // 外币金额
    public double rate; // 汇率

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
