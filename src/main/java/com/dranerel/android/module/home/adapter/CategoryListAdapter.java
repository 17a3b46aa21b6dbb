/*
 * A RecyclerView adapter for category entries. Each row binds a category's title and logo, and a
 * tap starts CategoryActivity with the category id and title as extras. setData swaps the list and
 * redraws every row.
 */
package com.dranerel.android.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.lib.module.home.bean.HomeQueryMain;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 横向的分类入口：图标和名称，点击打开该分类
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CateViewHolder> {

    private final Context context;
    /**
     * Null until setData is called; getItemCount treats that as an empty list.
     */
    private List<HomeQueryMain.CategoryList> categories;

    public CategoryListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HomeQueryMain.CategoryList> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        return new CateViewHolder(View.inflate(parent.getContext(), R.layout.home_header_cate_item, null));
    }

    @Override
    public void onBindViewHolder(CateViewHolder holder, int position) {
        // Final so the click listener captures the category bound to this row at this time.
        final HomeQueryMain.CategoryList item = categories.get(position);
        holder.nameView.setText(item.title);
        ImageLoader.loadImage(holder.imageView, item.logo);
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryActivity.class);
                // The extra keys are literal strings, so CategoryActivity must read exactly these
                // names.
                intent.putExtra("EXTRA_CHANNEL_ID", item.categoryId);
                intent.putExtra("EXTRA_CHANNEL_NAME", item.title);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    /**
     * Caches the row's clickable frame, its label and its icon, looked up once per inflated row.
     */
    static class CateViewHolder extends RecyclerView.ViewHolder {
        final View frameView;
        final TextView nameView;
        final SimpleDraweeView imageView;

        CateViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frameLL);
            nameView = (TextView) itemView.findViewById(R.id.text);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageIV);
        }
    }
}
