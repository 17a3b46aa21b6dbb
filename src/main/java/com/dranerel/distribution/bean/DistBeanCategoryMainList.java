/*
 * A response whose data is a list of top-level category items. Each item holds an id, a name, logo
 * URLs, two banner image and link pairs, and a company name.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class DistBeanCategoryMainList extends BaseResponse {

    public List<Item> data;

    public static class Item {
        /**
         * sequence is a string, so sorting by it as text puts "10" before "2". Numeric order needs
         * parsing first.
         */
        public String sequence;//排序号
        public String cid;//一级分类
        public String categName;//一级分类名称
        public String logourl;//分类logo
        public String banner1;//分类banner图
        public String bannerurl1;//分类banner链接
        public String banner2;//分类banner图
        public String bannerurl2;//分类banner链接
        public String company;//公司名称
        public String logourl2;
        public String logourl3;
        public String logourl4;
    }

}
