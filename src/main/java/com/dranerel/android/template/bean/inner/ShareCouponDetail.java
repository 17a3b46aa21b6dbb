/*
 * Holds the title, description, image and link used when sharing a coupon, plus two further coupon
 * text fields.
 */
package com.dranerel.android.template.bean.inner;

public class ShareCouponDetail {
    public String title; // 标题
    public String description; // 描述
    public String imgUrl; // 图片路径
    public String shareUrl; // 分享路径
    public String couponfree;
    public String coupontips;
}
