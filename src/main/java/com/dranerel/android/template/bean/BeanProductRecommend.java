/*
 * Response payload for recommended merchant products: data holds a paging startNum and a list of
 * Product entries, each carrying image, title, prices, codes, country, brand, warehouse, stock and
 * an item type.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 商家商品推荐vo
 */
public class BeanProductRecommend extends BaseResponse {

    public Data data;

    public static class Data {
        public int startNum;
        public ArrayList<Product> list;
    }

    public static class Product {
        public String itemLogoUrl; // 图片连接
        public String itemTitle; // 标题
        public float couponPrice; // 券后价
        public float salePrice; // 售价
        public double marketPrice; // 市场价
        public String productCode;

        public String itemCode;
        public String country;
        public String putaway;
        public String brandId;
        public String warehouseName;
        public String warehouseCode;
        public int inventory;// 库存
        /**
         * Returns true only when itemType is exactly "PLU", case included; calling equals on the
         * constant means a null itemType yields false instead of throwing.
         */
        public boolean isPLU() {
            return "PLU".equals(itemType);
        }
        public String itemType;
    }

}
