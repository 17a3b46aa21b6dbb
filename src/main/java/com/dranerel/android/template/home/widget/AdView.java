/*
 * Shows a looping banner pager with a page indicator below it and starts automatic scrolling once
 * banner data arrives. The pager's height is set from the screen width when the view is built.
 * setSize can later reset it to a given aspect ratio. setList hands the data to the adapter and
 * starts the auto-scroller on page 1. onPageSelected then jumps silently from either copy page at
 * the ends to the matching real page, and keeps the indicator in step with real pages only.
 */
package com.dranerel.android.template.home.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.android.template.home.adapter.HeaderAdPagerAdapter;
import com.dranerel.distribution.home.widget.AutoScrollHandler;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.widget.view.ApView;
import com.dranerel.framework.widget.view.HorizontalScrollViewPager;
import com.dranerel.framework.widget.view.IndicatorView;

import java.util.List;

public class AdView extends ApView implements ViewPager.OnPageChangeListener {
    private HeaderAdPagerAdapter adapter;
    private HorizontalScrollViewPager viewPager;
    private IndicatorView indicatorView;
    /**
     * Real banner entries. The pager is treated as holding list.size() + 2 pages, so this list
     * drives the loop math in onPageSelected.
     */
    private List<HomeMainBodyInfoBean> list;
    private AutoScrollHandler autoScroller;

    public AdView(Context _context) {
        this(_context, null);
    }

    public AdView(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        this.setContentView(R.layout.ad_view);
        this.context = _context;
        // The auto-scroller is built with the hosting activity here, but it is bound to the pager
        // and started only in setList.
        autoScroller = new AutoScrollHandler(this.getActivity());
        initViews();
    }

    private void initViews() {
        viewPager = (HorizontalScrollViewPager) this.findViewById(R.id.adVP);
        ViewGroup.LayoutParams p = viewPager.getLayoutParams();
        // The default height is 64% of the screen width, cast down to int. For example, a 1080 px
        // wide screen gives 691 px.
        p.height = (int) (AppInfo.getScreenWidth(context) * 0.64f);
        viewPager.setLayoutParams(p);
        indicatorView = (IndicatorView) this.findViewById(R.id.loopIndicatorView);
        adapter = new HeaderAdPagerAdapter(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to 10 pages on each side of the current one alive, so a small banner set is not
        // rebuilt while it loops.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setOnMoveListener(new HorizontalScrollViewPager.OnMoveListener() {
            @Override
            public void onMoveStart() {
            }

            @Override
            public void onMoveEnd() {
            }
        });
    }

    /**
     * The data is given to the adapter and the indicator count is set before the pager is bound
     * and moved, so the first page and the indicator already match the new list.
     */
    public void setList(HomeMainBodyBean data) {
        this.list = data.list;
        adapter.setBanners(data);
        indicatorView.setIndicatorCount(list.size());
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        autoScroller.bindViewPager(viewPager);
        autoScroller.startAutoScroll();
        // Page 1 is the first real banner. Page 0 is a loop copy.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // the first and last pages are loop copies, jump to the matching real page
        int size = list.size() + 2;
        // With 3 banners, size is 5 and pages run 0 to 4. Page 0 jumps to page 3, the last real
        // one, and page 4 jumps to page 1. Passing false makes the jump instant, so the swap is
        // not seen.
        if (position == 0) {
            viewPager.setCurrentItem(size - 2, false);
        } else if (position == size - 1) {
            viewPager.setCurrentItem(1, false);
        }
        // Copy pages leave the indicator alone, and the jump they cause selects a real page that
        // updates it. For example, page 3 lights indicator 2.
        if (position > 0 && position < size - 1) {
            indicatorView.setCurrentIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setSize(int width, int height) {
        if (viewPager != null) {
            ViewGroup.LayoutParams p = viewPager.getLayoutParams();
            // Integer math from a width:height ratio, so width must be non-zero. For example,
            // 750:300 on a 1080 px screen gives 1080 * 300 / 750 = 432 px.
            p.height = AppInfo.getScreenWidth(context) * height / width;
            viewPager.setLayoutParams(p);
        }
    }
}
