/*
 * Response carrying the full list of AddrProvince entries in data.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrProvince;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

//获取省份列表
public class BeanAddrProvinceList extends BaseResponse {
    public List<AddrProvince> data;

    /**
     * Null data prints as data{Data=null}; otherwise the List's own formatting prints each
     * element.
     */
    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }
}
