/*
 * Holds one product entry as a list card would need it: codes, title, logo, warehouse, activity
 * tags, reseller amount, purchase limit, stock and a recommendation text.
 */
package com.dranerel.android.template.bean.inner;

public class ProductItem {
    public String country;
    public String itemCode;
    public String itemLogoUrl;
    public String itemTitle;
    /**
     * Prices here are Strings, unlike the float prices in ProductDetail, so they must be parsed
     * before any arithmetic.
     */
    public String marketPrice;
    public String productCode;
    public String salePrice;
    public String warehouseCode;
    public String warehouseName;

    public String activityTitle;

    public String activityPrefixTag;
    public String activtyTag;
    public String resellerMoney;

    public int maxBuyCount; //限购

    public int inventory; //库存

    public String recommend;


    @Override
    public String toString() {
        // Quoted string fields are followed by the two int fields; activity, reseller and
        // recommend fields are not included in the text.
        return "ProductItem{" +
                "country='" + country + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", itemLogoUrl='" + itemLogoUrl + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", productCode='" + productCode + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", warehouseCode='" + warehouseCode + '\'' +
                ", warehouseName='" + warehouseName + '\''+
                ", warehouseName='" + maxBuyCount + '\''+
                ", inventory=" + inventory +
                '}';
    }
}
