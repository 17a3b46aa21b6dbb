/*
 * Shapes a product-search response in which data holds one page of Item rows plus a count. Every
 * Item value is kept as a String, even prices, rates and counts.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 商品搜索
 */
public class DistBeanProductSearchList extends BaseResponse {

    public Data data;

    /**
     * Callers must parse these numeric strings themselves before doing any arithmetic.
     */
    public static class Item {
        public String itemCode; // 商品编码
        public String itemTitle; // 商品名称
        public String mainIcon; // 商品主图URL
        public String itemType; // 商品规格
        public String salePrice; // 零售价
        public String rebateMoney; // 分销商佣金
        public String rate; // 佣金比例
        public String shareTimes; // 分享次数
        public String orderCount; // 被购买次数
        public String sellingPoint; // 卖点信息
        public String warehouseName; // 仓库名称
    }

    public static class Data {
        public int startNum; // 数据了总条数,
        public List<Item> list; // 数据列表
    }

}
