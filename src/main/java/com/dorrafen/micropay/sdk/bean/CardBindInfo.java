package com.dorrafen.micropay.sdk.bean;

/**
 * 用户已绑定的银行卡
 */
public class CardBindInfo {
    public String bindId; // 绑卡协议号
    public String bankCode; // 银行简码
    public String bankName; // 银行名称
    public String bankAccountNo; // 银行卡号
    public String bankCardNo; // 银行卡号（钱包接口）
    public String cardType; // DEBIT_CARD | CREDIT_CARD
    public String bankCardType; // DEBIT | CREDIT（钱包接口）
    public String mobileNo; // 银行预留手机号
}
