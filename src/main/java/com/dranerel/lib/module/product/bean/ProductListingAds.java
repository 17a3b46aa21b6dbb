package com.dranerel.lib.module.product.bean;

import com.dranerel.lib.a.a.a_2;

/**
 * Same payload as ProductGetActList: one ActivityList page in obj.
 */
public class ProductListingAds extends a_2 {
    public ActivityList obj;

}
