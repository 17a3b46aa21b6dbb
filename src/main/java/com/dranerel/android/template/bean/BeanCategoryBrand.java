/*
 * Response for the brands of a category. data is a Brand wrapping a flat list of BrandItem
 * records, with no letter grouping and no startNum.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 分类品牌
 */
public class BeanCategoryBrand extends BaseResponse {

    public Brand data;

    public static class Brand {
        public List<BrandItem> list;
    }

    /**
     * Declares the same 22 fields as BeanAllSortBrand.BrandItem in a different order, with
     * brandid, countryId, sequence, isshow, sellingProduct and iscollect as ints. The two are
     * separate types, so a list of one cannot hold the other.
     */
    public static class BrandItem {

        public String brandNameCh;
        public String brandLetter;
        public int countryId;
        public String operator;
        public String countryName;
        public int brandid;
        public String nationalFlag;
        public String detailWord;
        public int sequence;
        public String detailsImg;
        public String introplist;
        public String h5Url;
        public int isshow;
        public String brandLogo;
        public int sellingProduct;
        public String brandDesc;
        public String updatetime;
        public int iscollect;
        public String createtime;
        public String brandNameEn;
        public String brandBanner;
        public String brandCover;
    }

}
