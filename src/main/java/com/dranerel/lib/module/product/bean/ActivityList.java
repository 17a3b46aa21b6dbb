/*
 * Page of activity records, with the page number, page size and total count alongside the list.
 */
package com.dranerel.lib.module.product.bean;

import java.util.List;
import com.dranerel.framework.bean.ActivityInfo;

public class ActivityList {
    public List<ActivityInfo> activityList;
    public int pageNo;
    public int pageSize;
    public int totalNum;
}
