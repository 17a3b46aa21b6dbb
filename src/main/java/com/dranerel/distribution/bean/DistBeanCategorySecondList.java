/*
 * A response whose data is a list of second-level category items. Each item names its parent
 * through parentCategId, alongside its own id, name and logo.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanCategorySecondList extends BaseResponse {

    public List<Item> data;

    public static class Item {
        public String sequence;
        public String parentCategId;//父分类编码
        public String scid;//二级分类
        public String categName;//二级分类名称
        public String logourl;//分类logo
    }

}
