/*
 * Pager adapter for a five-page image guide, each page a SimpleDraweeView that loads a local
 * resource by id. The constructor replaces the last image according to the analytics channel. Only
 * the fourth page reacts to taps, forwarding them to the listener given by setListener.
 */
package com.dranerel.android.splash.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.android.R;
import com.dranerel.android.splash.SplashActivity;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 闪屏加载界面适配器类
 *
 */
public class ImageGuideAdapter extends PagerAdapter {

    private Context context;
    /**
     * An instance field, so the channel swap in initChannelImages affects only this adapter's
     * copy; index 4 is the entry that swap replaces.
     */
    private int guideImages[] = {
            R.mipmap.ic_home_guild1,
            R.mipmap.ic_home_guild2,
            R.mipmap.ic_home_guild3,
            R.mipmap.ic_home_guild4,
            R.mipmap.ic_loading,
    };
    private ImageGuideClickListener listener;

    public ImageGuideAdapter(Context context) {
        super();
        this.context = context;
        initChannelImages();
    }

    public void setListener(ImageGuideClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        if(guideImages[position] != -10086) {
            image.setImageURI(Uri.parse("res:///" + guideImages[position]));
        }
        // Position 3 is the fourth page; the last page, index 4, gets no click handler.
        if (position == 3) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGuideClick(v);
                    }
                }
            });
        }
        // The page view itself is returned as the key, which is why isViewFromObject compares by
        // identity.
        collection.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only an exact match with one of the four channel codes replaces index 4; an empty or unknown
     * channel keeps ic_loading.
     */
    private void initChannelImages() {
        String channelValue = AnalyticsConfig.getChannel(context);
        Logger.d("channelValue:" + channelValue);
        if (!TextUtils.isEmpty(channelValue) && SplashActivity.CHANNEL_TENCENT.equals(channelValue)) {
            guideImages[4] = R.mipmap.ic_loading_yyb;
        } else if (!TextUtils.isEmpty(channelValue) && SplashActivity.CHANNEL_360.equals(channelValue)) {
            guideImages[4] = R.mipmap.ic_loading_360;
        } else if (!TextUtils.isEmpty(channelValue) && SplashActivity.CHANNEL_HUAWEI.equals(channelValue)) {
            guideImages[4] = R.mipmap.ic_loading_huawei;
        } else if (!TextUtils.isEmpty(channelValue) && SplashActivity.CHANNEL_BAIDU.equals(channelValue)) {
            guideImages[4] = R.mipmap.ic_loading_baidu;
        }
    }

    public static interface ImageGuideClickListener {
        public void onGuideClick(View view);
    }
}
