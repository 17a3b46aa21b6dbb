/*
 * Describes one line of a pre-order: product identity, quantity, several price variants, shared
 * freight, surcharge, weight and consumption tax. Money and quantities are all BigDecimal, so they
 * combine without float rounding, and toString only builds a debug string.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;

public class PreOrderItem {
    // 商品分类
    public String itemType;
    // 商品市场价
    public BigDecimal marketPrice;
    // 商品编码
    public String productCode;
    // 商品数量
    public BigDecimal buyNum;
    // 商品名称
    public String itemTitle;
    // 会员价
    public BigDecimal salePrice;
    // 商品编码
    public String itemCode;
    // 平摊运费
    public BigDecimal averageFreight;
    // 商品图片
    public String mainIcon;
    // 商品平均价
    public BigDecimal averagePrice;
    // 商品附加费
    public BigDecimal addRate;
    // 商品重量
    public BigDecimal weight;
    // 商品消费税额
    public BigDecimal spendRate;

    @Override
    public String toString() {
        // Each name=value pair follows the previous one with no separator, so output reads like
        // {itemType=AmarketPrice=12.50productCode=...}. BigDecimal values print with their scale
        // kept, so 12.50 stays 12.50.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("itemType=");
        buffer.append(itemType);
        buffer.append("marketPrice=");
        buffer.append(marketPrice);
        buffer.append("productCode=");
        buffer.append(productCode);
        buffer.append("buyNum=");
        buffer.append(buyNum);
        buffer.append("itemTitle=");
        buffer.append(itemTitle);
        buffer.append("salePrice=");
        buffer.append(salePrice);
        buffer.append("itemCode=");
        buffer.append(itemCode);
        buffer.append("averageFreight=");
        buffer.append(averageFreight);
        buffer.append("mainIcon=");
        buffer.append(mainIcon);
        buffer.append("addRate=");
        buffer.append(addRate);
        buffer.append("weight=");
        buffer.append(weight);
        buffer.append("spendRate=");
        buffer.append(spendRate);
        buffer.append("}");
        return buffer.toString();
    }
}
