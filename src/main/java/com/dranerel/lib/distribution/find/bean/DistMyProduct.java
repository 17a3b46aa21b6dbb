/*
 * Models a paged product listing shaped like DistFindProduct. Its items hold owner_quotecount and
 * owner_commission where that class has quote_count and commission. They also have no descword,
 * tags, detailpics or selling-point fields, and there is no type string. All values are public
 * fields, with toString overrides for printing.
 */
package com.dranerel.lib.distribution.find.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class DistMyProduct extends BaseResponse {
    public DistMyProductInfo obj;

    /**
     * Both stay 0 until a caller sets them, and neither appears in toString.
     */
    public int cId = 0;
    public int fId = 0;

    @Override
    public String toString() {
        // The printed label is "DistFindProduct", the same as the other class, so the label alone
        // does not tell the two apart in log output.
        return "DistFindProduct{" +
                "obj=" + obj +
                '}';
    }

    public static class DistMyProductInfo {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public int pages;
        public List<MyProductListInfo> list;
        public String g_chan;

        @Override
        public String toString() {
            // Uses the label DistFindProductInfo and leaves out g_chan.
            return "DistFindProductInfo{" +
                    "totalNum=" + totalNum +
                    ", pageNo=" + pageNo +
                    ", pageSize=" + pageSize +
                    ", pages=" + pages +
                    ", list=" + list +
                    '}';
        }
    }

    public static class MyProductListInfo {
        public String pid;
        public String name;
        public String subtitle;
        public String logourl;
        public String price;
        public String isrebate;
        public String rate;
        public String unit_commission;
        public String owner_quotecount;
        public String sell_count;
        public String owner_commission;
        public String qty;
        public String title;
        public String sharetime;


        @Override
        public String toString() {
            // Prints owner_quotecount and owner_commission under the keys quote_count and
            // commission, and leaves out subtitle, logourl, title and sharetime.
            return "ProductListInfo{" +
                    "pid='" + pid + '\'' +
                    ", name='" + name + '\'' +
                    ", price='" + price + '\'' +
                    ", isrebate='" + isrebate + '\'' +
                    ", rate='" + rate + '\'' +
                    ", unit_commission='" + unit_commission + '\'' +
                    ", quote_count='" + owner_quotecount + '\'' +
                    ", sell_count='" + sell_count + '\'' +
                    ", commission='" + owner_commission + '\'' +
                    ", qty='" + qty + '\'' +
                    '}';
        }
    }
}
