/*
 * Groups the pre-order lines shipped from one warehouse with that warehouse's freight, tax, item
 * total and amount to pay. It also carries a flag saying whether an identity card must be entered,
 * and toString gives a nested debug string.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;
import java.util.List;

public class PreOrderWarehouse {
    // 商品运费
    public BigDecimal freight;
    // 实际支付金额
    public BigDecimal needPay;
    // 商品总金额
    public BigDecimal itemTotalFee;
    // 商品列表
    public List<PreOrderItem> itemList;
    // 仓库名称
    public String warehouseName;
    // 税费
    public BigDecimal tallage;
    // 是否需要填写身份证
    public String checkIdCard;

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("freight=");
        buffer.append(freight);
        buffer.append("needPay=");
        buffer.append(needPay);
        buffer.append("itemTotalFee=");
        buffer.append(itemTotalFee);
        buffer.append("itemList=");
        // Appending the list calls its toString, which in turn calls PreOrderItem.toString for
        // each element, so the full nested item detail appears here; a null list prints as null.
        buffer.append(itemList);
        buffer.append("warehouseName=");
        buffer.append(warehouseName);
        buffer.append("tallage=");
        buffer.append(tallage);
        buffer.append("checkIdCard=");
        buffer.append(checkIdCard);
        buffer.append("}");
        return buffer.toString();
    }
}
