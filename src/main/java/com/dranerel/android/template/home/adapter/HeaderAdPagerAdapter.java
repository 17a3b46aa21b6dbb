/*
 * Pager adapter for the home header banners. setBanners pads the banner list with a copy of the
 * last banner at the front and a copy of the first banner at the end, so [A, B, C] becomes [C, A,
 * B, C, A] and getCount is 5. Each page is inflated on demand and shows its banner image; a tap
 * opens TWebActivity with the banner's link, title and a ptag built from the header's pprd and the
 * padded position. getItemPosition returns POSITION_NONE, so every page is rebuilt after
 * notifyDataSetChanged.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.HomeMainBodyInfoBean;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HeaderAdPagerAdapter extends PagerAdapter {

    private Context context;
    private HomeMainBodyBean headerBean;
    private List<HomeMainBodyInfoBean> items;

    public HeaderAdPagerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Requires a non-empty banners.list: an empty list makes data.get(data.size() - 1) throw. A
     * single banner [A] becomes [A, A, A].
     */
    public void setBanners(HomeMainBodyBean banners) {
        headerBean = banners;
        List<HomeMainBodyInfoBean> data = banners.list;
        items.clear();
        items.add(data.get(data.size() - 1));
        items.addAll(data);
        items.add(data.get(0));
    }

    @Override
    public int getCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final HomeMainBodyInfoBean bean = items.get(position);
        View view = View.inflate(context, R.layout.home_header_ad_item, null);
        if (bean != null) {
            SimpleDraweeView imageIV = (SimpleDraweeView) view.findViewById(R.id.imageIV);
            ImageLoader.loadImage(imageIV, bean.bannerImg);
            ImageLoader.setPlaceholder(imageIV, R.mipmap.logo_bg);
            imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("url", bean.actLink);
                    intent.putExtra("EXTRA_TITLE", bean.activityName);
                    intent.putExtra("EXTRA_ACTION", false);
                    intent.putExtra("EXTRA_PTAG",
                            TextUtils.isEmpty(headerBean.pprd) ? String.format("13013.1.%d", position) : headerBean.pprd + position);
                    intent.putExtra("EXTRA_DIST", false);
                    intent.setClass(context, TWebActivity.class);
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

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and re-instantiate every page when the data
        // changes, so new banners replace the old pages.
        return PagerAdapter.POSITION_NONE;
    }

}
