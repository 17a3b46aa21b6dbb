/*
 * Response listing the home page channels. Each TabItem carries a channel name, a code and a
 * selectStatus, all as strings.
 */
package com.dranerel.android.template.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

/**
 * 首页频道接口
 */
public class BeanHomeTab extends BaseResponse {

    public Data data;

    public static class Data {
        public List<TabItem> channelList;
    }

    public static class TabItem {
        public String selectStatus;
        public String channelName;
        public String channelCode;
    }
}
