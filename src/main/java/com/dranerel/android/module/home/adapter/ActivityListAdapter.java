/*
 * A list adapter that reuses the ad banner's item layout and loads each activity's acturl into
 * imageIV. It sets no click listener on the rows.
 */
package com.dranerel.android.module.home.adapter;

import android.content.Context;

import com.dranerel.android.R;
import com.dranerel.framework.bean.ActivityInfo;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 活动列表：每行一张活动图
 */
public class ActivityListAdapter extends BaseListAdapter<ActivityInfo> {

    public ActivityListAdapter(Context context) {
        super(context, R.layout.home_header_ad_item);
    }

    @Override
    protected void convert(ViewHolder helper, ActivityInfo item) {
        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.imageIV), item.acturl);
    }
}
