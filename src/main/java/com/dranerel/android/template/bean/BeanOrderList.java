/*
 * Response model for paged order lists. data holds a start number, an isOld flag and order
 * entries; each order nests packages with products and flat detail lines. These nested types are
 * declared here with the same fields as the like-named ones in BeanOrderDetail, but they are
 * distinct types and can't be passed in place of each other.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 接口用到: 1.我的订单    2.新的订单列表(待收货, 待付款, 待发货, 待评价) 都进行子类
 *
 * @ClassName: BeanOrderList
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderList extends BaseResponse {
    public OrderListData data;

    public static class OrderListData {
        /**
         * Paging position returned with this page.
         */
        public int startNum;
        public boolean            isOld;
        public ArrayList<OrderListInfo> list;

    }

    public static class OrderListInfo {
        public String orderNo;
        public String orderId;
        public String orderType;
        public String userId;
        public String userName;
        public String totalCount;
        public String payMoney;
        public String needPay;
        public String orderStatus;
        public String valiTime;
        public String createTime;
        public String omsPackageCode;
        /**
         * A long, unlike the other order fields here, which are strings.
         */
        public long loadSysTime;
        /**
         * Per-order flag, separate from isOld on the page data.
         */
        public boolean oldSystem;

        public ArrayList<PackageListData> packageList;
        public ArrayList<DetailListData>  detailList;
    }

    public static class PackageListData {
        public String totalCount;
        public String totalFee;
        public String packageCode;
        public String packageStatus;
        public String packageStatusCode;
        public ArrayList<ProductListData> productList;
    }

    public static class DetailListData {
        public String        orderNo;
        public String        warehouseCode;
        public String        itemCode;
        public String        itemImgUrl;
        public String        itemTitle;
        public String        buyCount;
        public String        salePrice;
    }

    /**
     * Product line of a package; amount, fees and price stay strings.
     */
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
}
