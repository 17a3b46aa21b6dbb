package com.dorrafen.micropay.sdk.bean;

/**
 * 支持的银行（卡 bin 信息）
 */
public class CardBinInfo {
    public String cardNo; // 卡号
    public String bankCode; // 银行简码
    public String bankName; // 银行名称
    public String cardType; // DEBIT_CARD | CREDIT_CARD
    public String smallIcon; // 银行图标地址
    public String singleMaxAmount; // 单笔限额
    public String dailyMaxAmount; // 每日限额
}
