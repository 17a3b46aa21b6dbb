/*
 * Paged order list response: obj holds paging counters and a list of orders, and each order holds
 * its product lines in pinfos. Amounts and counts here are ints and invalidtime is a long, unlike
 * OrderQueryBean, which keeps the matching fields as strings.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class OrderBean extends BaseResponse {

    public OrderInfoBean obj;

    public static class OrderInfoBean {
        public int totalNum;
        public int pageNo;
        public int pageSize;
        public ArrayList<OrderInfoListBean> orderInfoList;
    }

    public static class OrderInfoListBean {
        public int error_status;// 错误返回ID
        public int gbid;// 团购ID
        public int otype;
        public int realvalue;// 订单总金额（根据所选择的不同发票，可能有所变化）
        public int realnum;// 订单项总数量
        public String status;
        public String og_chan;
        public String rname;
        public String orderid;
        public String createtime;
        public String waithandling;
        public String transporttype;
        public String transferinfo;
        public int statusid;
        public long invalidtime;// 订单失效实际（直接TOCONTENT就是倒计时了）
        public ArrayList<OrderProductInfo> pinfos;

    }

    /**
     * One product line of an order; itemprice and itemnum are ints, and no line total is stored.
     */
    public static class OrderProductInfo {
        public String pid;
        public String logourl;
        public int itemnum;
        public String pname;
        public int itemprice;
    }

}
