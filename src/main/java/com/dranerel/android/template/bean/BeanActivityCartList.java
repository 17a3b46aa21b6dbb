/*
 * Response model for a cart list shown inside an activity page. data holds a list of ActivityList
 * sections. Each section carries its own list of ActivityListItem entries, along with layout and
 * link strings for that section. All fields are plain public values with no logic of their own.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 活动页面内内嵌的购物车页面请求
 */
public class BeanActivityCartList extends BaseResponse {
    public Data data;

    public static class Data {
        public List<ActivityList> list;
    }

    public static class ActivityList {
        public List<ActivityListItem> list;
        public int pageStyleId;
        public String margin;
        public String sequence;
        public String link;
        public String titleEn;
        public String styleCode;
        public String linkName;
        public String title;
    }

    public static class ActivityListItem {
        public String activityName;
        public String cid;
        public String actLink;
        public String logoImg;
        public String categName;
        public String bannerImg;
        public String activityId;
    }
}
