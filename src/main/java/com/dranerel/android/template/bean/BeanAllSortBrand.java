/*
 * Response for brands grouped by letter. data is a Brand holding startNum and a list of LetterList
 * groups; each group has a name and a list of BrandItem records. In BrandItem, brandid, countryId,
 * sequence, isshow, sellingProduct and iscollect are ints, and every other field is a string.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 分类品牌
 */

public class BeanAllSortBrand extends BaseResponse {

    public Brand data;

    public static class Brand {
        /**
         * startNum is a String here, while the Data in BeanActivityList declares it as an int.
         */
        public String startNum;
        public List<LetterList> list;

    }

    public static class LetterList {
        public String name;
        public List<BrandItem> brandList;

    }

    public static class BrandItem {
        public int brandid;

        public String createtime;
        public String brandDesc;
        public int countryId;
        public int sequence;
        public String updatetime;
        public String brandNameEn;
        public String detailWord;
        public String detailsImg;
        public String brandNameCh;
        public String brandBanner;
        public String introplist;
        public String brandLetter;
        public String brandLogo;
        public String operator;
        public int isshow;
        public String brandCover;
        public int sellingProduct;
        public String h5Url;

        public String nationalFlag;
        public String countryName;
        public int iscollect;

    }

}
