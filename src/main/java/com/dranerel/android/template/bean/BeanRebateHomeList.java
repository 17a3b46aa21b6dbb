/*
 * Response for the rebate home page body, where data holds a list of HomeMainBodyBean sections.
 */
package com.dranerel.android.template.bean;

import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.bean.BaseResponse;

import java.util.List;

public class BeanRebateHomeList extends BaseResponse {

    public Data data;

    public static class Data {

        public List<HomeMainBodyBean> list;
    }
}
