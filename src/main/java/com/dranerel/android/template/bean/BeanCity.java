/*
 * Response carrying an ArrayList of AddrItemInfo in data; BeanDistrict declares the same shape.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.AddrItemInfo;
import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 *地址下的通用类
 */
public class BeanCity extends  BaseResponse {
    public ArrayList<AddrItemInfo> data;
}
