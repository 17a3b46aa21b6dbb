/*
 * Response wrapper whose only addition is an ImageData payload in data, holding the share images.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.ImageData;
import com.dranerel.framework.bean.BaseResponse;

/**
 * 分享图片数据
 */
public class DistBeanShareImgs extends BaseResponse {
    
    public ImageData data;
    
}
