/*
 * A response type extending BaseResponse whose data is a list of DistBeanPopupAdItem entries.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanPopupAd extends BaseResponse {
    public List<DistBeanPopupAdItem> data;
}
