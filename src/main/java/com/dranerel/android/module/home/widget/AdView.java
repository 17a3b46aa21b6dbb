/*
 * Shows home-page banners as a looping, auto-scrolling pager with a page indicator. setList parses
 * a JSON array into the banner list, hands it to the adapter, sizes the indicator and starts the
 * auto-scroller. onPageSelected then keeps the pager on real pages by jumping off the two loop
 * copies at either end, and keeps the indicator in step. The banner list is shared by setList and
 * the page callback, so setList must run before any page is selected.
 */
package com.dranerel.android.module.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.base.widget.HorizontalScrollViewPager;
import com.dranerel.android.base.widget.IndicatorView;
import com.dranerel.android.module.home.adapter.AdPagerAdapter;
import com.dranerel.android.module.home.helper.AdAutoScroller;
import com.dranerel.lib.base.util.AppInfo;
import com.dranerel.lib.module.product.bean.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告图片
 */
public class AdView extends ApView implements ViewPager.OnPageChangeListener {
    private HorizontalScrollViewPager viewPager;
    private AdPagerAdapter adapter;
    private IndicatorView indicatorView;
    private AdAutoScroller autoScroller;
    private List<ActivityInfo> activities;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(R.layout.ad_view);
        this.context = context;
        // Built before initViews; it gets its pager only in setList.
        autoScroller = new AdAutoScroller(getActivity());
        initViews();
    }

    private void initViews() {
        viewPager = (HorizontalScrollViewPager)findViewById(R.id.adVP);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // For example, a 1080-pixel-wide screen gives (int)(1080 * 0.64) = 691 pixels.
        layoutParams.height = (int)(AppInfo.getScreenWidth(context) * 0.64F);// 高度为屏幕宽度的0.64倍
        viewPager.setLayoutParams(layoutParams);
        indicatorView = (IndicatorView)findViewById(R.id.loopIndicatorView);
        adapter = new AdPagerAdapter(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to ten pages on each side of the current one alive, so banners aren't rebuilt
        // while looping.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setOnMoveListener(new HorizontalScrollViewPager.HorizontalPagerMoveListener() {
            @Override
            public void onMoveStart() {
            }

            @Override
            public void onMoveEnd() {
            }
        });
    }

    public void setList(String list) {
        // A null parse result is replaced by an empty list, so the size and adapter calls below
        // never see null.
        activities = JSON.parseArray(list, ActivityInfo.class);
        if (activities == null) {
            activities = new ArrayList<ActivityInfo>();
        }
        adapter.setActivities(activities);
        indicatorView.setCount(activities.size());
        adapter.refresh();
        // The scroller needs the pager before start() is called.
        autoScroller.setViewPager(viewPager);
        autoScroller.start();
        // Item 1 is the first real banner, because item 0 is a loop copy.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // pages 0 and last are loop copies; jump to the real page
        int lastIndex = activities.size() + 2;
        if (position == 0) {
            viewPager.setCurrentItem(lastIndex - 2, false);
        } else if (position == lastIndex - 1) {
            viewPager.setCurrentItem(1, false);
        }
        // Only real pages move the indicator, shifted down by one. Position 3 of 3 banners shows
        // indicator index 2.
        if (position > 0 && position < (lastIndex - 1)) {
            indicatorView.setCurrentIndex(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

}
