/*
 * Holds the Alipay order parameters from the server; AliPayManager.pay reads only sign and prestr
 * from it.
 */
package com.dranerel.android.wxapi.bean.inner;

/**
 * <p class="simpleCnClass">
 * 支付宝数据内容
 * </p>
 */
public class AliPayContent {

    public String service;
    public String partner;
    public String _input_charset;
    public String notify_url;
    public String out_trade_no;
    public String subject;
    public String payment_type;
    public String seller_id;
    public String body;
    public String it_b_pay;
    public String total_fee;
    public String sign_type;
    public String sign;
    /**
     * Pre-built order string; pay() appends the URL-encoded sign and sign_type to it.
     */
    public String prestr;
}
