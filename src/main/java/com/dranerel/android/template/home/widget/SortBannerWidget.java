/*
 * Drives a looping image banner in a ViewPager with a page indicator, built from the two banners
 * of a category item. The list holds four entries in the order banner2, banner1, banner2, banner1.
 * Pages 0 and 3 are copies used to wrap around, and onPageSelected jumps from them to the matching
 * real page without animation. Each bind replaces the adapter, rebinds the auto-scroll helper and
 * starts at page 1. Tapping a page opens its web link with a tracking tag built from the selected
 * position and the page index.
 */
package com.dranerel.android.template.home.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanProductBigSort;
import com.dranerel.android.template.home.data.BigSort;
import com.dranerel.distribution.home.widget.AutoScrollHandler;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.IndicatorView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SortBannerWidget implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private IndicatorView indicator;
    private List<BannerItem2> items;
    private AutoScrollHandler pagerHelper;
    private BannerPagerAdapter adapter;
    private Activity activity;
    /**
     * Position last bound by bindProductBigSort. -1 means none yet, so the first call always
     * binds. The value also feeds the tracking tag.
     */
    private int selectedPosition = -1;

    public SortBannerWidget(Activity context, ViewPager viewPager, IndicatorView indicator) {
        activity = context;
        this.viewPager = viewPager;
        this.indicator = indicator;
        items = new ArrayList<BannerItem2>();
        pagerHelper = new AutoScrollHandler(context);
        // With a null pager no listener is added, but both bind methods use viewPager without
        // checks, so a pager is needed before binding.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Setting this to the position a later bindProductBigSort will receive makes that call skip
     * the rebuild; setting it to -1 forces one.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void bindProductBigSort(BeanProductBigSort item, int pos) {
        Logger.d("-------------------------->>>>pos：" + pos);
        // Repeat binds for the same position are skipped, so the adapter and the auto-scroll are
        // not reset.
        if (selectedPosition != pos) {
            selectedPosition = pos;
            items.clear();
            items.add(new BannerItem2(item.banner2, item.bannerurl2));
            items.add(new BannerItem2(item.banner1, item.bannerurl1));
            items.add(new BannerItem2(item.banner2, item.bannerurl2));
            items.add(new BannerItem2(item.banner1, item.bannerurl1));

            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            // Keeps a 3.05:1 aspect ratio: a 1080-pixel-wide pager gets 1080 / 3.05 = 354.1,
            // truncated to 354 pixels. getWidth is 0 before layout, which gives height 0.
            layoutParams.height = (int) (viewPager.getWidth() / 3.05F);
            viewPager.setLayoutParams(layoutParams);

            indicator.setIndicatorStyle(R.mipmap.ic_carrousel_focus_highlight, R.mipmap.ic_carrousel_focus_normal);
            // Four pages minus the two wrap copies gives two dots.
            indicator.setIndicatorCount(items.size() - 2);

            adapter = new BannerPagerAdapter();
            viewPager.setAdapter(adapter);
            pagerHelper.bindViewPager(viewPager);
            pagerHelper.startAutoScroll();
            // Page 1 is the first real page, showing banner1.
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Works like bindProductBigSort but has no position check and no height change, so every call
     * rebuilds.
     */
    public void bindBigSort(BigSort item) {
        items.clear();
        items.add(new BannerItem2(item.banner2, item.bannerUrl2));
        items.add(new BannerItem2(item.banner1, item.bannerUrl1));
        items.add(new BannerItem2(item.banner2, item.bannerUrl2));
        items.add(new BannerItem2(item.banner1, item.bannerUrl1));

        indicator.setIndicatorStyle(R.mipmap.ic_carrousel_focus_highlight, R.mipmap.ic_carrousel_focus_normal);
        indicator.setIndicatorCount(items.size() - 2);

        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);
        pagerHelper.bindViewPager(viewPager);
        pagerHelper.startAutoScroll();

        viewPager.setCurrentItem(1);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The first and last pages are duplicates used to loop the banner
        int size = items.size();
        // With size 4, page 0 (a banner2 copy) jumps to page 2 (banner2), and page 3 (a banner1
        // copy) jumps to page 1 (banner1). The jump calls this method again with the real page,
        // which then updates the indicator.
        if (position == 0) {
            viewPager.setCurrentItem(size - 2, false);
        } else if (position == size - 1) {
            viewPager.setCurrentItem(1, false);
        }
        if (position > 0 && position < size - 1) {
            // Real pages 1 and 2 map to dots 0 and 1.
            indicator.setCurrentIndicator(position - 1);
        }
    }

    class BannerItem2 {
        public String imgUrl;
        public String webUrl;

        public BannerItem2(String imgUrl, String webUrl) {
            this.imgUrl = imgUrl;
            this.webUrl = webUrl;
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items == null || items.isEmpty() ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final BannerItem2 bean = items.get(position);
            // Inflated without a parent; it is added to the container only when the item is
            // non-null.
            View layout = View.inflate(activity, R.layout.sort_banner_item, null);
            if (bean != null) {
                SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.imageIV);
                ImageLoader.loadImage(imageView, bean.imgUrl);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(bean.webUrl)) {
                            Intent intent = new Intent(activity, TWebActivity.class);
                            intent.putExtra("url", bean.webUrl);
                            // Example: selectedPosition 0 on page 2 gives "13014.1.2". The page
                            // index is the adapter position, wrap copies included.
                            intent.putExtra("EXTRA_PTAG", String.format("13014.%1$d.%2$d", selectedPosition + 1, position));
                            activity.startActivity(intent);
                        }
                    }
                });
                container.addView(layout);
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
