/*
 * Response whose data is a plain array of hot search keyword strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 搜索热词
 */
public class BeanProductSearchHotSearch extends BaseResponse {

    public String[] data;

}
