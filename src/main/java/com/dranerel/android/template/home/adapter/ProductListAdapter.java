/*
 * Shows product items in a RecyclerView whose cells are sized to a fixed fraction of the screen
 * width, each with image, title, price, country and a sold-out badge, and opens the product detail
 * screen on tap. The items come from setItems and the section bean from setMainBody; the bean must
 * be set before a cell is tapped, since the click handler reads its pprd to build the tag sent to
 * that screen. The RecyclerView callbacks forward to createHolder and bindHolder, which create and
 * fill the cells.
 */
package com.dranerel.android.template.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.spread.SpreadUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so clear() also empties the list object the caller passed to setItems.
     */
    private List<ProductItem> items;
    private Context context;
    private HomeMainBodyBean mainBody;

    public ProductListAdapter(Context context) {
        this.context = context;
    }

    public void setMainBody(HomeMainBodyBean body) {
        mainBody = body;
    }

    public void setItems(List<ProductItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The view is inflated without a parent, so it gets fresh layout params here; the width is
     * screen width divided by 3.4 and truncated, e.g. 1080 / 3.4 = 317.6 gives 317 pixels.
     */
    private void adjustItemWidth(View view) {
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = AppInfo.getScreenWidth(context);
        float ratio = 3.4f;
        mParams.width = (int) (width / ratio);
        view.setLayoutParams(mParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createHolder(group, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder gets every holder from createHolder, which
        // returns a ProductHolder.
        bindHolder((ProductHolder) viewHolder, i);
    }

    public ProductHolder createHolder(ViewGroup group, int i) {
        View convertView = View.inflate(group.getContext(), R.layout.main_product_adapter, null);
        adjustItemWidth(convertView);
        ProductHolder productholder = new ProductHolder(convertView);
        return productholder;
    }

    public void bindHolder(ProductHolder viewHolder, int i) {
        final ProductItem item = items.get(i);
        // Captured for the click handler, which uses it one-based: with pprd "x." the row at index
        // 2 sends "x.3", and an empty pprd sends an empty tag.
        final int position = i;
        if (!TextUtils.isEmpty(item.itemTitle)) {
            SpreadUtils.setText(viewHolder.nameView, item.itemTitle);
        } else {
            viewHolder.nameView.setText("");
        }
        ImageLoader.loadImage(viewHolder.imageView, item.itemLogoUrl);
        SpreadUtils.setText(viewHolder.priceView, PriceFormatter.formatPriceText(context, item.salePrice));
        SpreadUtils.setText(viewHolder.countryView, item.country);
        // The badge shows when inventory or the maximum buy count is zero and is set to GONE
        // otherwise, so a recycled cell doesn't keep a previous item's badge.
        if (item.inventory == 0 || item.maxBuyCount == 0) {
            viewHolder.sellOutView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sellOutView.setVisibility(View.GONE);
        }

        viewHolder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("EXTRA_ITEM_CODE", item.itemCode);
                mIntent.setClass(context, ProductDetailActivity.class);
                mIntent.putExtra("EXTRA_PTAG", TextUtils.isEmpty(mainBody.pprd) ? "" : mainBody.pprd + (position + 1));
                context.startActivity(mIntent);
            }
        });
    }

    /**
     * Looks up each subview once when the cell is created, so binding only sets content.
     */
    public class ProductHolder extends RecyclerView.ViewHolder {
       private View frameView;
        private SimpleDraweeView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView countryView;
        private TextView depotView;
        private View sellOutView;  //卖完图标
        public TextView labelView;
        public TextView timeView;
        public TextView contentView;
        public LinearLayout tagContainer;
        public ProductHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frameView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
            nameView = (TextView) itemView.findViewById(R.id.itemNameTV);
            priceView = (TextView) itemView.findViewById(R.id.priceTV);
            countryView = (TextView) itemView.findViewById(R.id.countryTV);
            depotView = (TextView) itemView.findViewById(R.id.depoTV);
            sellOutView = itemView.findViewById(R.id.sellerOutTV);
            labelView = (TextView) itemView.findViewById(R.id.lable);
            timeView = (TextView) itemView.findViewById(R.id.tagtime);
            contentView = (TextView) itemView.findViewById(R.id.tagcontent);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.tag_ll);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems is called or after null is passed to it.
        return items == null ? 0 : items.size();
    }
}
