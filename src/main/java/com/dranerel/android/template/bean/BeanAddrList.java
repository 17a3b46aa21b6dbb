/*
 * Response holding the address list in a field named list rather than data, unlike the other
 * address beans.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

//获取地址列表
public class BeanAddrList extends BaseResponse {
    public List<AddrItem> list;

    /**
     * The label stays data{ even though the field printed is list.
     */
    @Override
    public String toString() {
        return "data{" +
        "list=" + list +
        "}";
    }

}
