/*
 * Backs a RecyclerView of category names in which one row, tracked by selectedPosition and
 * starting at the first, is drawn larger, in another color and with a visible separator. Tapping a
 * row moves the selection and rebinds every row, so the previous choice reverts to the plain
 * style. When a listener is registered, the tap is also reported and the position and category are
 * handed to OnItemClickListener.
 */
package com.dranerel.distribution.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.inner.DistCategoryItem;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private OnItemClickListener listener;
    private List<DistCategoryItem> categories;

    private Context context;

    //被点击的对象小标
    private int selectedPosition = 0;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the list reference, so the caller has to trigger a refresh before rows change. A
     * null list shows no rows, because getItemCount returns 0 for it.
     */
    public void setCategories(List<DistCategoryItem> categories) {
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View root = View.inflate(parent.getContext(), AppResources.DistResLayout.dist_home_cate_item, null);
        return new CategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final DistCategoryItem item = categories.get(position);

        holder.nameView.setText(item.categName);
        if (selectedPosition == position) {
            // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.AppDimens.font_16sp));
            holder.nameView.setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_c3));
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(AppResources.AppDimens.font_15sp));
            holder.nameView.setTextColor(context.getResources().getColor(AppResources.AppColors.dranerel_a4));
            holder.separatorView.setVisibility(View.GONE);
        }

        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. notifyDataSetChanged
                // makes every visible row run onBindViewHolder again, so only the new selection
                // keeps the highlighted style.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    // Reporting happens only when a listener is set. Without one the selection
                    // still moves, but nothing is reported or forwarded.
                    Report.getInstance().reportClick(String.format("", position + 1), AppPrefs.getUin());
                    listener.onCategoryClick(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onCategoryClick(int position, DistCategoryItem item);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View frameView;
        public TextView nameView;
        public View separatorView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(AppResources.DistResId.frameView);
            nameView = (TextView) itemView.findViewById(AppResources.DistResId.nameTV);
            separatorView = itemView.findViewById(AppResources.DistResId.sepView);
        }
    }
}
