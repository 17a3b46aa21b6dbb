package com.dranerel.distribution.bean.inner;

/**
 * A category of the home page's category bar.
 */
public class DistCategoryItem {
    public String cid;
    public String categName;
}
