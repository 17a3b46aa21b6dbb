/*
 * Plain data holder for the home page, with public fields for content, banners, headlines, user
 * data and time-limited rebate products.
 */
package com.dranerel.distribution.bean.inner;

import com.dranerel.distribution.bean.HomeMainBodyBean;

import java.util.List;

public class HomePage {

    public List<HomeMainBodyBean> contentList;
    public List<BannerItem> bannerList;
    public List<TakeHeadlineItem> takeHeadlineList;
    public UserSimpleData userSimpleData;
    public List<TimeLimitItem> rebateTimeLimitProductList;
}
