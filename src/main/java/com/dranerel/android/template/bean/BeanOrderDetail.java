/*
 * Response model for one order's detail. data holds order identity, status, times, receiver and
 * money figures, mostly as strings, plus three lists: packages with their products, preferential
 * entries and flat detail lines. Packages, products and detail lines each repeat order, warehouse
 * or package codes, so entries can be matched across lists by those codes.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单详情
 *
 * @ClassName: BeanOrderDetail
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderDetail extends BaseResponse {
    public OrderDetailInfo data;

    public static class OrderDetailInfo {
        public String           orderNo;
        public String           orderId;
        public String           orderType;
        public String           orderSource;
        public String           payType;
        public String           userId;
        public String           userName;
        public String           createTime;
        public String           orderStatus;

        public String           totalCount;
        public String           totalMoney;

        public String           freight;
        public String           tallage;
        public String           payMoney;
        public String           couponMoney;
        public String           membersMoney;
        public String           needPay;

        public String           valiTime;
        public String           payTime;
        public String           receiver;
        public String           receiverTel;
        public String           address;

        /**
         * BigDecimal here, unlike the string money fields, so these amounts can be added or
         * compared without parsing text first.
         */
        public BigDecimal       accountBalanceFee;  //余额使用金额
        public BigDecimal       precardFee;  //预付卡使用金额
        /**
         * A string, kept separately from the precardFee amount above.
         */
        public String           prepaidCardMoney;  //实际的预付卡支付金额

        public String           originalPrice;


        /**
         * Each package lists its products in productList; a product's packageCode links it back to
         * its package.
         */
        public ArrayList<PackageListData> packageList;
        public ArrayList<PreferentialInfo> preferentialList;

        public ArrayList<DetailListData> detailList;
    }

    /**
     * One bought line with item code, image, title, count and price, all as strings.
     */
    public static class DetailListData {
        public String orderNo;
        public String warehouseCode;
        public String itemCode;
        public String itemImgUrl;
        public String itemTitle;
        public String buyCount;
        public String salePrice;
    }

    public static class PackageListData {
        public String totalCount;
        public String totalFee;
        public String packageCode;
        public String packageStatus;
        public String packageStatusCode;
        public ArrayList<ProductListData> productList;
    }

    public static class ProductListData {
        public String warehouseCode;
        public String packageCode;
        public String amount;
        public String totalFee;
        public String itemId;
        public String productId;
        public String productName;
        public String productImg;
        public String productPrice;
        public String productStr;
    }

    /**
     * Discount entry; freeMoney and showMoney are strings, so any arithmetic needs parsing first.
     */
    public static class PreferentialInfo {
        public String orderNo;
        public String activityName;
        public String title;
        public String freeMoney;
        public String showMoney;
    }
}
