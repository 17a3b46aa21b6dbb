/*
 * Response model for an activity list. data holds the ActivityList sections plus an int startNum,
 * and each section nests its own ActivityListItem entries. It matches BeanActivityCartList field
 * for field, except that Data adds startNum and ActivityList has no titleEn.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 活动列表数据
 */
public class BeanActivityList extends BaseResponse {
    public Data data;

    public static class Data {
        public List<ActivityList> list;
        public int startNum;
    }

    public static class ActivityList {
        public List<ActivityListItem> list;
        public int pageStyleId;
        public String margin;
        public String sequence;
        public String link;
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
