/*
 * Feeds one horizontal strip of product images belonging to a single HomeMainBodyBean. setItems
 * swaps in the strip's entries and refreshes, and each row loads its banner image. A tap opens the
 * web page through DistNavigator with a tag built from the parent bean's pprd and the row's
 * position.
 */
package com.dranerel.distribution.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.HomeMainBodyBean;
import com.dranerel.distribution.bean.HomeMainBodyInfoBean;
import com.dranerel.distribution.navigation.DistNavigator;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ImageViewHolder> {
    private List<HomeMainBodyInfoBean> items;
    private Context context;
    /**
     * Kept so every click can attach the parent bean's pprd, which all rows of the strip share.
     */
    private HomeMainBodyBean parentBean;

    public ProductImageAdapter(Context context, HomeMainBodyBean parentBean) {
        this.parentBean = parentBean;
        this.context = context;
    }

    public void setItems(List<HomeMainBodyInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void setItemWidth(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes a view to the screen width divided by 3.5. On a 1080 px wide screen that gives
        // (int)(1080 / 3.5) = 308 px.
        params.width = (int) (AppInfo.getScreenWidth(context) / 3.5f);
        view.setLayoutParams(params);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = View.inflate(parent.getContext(), AppResources.DistResLayout.dist_main_type_item_203_item, null);
        return new ImageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // items must be set before rows appear; while it is null, getItemCount returns 0 and no
        // row is bound.
        final HomeMainBodyInfoBean bean = items.get(position);

        ImageLoader.loadImage(holder.imageView, bean.bannerImg);
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; it is combined with pprd and turned
                // into a string for the navigator.
                DistNavigator.startDistWebActivity(context, bean, false, false, parentBean.pprd + position + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public View frameView;
        public SimpleDraweeView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(AppResources.DistResId.frameView);
            imageView = (SimpleDraweeView) itemView.findViewById(AppResources.DistResId.image);
        }
    }
}
