/*
 * Server payment result: payNo, payStatus, orderSource, groupOpenId and a BigDecimal payMoney.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;

public class PayServerResult {
    public String groupOpenId;//拼团开团标识
    public String orderSource;//订单标识
    public BigDecimal payMoney;//支付金额
    public String payNo; //订单编号
    public String payStatus;
}
