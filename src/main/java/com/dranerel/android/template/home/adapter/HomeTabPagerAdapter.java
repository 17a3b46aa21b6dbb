/*
 * Builds one page per home tab, each a new HomeItemView for the tab's channel code, and gives page
 * titles from the channel names. Positions are reduced modulo the tab count, so the page count can
 * be a multiple of the tab list while every page maps back to a tab.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.template.bean.BeanHomeTab;
import com.dranerel.android.template.home.view.HomeItemView;

import java.util.ArrayList;
import java.util.List;

public class HomeTabPagerAdapter extends PagerAdapter {

    private List<BeanHomeTab.TabItem> tabItems = new ArrayList<BeanHomeTab.TabItem>();

    private Context context;
    /**
     * Page count multiplier; at 1 the count equals the number of tabs.
     */
    private static final int ITEM_REPEAT = 1;
    public HomeTabPagerAdapter(Context mContext) {
        this.context = mContext;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The created view itself is the page key, which isViewFromObject matches by identity and
        // destroyItem removes from the container.
        View v = new HomeItemView(context, tabItems.get(position%tabItems.size()).channelCode);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tabItems.size() * ITEM_REPEAT;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public String getTitle(int position) {
        return getChannelName(position);
    }

    public void setTabItems(List<BeanHomeTab.TabItem> items) {
        // Copies the list so later changes by the caller don't alter the pages until this is
        // called again.
        this.tabItems = new ArrayList<BeanHomeTab.TabItem>(items);
        notifyDataSetChanged();
    }

    public String getChannelName(int position) {
        // Returns null when no tabs are set.
        return tabItems.size() == 0 ? null : tabItems.get(position % tabItems.size()).channelName;
    }
}
