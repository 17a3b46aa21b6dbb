/*
 * Supplies the pages of a looping banner pager. setBannerItems pads the given list with a copy of
 * its last item in front and a copy of its first item behind. instantiateItem then inflates one
 * image page per padded entry, and tapping a page opens DistWebActivity on that banner's link.
 * Each page view is also its own key object, which isViewFromObject and destroyItem rely on.
 */
package com.dranerel.distribution.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.inner.BannerItem;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerItem> bannerItems;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        bannerItems = new ArrayList<>();
    }

    /**
     * The list must be non-empty, since both ends are read by index. For [A, B, C] the pager holds
     * [C, A, B, C, A], five pages: page 0 repeats the last banner and page 4 repeats the first.
     * This method does not call notifyDataSetChanged itself.
     */
    public void setBannerItems(List<BannerItem> b) {
        bannerItems.clear();
        bannerItems.add(b.get(b.size() - 1));
        bannerItems.addAll(b);
        bannerItems.add(b.get(0));
    }

    @Override
    public int getCount() {
        return bannerItems == null || bannerItems.isEmpty()
                ? 0
                : bannerItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position indexes the padded list, so it runs from 0 to the original size plus one.
        final BannerItem bean = bannerItems.get(position);
        final View view = View.inflate(context, AppResources.DistResLayout.dist_home_header_ad_item, null);
        if (bean != null) {
            SimpleDraweeView imageIV = (SimpleDraweeView) view.findViewById(AppResources.DistResId.imageIV);
            ImageLoader.loadImage(imageIV, bean.bannerImg);
            ImageLoader.setPlaceholder(imageIV, AppResources.AppDrawables.logo_bg);
            imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String actlink = bean.actLink;
                    LinkUtils.checkLink(actlink);
                    Logger.d("------>>>>actlink:" + actlink);
                    intent.putExtra("url", actlink);
                    intent.putExtra("EXTRA_TITLE", bean.activityName);
                    intent.putExtra("EXTRA_ACTION", true);
                    intent.putExtra("EXTRA_DIST", true);
                    intent.putExtra("EXTRA_PTAG", String.format("", position));
                    // Needed so startActivity works when the adapter's context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, DistWebActivity.class);
                    context.startActivity(intent);
                }
            });
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
