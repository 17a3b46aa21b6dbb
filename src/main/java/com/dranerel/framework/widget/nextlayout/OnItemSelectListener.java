package com.dranerel.framework.widget.nextlayout;

import android.view.View;

/**
 * Page changes of a PullToNextLayout.
 */
public interface OnItemSelectListener {

    /**
     * The page at position is now shown; view is its content.
     */
    void onItemSelected(int position, View view);

    /**
     * The layout moved to the next page (isNext) or back to the previous one; position is the page
     * now shown.
     */
    void onPageSwitched(boolean isNext, int position);
}
