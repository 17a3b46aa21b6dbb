/*
 * Response model whose data is a list of BeanPopupAdItem pop-up ads.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * @ClassName: BeanPopupAd
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanPopupAd extends BaseResponse {

    public List<BeanPopupAdItem> data;

}
