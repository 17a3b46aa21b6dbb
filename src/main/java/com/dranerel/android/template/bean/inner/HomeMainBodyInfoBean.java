/*
 * Entry inside a home block, holding activity fields, the brand fields cid, imgUrl and categName,
 * and limitId and logoImg for point exchange.
 */
package com.dranerel.android.template.bean.inner;

public class HomeMainBodyInfoBean {
    public String activityId;
    public String activityName;
    public String bannerImg;
    public String actLink;
    public String scollTitle;
    public String cid;//品牌标识
    public String imgUrl;//品牌图片
    public String categName;//品牌名称

    public String limitId;//积分兑换标识
    public String logoImg;//积分兑换商家logo

    @Override
    public String toString() {
        // Shows only the four activity fields.
        return "HomeMainBodyInfoBean{" +
                "activityId='" + activityId + '\'' +
                ", activityName='" + activityName + '\'' +
                ", bannerImg='" + bannerImg + '\'' +
                ", actLink='" + actLink + '\'' +
                '}';
    }
}
