/*
 * Response model for a paged magazine list: data holds a start number and the items, each with
 * display text, a cover image and an h5Url link to open.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 期刊列表
 *
 * @ClassName: BeanMagazineList
 * @PackageName com.dranerel.android.template.bean
 */
public class BeanMagazineList extends BaseResponse {

    public Data data;

    public static class Data {
        public int startNum;
        public List<MagazineItem> list;
    }

    public static class MagazineItem{
        public String id;
        public String title;
        public String subTitle;
        public String h5Url;
        public String coverImg;
    }
}
