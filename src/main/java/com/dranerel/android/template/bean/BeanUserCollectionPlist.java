/*
 * Paged list of products the user has collected: data holds startNum and a list of entries with
 * logo, codes, title, country, prices, brand, warehouse and stock.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 用户收藏商品列表
 */
public class BeanUserCollectionPlist extends BaseResponse {
    public UserCollectionPlist data;// 返回结构体

    public static class UserCollectionPlist {
        public int startNum;// 分页
        public ArrayList<UserCollectionPlistInfo> list;// 商品列表
    }

    public static class UserCollectionPlistInfo {

        public String itemLogoUrl;
        public String itemCode;
        public String itemTitle;
        public String country;
        /**
         * Prices and inventory are strings here, unlike the numeric fields in
         * BeanProductRecommend.Product, so parse them before any arithmetic.
         */
        public String marketPrice;
        public String salePrice;
        public String putaway;
        public String brandId;
        public String productCode;
        public String warehouseName;
        public String warehouseCode;
        public String inventory;
    }
}
