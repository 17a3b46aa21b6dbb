/*
 * Plain holder for one search string, and unlike the other beans it does not extend BaseResponse.
 */
package com.dranerel.lib.distribution.home.bean;

public class SearchContentBean {
    public String searchContent;
}
