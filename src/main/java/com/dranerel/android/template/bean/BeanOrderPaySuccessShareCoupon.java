/*
 * Response model for the coupon offered for sharing after payment: data carries an image, title,
 * description, coupon amount, tip text and the URL to share.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 获取支付成功后分享赠送代金券信息
 *
 * @ClassName: BeanOrderPaySuccessShareCoupon
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanOrderPaySuccessShareCoupon extends BaseResponse {
    public OrderPaySuccessShareCouponInfo data;

    public static class OrderPaySuccessShareCouponInfo {
        public String imgUrl;
        public String title;
        public String description;
        public String couponfree;
        public String coupontips;
        public String shareUrl;
    }
}
