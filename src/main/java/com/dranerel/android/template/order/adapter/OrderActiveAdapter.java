/*
 * Feeds a RecyclerView with the discount activities applied to an order. setItems replaces the
 * list and redraws. Each row shows the activity name and its freeMoney amount, formatted with a
 * leading minus. A null list gives zero rows.
 */
package com.dranerel.android.template.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.inner.ActivityCutDetail;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;

import java.util.List;

public class OrderActiveAdapter extends RecyclerView.Adapter<OrderActiveAdapter.ActiveViewHolder> {
    private Context context;

    private List<ActivityCutDetail> items;

    public OrderActiveAdapter(Context mContext) {
        context = mContext;
    }

    @Override
    public ActiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from order_active_layout without a parent view.
        View view = View.inflate(context, R.layout.order_active_layout, null);
        return new ActiveViewHolder(view);
    }

    /**
     * The given list itself is stored, not copied; later changes to it show only after another
     * notify.
     */
    public void setItems(List<ActivityCutDetail> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ActiveViewHolder holder, int position) {
        Logger.log("DRANEREL", "onBindViewHolder  " + items.get(position).freeMoney);
        Logger.log("DRANEREL", "onBindViewHolder  " + items.get(position).activityName);
        Logger.log("DRANEREL", "onBindViewHolder  " + items.get(position).title);
        // The minus sign is prefixed to the formatted freeMoney, so the row reads as an amount
        // taken off.
        holder.cutDetailView.setText("-" + PriceFormatter.formatPrice(items.get(position).freeMoney));
        holder.actTitleView.setText(items.get(position).activityName);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems is called or after it is given null, so onBindViewHolder never
        // runs on a null list.
        return items == null ? 0 : items.size();
    }

    class ActiveViewHolder extends RecyclerView.ViewHolder {
        public TextView actTitleView;
        public TextView cutDetailView;
        public TextView actContentView;
        public RelativeLayout itemLayout;

        public ActiveViewHolder(View itemView) {
            super(itemView);
            actTitleView = (TextView) itemView.findViewById(R.id.actTitleTV);
            cutDetailView = (TextView) itemView.findViewById(R.id.cutDetailTV);
            actContentView = (TextView) itemView.findViewById(R.id.actContentTV);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemRL);
        }
    }
}
