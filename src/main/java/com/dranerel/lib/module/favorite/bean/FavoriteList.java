/*
 * Response whose obj holds one page of favorites. The page gives its number, size and total as
 * strings, and the FavoriteBean entries give product and price values, also as strings.
 */
package com.dranerel.lib.module.favorite.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.List;

public class FavoriteList extends BaseResponse {

    public FavoriteListBody obj;

    public static class FavoriteListBody {
        public String pageNo;
        public String totalNum;
        public String pageSize;
        /**
         * Stays null until it is assigned; each entry is a FavoriteBean.
         */
        public List<FavoriteBean> productList;
    }

    public static class FavoriteBean {
        public String pid;
        public String logourl;
        public String depotName;
        public String name;
        public String origin;
        public String price;
        public String isAct;
        public String act_price;
        public String act_end_time;
        public String referance_price;
    }

}
