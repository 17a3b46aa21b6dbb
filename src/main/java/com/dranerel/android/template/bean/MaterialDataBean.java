/*
 * A response body that adds a list of MaterialBean, read with getData, to the fields it inherits
 * from BaseResponse.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 专属素材列表
 */
public class MaterialDataBean extends BaseResponse {
    private List<MaterialBean> data;

    public List<MaterialBean> getData() {
        return data;
    }
}
