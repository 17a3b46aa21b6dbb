/*
 * Response carrying, in data, the list of AddrCity entries for a province.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrCity;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

//通过省份ID获取城市列表
public class BeanAddrCityList extends BaseResponse {
    public List<AddrCity> data;

    /**
     * String concatenation turns a null list into the text null, giving data{Data=null}.
     */
    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }

}
