/*
 * Response model for a product's image-and-text detail, where data is a plain list of strings;
 * toString prints that list.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 商品图文详情
 *
 * @ClassName: BeanProductGraphicDetail
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanProductGraphicDetail extends BaseResponse {
    public List<String> data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
