/*
 * Response whose data is the shared coupon's ShareCouponDetail.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.ShareCouponDetail;
import com.dranerel.framework.bean.BaseResponse;

public class BeanShareCoupon extends BaseResponse {

    public ShareCouponDetail data;
}
