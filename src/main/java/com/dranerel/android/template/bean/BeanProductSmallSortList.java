/*
 * Response whose data is the list of BeanProductSmallSort categories.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanProductSmallSortList extends BaseResponse {

    public List<BeanProductSmallSort> data;

    /**
     * Yields "data{Data=[...]}", with each element printed by BeanProductSmallSort.toString, or
     * "data{Data=null}" when data is unset.
     */
    @Override
    public String toString() {
        return "data{" +
                "Data=" + data +
                '}';
    }
}
