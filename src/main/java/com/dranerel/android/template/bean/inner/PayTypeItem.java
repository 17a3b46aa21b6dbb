/*
 * Holds one payment option for the checkout screen: a tag logo and tips, a default flag, a type
 * code, a display name and a balance, with toString giving a comma-separated dump wrapped in
 * braces for logs.
 */
package com.dranerel.android.template.bean.inner;

public class PayTypeItem {
    public String payTagLogo;
    public int defaultpay;
    public String payTagTips;
    // 支付编号
    public String ptype;
    // 支付方式名称
    public String ptname;
    // 余额
    public String balance;

    @Override
    public String toString() {
        // A null field prints as the word null, because StringBuffer.append turns a null String
        // into that text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("payTagLogo=");
        buffer.append(payTagLogo);
        buffer.append(",");
        buffer.append("defaultpay=");
        buffer.append(defaultpay);
        buffer.append(",");
        buffer.append("payTagTips=");
        buffer.append(payTagTips);
        buffer.append(",");
        buffer.append("ptype=");
        buffer.append(ptype);
        buffer.append(",");
        buffer.append("ptname=");
        buffer.append(ptname);
        buffer.append(",");
        buffer.append("balance=");
        buffer.append(balance);
        buffer.append("}");
        return buffer.toString();
    }
}
