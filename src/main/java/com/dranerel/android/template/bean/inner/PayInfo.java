/*
 * Payment number and a BigDecimal needPay; toString joins both with no separator.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;

public class PayInfo {
    public String payNo;
    public BigDecimal needPay;

    @Override
    public String toString() {
        return "{" +
                "payNo=" + payNo +
                "needPay=" + needPay +
                "}";
    }

}
