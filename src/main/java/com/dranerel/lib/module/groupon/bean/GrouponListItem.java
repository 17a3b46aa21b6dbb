/*
 * Display data for one group-buy list entry, mixing int ids and counts with string prices, text
 * and status.
 */
package com.dranerel.lib.module.groupon.bean;

public class GrouponListItem {
    public int pid;
    public String mainTitle;
    public String subTitle;
    public int joinNum;
    public String price;
    public String marketPirce; //市场价,供比较的
    public String saleRate;//平均当前拼团价格打几折
    public String groupUser; //已经参加的用户
    public String desc;//底部文字
    public int num;//用来显示底部文字与参团成功人数
    /**
     * An array of image URLs, unlike the list types used elsewhere in this package.
     */
    public String[] imageUrl; //等比例的图片轮播
    public String status;//商品状态
    public String groupBuyId;// 团购ID
}
