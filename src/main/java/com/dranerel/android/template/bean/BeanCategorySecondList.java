/*
 * Response listing the second-level categories as CategorySecondItem objects in data.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.CategorySecondItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 二级分类列表
 */
public class BeanCategorySecondList extends BaseResponse {
    public List<CategorySecondItem> data;

    /**
     * When data is missing, concatenation falls back to the text null, so the response prints
     * data{Data=null}.
     */
    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }

}
