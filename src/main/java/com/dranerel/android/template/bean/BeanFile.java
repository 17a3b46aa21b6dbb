package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 上传图片
 */
public class BeanFile extends BaseResponse {
}
