/*
 * Response carrying one brand's details in data: its names, logo, banner, cover and detail images,
 * descriptive text, national flag and an h5Url.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

/**
 * 品牌信息
 */
public class BeanBrandInfo extends BaseResponse {

    public Data data;

    public static class Data {
        /**
         * brandid and countryId are strings here, whereas BeanAllSortBrand and BeanCategoryBrand
         * declare them as int.
         */
        public String brandid;
        public String createtime;
        public String brandDesc;
        public String countryId;
        public int sequence;
        public String updatetime;
        public String detailWord;
        public String detailsImg;
        public String brandNameCh;
        public String brandBanner;
        public String introplist;
        public String operator;
        public int isshow;
        public String brandCover;
        public int sellingProduct;
        public String h5Url;
        public String brandNameEn;
        public String brandLogo;
        public String nationalFlag;
    }

}
