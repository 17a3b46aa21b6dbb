/*
 * Response model whose data is a list of BeanProductBigSort categories; toString prints each one
 * through its own toString.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * @ClassName: BeanProductBigSortList
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanProductBigSortList extends BaseResponse {

    public List<BeanProductBigSort> data;

    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
