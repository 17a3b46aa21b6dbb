/*
 * Mutable holder for four order values, each null until its setter is called; with no getters, the
 * values are reachable only through its fields, as in field-based serialization.
 */
package com.dorrafen.micropay.util.biz;

/**
 * 额度查询（commonQueryIntegrateQuota）的订单信息，按字段名序列化为 json
 */
public class OrderInfos {
    private String userId; // 用户标识
    private String operation; // 业务类型，如 DEPOSIT
    private String currency; // 币种
    private String amount; // 金额

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
