/*
 * Callback name plus result strings; the varargs array is stored as passed, empty when called with
 * no results.
 */
package com.dranerel.android.template.bean;

/**
 * WebView向JS返回的数据
 */

public class WebResultBean {
    public String cbFunname;
    public String[] results;

    public WebResultBean(String cbFunname, String... results) {
        this.cbFunname = cbFunname;
        this.results = results;
    }
}
