/*
 * A response type extending BaseResponse whose data is a bare list of DistCategoryItem entries.
 */
package com.dranerel.distribution.bean;

import com.dranerel.distribution.bean.inner.DistCategoryItem;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanHomeCategoryList extends BaseResponse {
    public List<DistCategoryItem> data;
}
