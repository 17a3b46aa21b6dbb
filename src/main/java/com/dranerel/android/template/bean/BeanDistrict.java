/*
 * Response carrying AddrItemInfo entries in data. It has the same shape as BeanCity but is
 * declared as a separate type.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrItemInfo;
import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

public class BeanDistrict extends BaseResponse {

    public ArrayList<AddrItemInfo> data;
}
