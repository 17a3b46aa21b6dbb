/*
 * Paged list of brands the user has collected: data holds startNum and a list of brand entries
 * with id, English and Chinese names, an H5 page URL and a logo.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 用户品牌收藏列表
 */
public class BeanUserCollectionBrandlist extends BaseResponse {
    public UserCollectionBrandlist data;// 返回结构体

    public static class UserCollectionBrandlist {
        public int startNum;// 分页
        public ArrayList<UserCollectionBrandlistInfo> list;// 品牌列表
    }

    public static class UserCollectionBrandlistInfo {
        public String brandid;
        public String brandNameEn;
        public String brandNameCh;
        public String h5Url;
        public String brandLogo;
    }
}
