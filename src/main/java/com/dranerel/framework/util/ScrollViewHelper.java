/*
 * Finds the first scrollable descendant of a layout and scrolls it back to the top.
 * findScrollableView searches depth-first in child order and returns the first list, scroll view,
 * WebView, RecyclerView, ViewPager or PullToNextLayout it meets. scrollToTop then picks the
 * scrolling call by the view's type.
 */
package com.dranerel.framework.util;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.dranerel.framework.widget.nextlayout.PullToNextLayout;

/**
 * 查找可滚动的子View，并将其滚动至顶部
 */
public class ScrollViewHelper {

    /**
     * Returns null for a null group or when no matching view exists anywhere below it.
     */
    public static View findScrollableView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            int N = viewGroup.getChildCount(); // child count
            for (int i = 0; i < N; i++) {
                View childView = viewGroup.getChildAt(i);
                // The specific types are tested before the plain ViewGroup case; since they are
                // all ViewGroups, putting the generic case first would search inside them instead
                // of returning them.
                if (childView instanceof AbsListView) {
                    //这里找到中的listview
                    Logger.d("mess", "get abslistview");
                    return childView;
                } else if (childView instanceof ScrollView) {
                    //这里找到中的scrollView
                    Logger.d("mess", "get ScrollView");
                    return childView;
                } else if (childView instanceof WebView) {
                    //这里找到中的WebView
                    Logger.d("mess", "get WebView");
                    return childView;
                } else if (childView instanceof RecyclerView) {
                    //这里找到中的RecyclerView
                    Logger.d("mess", "get RecyclerView");
                    return childView;
                } else if (childView instanceof ViewPager) {
                    //这里找到中的ViewPager
                    Logger.d("mess", "get ViewPager");
                    return childView;
                } else if (childView instanceof PullToNextLayout) {
                    //这里找到中的PullToNextLayout
                    Logger.d("mess", "get PullToNextLayout");
                    return childView;
                } else if (childView instanceof ViewGroup) {
                    // A nested group is searched fully before its later siblings, and the loop
                    // only continues when nothing was found inside.
                    Logger.d("mess", "get ViewGroup");
                    //继续找
                    childView = findScrollableView((ViewGroup) childView);
                    if (childView != null) {
                        return childView;
                    }
                }
            }
        }

        // Reached when no child or nested child matched.
        return null;
    }

    /**
     * 滚动至顶部
     *
     * @param canScrollView
     */
    public static void scrollToTop(View canScrollView) {
        // Types other than the five handled here, such as ViewPager, are left as they are.
        if (canScrollView != null) {
            if (canScrollView instanceof AbsListView) {
                AbsListView absListView = (AbsListView) canScrollView;
                // 离顶部较远时先跳到第10项，再平滑滚动到顶部
                if (absListView.getFirstVisiblePosition() < 11) {
                    absListView.smoothScrollToPosition(0);
                } else {
                    // Far down a list, jumping to row 10 first keeps the smooth scroll short; for
                    // example, at first visible row 200 it jumps to 10, then animates to 0.
                    absListView.setSelection(10);
                    absListView.smoothScrollToPosition(0);
                }
                absListView.clearFocus();
                Logger.d("mess", "AbsListView click..............");
            } else if (canScrollView instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) canScrollView;
                // Keeps the horizontal offset and animates only the vertical scroll to 0.
                scrollView.smoothScrollTo(scrollView.getScrollX(), 0);
                Logger.d("mess", "ScrollView click..............");
            } else if (canScrollView instanceof WebView) {
                WebView webView = (WebView) canScrollView;
                // Relies on the loaded page defining a global JavaScript function scrollToTop.
                webView.loadUrl("javascript:scrollToTop()");
                Logger.d("mess", "WebView click..............+1");
            } else if (canScrollView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) canScrollView;
                // RecyclerView goes straight to a smooth scroll to position 0, with no jump first.
                recyclerView.smoothScrollToPosition(0);
                Logger.d("mess", "RecyclerView click..............");
            } else if (canScrollView instanceof PullToNextLayout) {
                PullToNextLayout pullToNextLayout = (PullToNextLayout) canScrollView;
                // Only scrolls when it is not already on its first page.
                if (pullToNextLayout.getCurrentPosition() != 0) {
                    pullToNextLayout.scrollToFirst();
                }
                Logger.d("mess", "PullToNextLayout click..............");
            }
        }
    }
}
