package com.dranerel.lib.module.product.bean;

import java.util.List;

/**
 * One page of activities; the int counters stay 0 when not set.
 */
public class ActivityList {
    public List<ActivityInfo> activityList;
    public int pageNo;
    public int pageSize;
    public int totalNum;
}
