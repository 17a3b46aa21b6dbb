/*
 * One product entry as returned in lists and pages. Nearly all values, including prices, flags
 * such as issingle and isAct, and times, are kept as Strings, so callers parse them. This differs
 * from ProductGetProduct.ProductExt, where issingle is an int. Group-buy fields sit alongside the
 * regular product fields in the same object.
 */
package com.dranerel.lib.module.product.bean;

import java.util.List;

public class ProductList {

    public String gbpid;
    public String act_end_time;
    public String name;
    public String subTitle;
    public String pid;
    public String cid;
    public String hotid;
    public String materialid;
    public String referance_price;
    public String isAct;
    public String act_price;
    public String depotid;
    public String price;
    public String a_price;
    public String b_price;
    public String c_price;
    public String s_price;
    public String origin;
    public String sourceurl;
    public String status;
    public String brandid;
    public String taxno;
    public String logourl;
    public String blogourl;
    public String ptype;
    public String sku;
    public String weight;
    public String optime;
    public String abroad_postfee;
    public String origin_postfee;
    public String attribute;
    public String depotName;
    public String storagelife;
    public String descword;
    public String apply;
    public String maxbuy;
    public String createtime;
    public String picture;
    public String funid;
    public String home_postfee;
    public String gdo_no;
    public String issingle;
    public String erid;
    public String operator;
    public String ow_origprice;
    public String ow_nowprice;
    public String islink;

    /**
     * A plain String array, whereas ProductExt keeps detailpics as a serialized ArrayList.
     */
    public String[] detailpics;
    /**
     * Raw List with no element type, so readers must cast each element themselves.
     */
    public List imgexplain;
    /**
     * Primitive boolean that stays false unless set.
     */
    public boolean isFinished;
    public String title_v2;
    public String subtitle_v2;
    public String endTime;
    public String groupBuyDesc;
    public String startTime;
    /**
     * Raw List like imgexplain; its element type is not fixed here.
     */
    public List splist;
    public String title;
    public String joinLimitNum;
    public String groupBuyPrice;

    @Override
    public String toString() {
        return "ProductList{" +
                "name='" + name + '\'' +
                '}';
    }
}
