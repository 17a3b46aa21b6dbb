/*
 * A paged response whose data wraps a list of activity entries and a startNum. Each entry holds a
 * name, a banner image, a link and an id, all as strings.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

public class DistBeanHomeQueryAct extends BaseResponse {
    public HomeQueryAct data;

    public static class HomeQueryAct {
        public ArrayList<HomeQueryActInfo> list;
        public int startNum;
    }

    public static class HomeQueryActInfo {
        public String activityName;
        public String bannerImg;
        public String actLink;
        public String activityId;
    }
}
