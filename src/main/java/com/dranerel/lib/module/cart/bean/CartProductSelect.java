/*
 * Response that wraps one page of selectable products. obj holds the paging values, kept as
 * strings, and the list of ProductSelectInfo items. Each level has its own toString, so printing
 * the response walks down through the page into every item, which helps when logging. None of the
 * three classes parses or checks the numbers.
 */
package com.dranerel.lib.module.cart.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class CartProductSelect extends BaseResponse {


    public ProductSelect obj;


    /**
     * Prints only obj, which falls through to ProductSelect.toString, or to "null" when obj is
     * unset.
     */
    @Override
    public String toString() {
        return "CartProductSelect{" +
                "obj=" + obj +
                '}';
    }

    public static class ProductSelect {
        public String pages;
        public String totalNum;
        public String pageNo;
        public String pageSize;
        /**
         * Rendered by List.toString, which calls ProductSelectInfo.toString for each element.
         */
        public List<ProductSelectInfo> list;

        /**
         * Prints all four paging strings in quotes and then the list, for example pages='3',
         * pageNo='1'.
         */
        @Override
        public String toString() {
            return "ProductSelect{" +
                    "pages='" + pages + '\'' +
                    ", totalNum='" + totalNum + '\'' +
                    ", pageNo='" + pageNo + '\'' +
                    ", pageSize='" + pageSize + '\'' +
                    ", list=" + list +
                    '}';
        }
    }

    public static class ProductSelectInfo{

        public String referance_price;
        public String depotName;
        public String is_act;
        public String price;
        public String origin;
        public String name;
        public String logourl;
        public String pid;
        public String slogourl;
        public String act_price;
        public String status;
        public String blogourl;
        public String maxbuy;

        /**
         * Prints nine of the thirteen fields; logourl, slogourl, status and maxbuy are left out of
         * the text.
         */
        @Override
        public String toString() {
            return "ProductSelectInfo{" +
                    ", referance_price='" + referance_price + '\'' +
                    ", depotName='" + depotName + '\'' +
                    ", is_act='" + is_act + '\'' +
                    ", price='" + price + '\'' +
                    ", origin='" + origin + '\'' +
                    ", name='" + name + '\'' +
                    ", pid='" + pid + '\'' +
                    ", act_price='" + act_price + '\'' +
                    ", blogourl='" + blogourl + '\'' +
                    '}';
        }
    }
}
