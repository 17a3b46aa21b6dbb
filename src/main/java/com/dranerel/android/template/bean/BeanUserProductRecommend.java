/*
 * Recommended product list for the user: data holds startNum and Item entries with image, title,
 * country, prices, brand, codes, warehouse, integer inventory, maximum purchase count and activity
 * price fields.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 用户商品(PLU)推荐vo
 */
public class BeanUserProductRecommend extends BaseResponse {

    public Data data;

    public static class Data {
        public int startNum;
        public List<Item> list;
    }

    public static class Item {
        public String itemLogoUrl; // 图片连接
        public String itemTitle; // 标题
        public String country; // 国家名称
        /**
         * Prices are strings here, whereas BeanProductRecommend.Product uses float and double, so
         * code handling both needs a conversion.
         */
        public String salePrice; // 售价（人民币）
        public String marketPrice; // 市场价
        public String putaway;
        public String brandId;
        public String productCode; // 商品编号
        public String itemCode;
        public String warehouseName;
        public String warehouseCode;
        public int inventory;// 库存
        public String maxBuyCount;// 最大购买数
        public String activityPrefixTag; // 活动价前缀
        public String activityTitle; // 活动价
        public String activtyTag; // 活动标签
    }

}
