/*
 * Response listing channel columns in obj. Every ColumnInfo value, including chanid and status, is
 * kept as a string.
 */
package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.base.bean.BaseResponse;

import java.util.ArrayList;

public class HomeChannelInfo extends BaseResponse {

    public ArrayList<ColumnInfo> obj;

    public static class ColumnInfo {
        public String actlist;
        public String chanid;
        public String cgroup;//0为首页专题频道,1为近期热点频道
        public String name;
        public String status;
    }

}
