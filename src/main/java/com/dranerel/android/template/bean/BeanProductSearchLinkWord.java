/*
 * Response whose data is a plain array of search-related word strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 搜索关联词
 */
public class BeanProductSearchLinkWord extends BaseResponse {

    public String[] data;
}
