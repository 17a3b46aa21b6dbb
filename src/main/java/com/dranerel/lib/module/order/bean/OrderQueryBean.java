/*
 * Paged order query response: obj holds paging counters and a list of OrderInfo rows. The paging
 * counters are ints, but every OrderInfo field is a string, including amounts, counts and
 * statusid, so numeric use needs parsing first.
 */
package com.dranerel.lib.module.order.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class OrderQueryBean extends BaseResponse {

    public OrderQueryInfo obj;

    public static class OrderQueryInfo {
        public int totalNum;
        public int pageNo;// 获取第几页
        public int pageSize;
        public ArrayList<OrderInfo> orderInfoList;
    }

    /**
     * Flat row with one pname, itemprice and itemnum, rather than a nested product list as in
     * OrderBean.
     */
    public static class OrderInfo {
        public String error_status;// 错误返回ID
        public String gbid;// 团购ID
        public String otype;
        public String realvalue;// 订单总金额（根据所选择的不同发票，可能有所变化）
        public String realnum;// 订单项总数量
        public String status;
        public String logourl;
        public String rname;
        public String pname;
        public String orderid;
        public String itemprice;
        public String itemnum;
        public String og_chan;
        public String statusid;
        public String waithandling;
        public String createtime;
        public String invalidtime;// 订单失效实际（直接TOCONTENT就是倒计时了）
    }
}
