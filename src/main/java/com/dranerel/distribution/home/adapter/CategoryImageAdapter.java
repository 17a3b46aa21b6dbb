/*
 * Fills each grid cell with the banner image of one HomeMainBodyInfoBean, showing the logo
 * placeholder while it loads. Tapping anywhere on the cell opens DistWebActivity on the item's
 * actLink.
 */
package com.dranerel.distribution.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.distribution.bean.HomeMainBodyInfoBean;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class CategoryImageAdapter extends BaseListAdapter<HomeMainBodyInfoBean> {

    public CategoryImageAdapter(Context context) {
        super(context, AppResources.DistResLayout.dist_main_type_item_202_item);
    }

    @Override
    protected void convert(ViewHolder helper, final HomeMainBodyInfoBean item) {
        final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) helper.getView(AppResources.DistResId.cateSDV1);
        ImageLoader.loadImage(simpleDraweeView, item.bannerImg);
        ImageLoader.setPlaceholder(simpleDraweeView, AppResources.AppDrawables.logo_bg);
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built from the image view's context, so the launch goes through
                // the context the cell's view belongs to.
                Intent intent = new Intent(simpleDraweeView.getContext(), DistWebActivity.class);
                intent.putExtra("url", item.actLink);
                simpleDraweeView.getContext().startActivity(intent);
            }
        });
    }
}
