/*
 * Response whose obj is an ActivityList page, the same shape ProductGetActList uses.
 */
package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.base.bean.BaseResponse;

public class ProductListingAds extends BaseResponse {
    public ActivityList obj;

}
