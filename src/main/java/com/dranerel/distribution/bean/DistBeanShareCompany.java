/*
 * Response wrapper whose data holds a plain list of strings for the distributor's shared company
 * introduction.
 */
package com.dranerel.distribution.bean;

import com.dranerel.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 分销商分享公司简介
 */
public class DistBeanShareCompany extends BaseResponse {
    public BeanShareCompanyInfo data;

    public static class BeanShareCompanyInfo {
        public ArrayList<String> list;
    }
}
