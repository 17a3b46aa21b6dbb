/*
 * Cart line for one product, with prices and the quantity num held as BigDecimal, plus stock,
 * purchase limit, selection and promotion data. Every field is a plain public value with no
 * checks, and flags such as soldoutFlag, selectFlag and isLike stay strings.
 */
package com.dranerel.android.template.bean.inner;

import java.math.BigDecimal;
import java.util.List;

public class CartProduct {

    public String cid;
    public String itemCode;
    public String createTime;
    public String soldoutFlag;  //售罄标志
    public String itemTitle; // --主标
    public String shortTitle;
    public int maxBuy; //每人限购商品数量
    public BigDecimal addPrice; // --加车价格
    public String mainIcon; // --商品主图地址
    public String itemType;  //分类
    public String pprd;  //产品标志
    public List<Attr> attrList; // --商品属性列表
    public BigDecimal salePrice; // --商品售价
    /**
     * num is a BigDecimal, so compare quantities with compareTo: new BigDecimal("2") and new
     * BigDecimal("2.0") differ under equals.
     */
    public BigDecimal num; // --[加车]购买商品数量
    public String updateTime; // //最后编辑时间

    public String isLike;
    public String putaway;
    public int inventory; //库存
    public BigDecimal realPrice; //折后价
    public List<SalesPromotionBean> salesPromotion;
    public String selectFlag;
    public String activityId;
    public String priceRuleType;

    @Override
    public String toString() {
        return "CartProduct{" +
                "addPrice=" + addPrice +
                "cid=" + cid +
                "createTime=" + createTime +
                "inventory=" + inventory +
                "addPrice=" + addPrice +
                "itemCode=" + itemCode +
                "itemTitle=" + itemTitle +
                "itemType=" + itemType +
                "mainIcon=" + mainIcon +
                "maxBuy=" + maxBuy +
                "num=" + num +
                "salePrice=" + salePrice +
                "shortTitle=" + shortTitle +
                "updateTime=" + updateTime +
                "selectFlag=" + selectFlag +
                "}";
    }

    /**
     * Attr declares no fields, so attrList entries carry no data through this class.
     */
    public static class Attr {
    }

    public static class SalesPromotionBean {

        public String activityTitle;
        public String activityId;
        public String activityBeginTime;
        public String activityLinkUrl;
        public String activityType;
        public String activityEndTime;
        public String forVip;
        /**
         * activityPrice and vipText are typed Object, so callers must check the runtime type
         * before casting.
         */
        public Object activityPrice;
        public Object vipText;

    }
}
