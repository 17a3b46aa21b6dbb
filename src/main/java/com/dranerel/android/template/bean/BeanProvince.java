/*
 * Response whose data is the list of province entries, each an AddrItemInfo.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrItemInfo;
import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 省份
 */
public class BeanProvince extends BaseResponse {

    public ArrayList<AddrItemInfo> data;
}
