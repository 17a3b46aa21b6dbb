/*
 * A PagerAdapter for a looping ad banner. The page count is the number of ads plus two, and itemAt
 * maps each page to an ad, so the two end pages repeat the ads at the opposite end. Each page is
 * inflated fresh, loads its ad image, and opens the activity through ActivityRouter when tapped.
 * setData only stores the list; refresh must follow it. Because getItemPosition returns
 * POSITION_NONE, each refresh rebuilds every page.
 */
package com.dranerel.android.module.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.util.ActivityRouter;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 循环广告栏：真实广告两端各加一个占位页（第0页为最后一条广告，最后一页为第一条），点击广告打开活动
 */
public class AdPagerAdapter extends PagerAdapter {

    private final Context context;
    private List<ActivityInfo> activities;

    public AdPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the pager. ViewPager needs notifyDataSetChanged after its count changes, so
     * call refresh after this.
     */
    public void setData(List<ActivityInfo> activities) {
        this.activities = activities;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No pages for a null or empty list, which keeps itemAt from taking a modulo by zero. For
        // example, 3 ads give 5 pages.
        return activities == null || activities.isEmpty() ? 0 : activities.size() + 2;
    }

    /**
     * 页码对应的广告
     */
    private ActivityInfo itemAt(int position) {
        int size = activities.size();
        // With 3 ads, page 0 gives (0-1+3)%3 = 2, the last ad. Pages 1 to 3 give ads 0 to 2, and
        // page 4 gives (4-1+3)%3 = 0, the first ad.
        return activities.get((position - 1 + size) % size);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = View.inflate(context, R.layout.home_header_ad_item, null);
        final ActivityInfo info = itemAt(position);
        SimpleDraweeView imageView = (SimpleDraweeView) page.findViewById(R.id.imageIV);
        ImageLoader.loadImage(imageView, info.acturl);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openActivity(context, info);
            }
        });
        // The page is added to the container and returned as its own key, which isViewFromObject
        // matches by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new data
        // always appears.
        return POSITION_NONE;
    }
}
