package com.dranerel.lib.module.home.bean;

import com.dranerel.lib.a.a.a_2;

import java.util.ArrayList;

public class HomeChannelInfo extends a_2 {

    public ArrayList<ColumnInfo> obj;

    /**
     * Static nested, so it can be built without a HomeChannelInfo instance.
     */
    public static class ColumnInfo {
        public String actlist;
        public String chanid;
        public String cgroup;//0为首页专题频道,1为近期热点频道
        public String name;
        public String status;
    }

}
