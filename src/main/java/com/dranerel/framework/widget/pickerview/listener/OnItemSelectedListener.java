package com.dranerel.framework.widget.pickerview.listener;

/**
 * The item a WheelView came to rest on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
