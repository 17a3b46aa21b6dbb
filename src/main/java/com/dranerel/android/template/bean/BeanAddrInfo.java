/*
 * Response wrapping a single AddrItem in data, for one address ID.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrItem;
import com.dranerel.framework.bean.BaseResponse;

//通过地址ID获取地址详情
public class BeanAddrInfo extends BaseResponse {
    public AddrItem data;

    /**
     * Concatenation calls the AddrItem's toString, or writes null when data is absent.
     */
    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }
}
