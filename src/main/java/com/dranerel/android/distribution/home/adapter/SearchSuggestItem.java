/*
 * An immutable holder for one history keyword, shown as a row by SearchSuggestAdapter.
 */
package com.dranerel.android.distribution.home.adapter;

/**
 * 搜索框下提示的一条搜索历史
 */
public class SearchSuggestItem {

    private final String keyword;

    public SearchSuggestItem(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
