/*
 * Holds the context and the ordered item list. PullToNextLayout.setAdapter reads getCount, then
 * calls createView for each index. createView wraps the item in a PullToNextView, which inflates
 * the item's layout and lets it set up its views.
 */
package com.dranerel.framework.widget.nextlayout.adapter;

import android.content.Context;

import com.dranerel.framework.widget.nextlayout.PullToNextView;
import com.dranerel.framework.widget.nextlayout.item.NextLayoutItem;

import java.util.List;

/**
 * The pages of a PullToNextLayout, in order.
 */
public class NextLayoutAdapter {

    private final Context context;
    private final List<? extends NextLayoutItem> items;

    public NextLayoutAdapter(Context context, List<? extends NextLayoutItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // A null list counts as no pages, so setAdapter adds none; getItem does not check for
        // null, so callers stay below getCount.
        return items == null ? 0 : items.size();
    }

    public NextLayoutItem getItem(int position) {
        return items.get(position);
    }

    public PullToNextView createView(int position) {
        return new PullToNextView(context, getItem(position), position);
    }
}
