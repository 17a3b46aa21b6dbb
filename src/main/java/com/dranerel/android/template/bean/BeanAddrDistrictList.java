/*
 * Response carrying, in data, the AddrDistrict entries for a city.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrDistrict;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

//通过城市ID获取区域列表
public class BeanAddrDistrictList extends BaseResponse {
    public List<AddrDistrict> data;

    /**
     * A response without data prints as data{Data=null}, because concatenation writes null.
     */
    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }

}
