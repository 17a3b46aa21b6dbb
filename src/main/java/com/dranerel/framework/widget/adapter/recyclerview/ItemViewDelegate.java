package com.dranerel.framework.widget.adapter.recyclerview;

/**
 * One row type of a RebateHomeAdapter: its layout, which items it shows, and how it fills a row.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolderHelper holder, T item, int position);
}
