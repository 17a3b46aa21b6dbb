/*
 * Response listing the top-level categories as CategoryMainItem objects in data.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.CategoryMainItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

//主目录
public class BeanCategoryMainList extends BaseResponse {
    public List<CategoryMainItem> data;

    /**
     * A null list prints as data{Data=null}; otherwise the List prints each element's toString.
     */
    @Override
    public String toString() {
        return "data{" +
        "Data=" + data +
        "}";
    }
}
