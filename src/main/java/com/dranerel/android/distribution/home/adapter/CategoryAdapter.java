/*
 * Shows categories as a horizontal row of tabs, with one selected position shared by all rows.
 * setData resets the selection to the first item. Each bind marks the selected row's text and
 * shows its underline. A click on another row moves the selection, rebinds every row and tells the
 * listener, while clicking the selected row does nothing.
 */
package com.dranerel.android.distribution.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.lib.distribution.home.bean.ProductCategoryBean;

import java.util.List;

/**
 * 分销首页横向的分类条，点中的分类加下划线，切换分类时通知监听器
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * 切换到另一个分类
     */
    public interface OnCateChangedListener {
        void onCateChanged(int position, ProductCategoryBean.CategoryListInfo bean);
    }

    private final Context context;
    private List<ProductCategoryBean.CategoryListInfo> categories;
    private OnCateChangedListener listener;
    /**
     * Index into categories; after setData the first item shows as selected without a listener
     * call.
     */
    private int selectedPosition = 0;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ProductCategoryBean.CategoryListInfo> categories) {
        // The caller's list itself is kept, so later changes to it show after the next notify.
        this.categories = categories;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnCateChangedListener(OnCateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout parameters from XML are not applied
        // against the RecyclerView.
        return new CategoryViewHolder(View.inflate(parent.getContext(), R.layout.dist_home_cate_item, null));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Captured at bind time; every selection change rebinds all rows, so the value stays
        // current for clicks.
        final int index = position;
        final ProductCategoryBean.CategoryListInfo item = categories.get(position);
        holder.nameView.setText(item.cname);
        holder.nameView.setSelected(selectedPosition == position);
        holder.separatorView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition == index) {
                    return;
                }
                selectedPosition = index;
                // A full refresh clears the old row's underline and shows the new one; the
                // listener then runs with the new index.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCateChanged(index, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list before setData yields zero rows, so onBindViewHolder never reads it.
        return categories == null ? 0 : categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final View frameView;
        final TextView nameView;
        final View separatorView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frameView);
            nameView = (TextView) itemView.findViewById(R.id.nameTV);
            separatorView = itemView.findViewById(R.id.sepView);
        }
    }
}
