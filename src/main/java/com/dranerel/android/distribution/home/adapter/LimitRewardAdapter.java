/*
 * A RecyclerView adapter for limited-time rebate items. Each row shows the item's image, its
 * title, its commission after a label string, and the time left until its end_time, or a finished
 * string once that time has passed. setData swaps in a new list and redraws every row. The
 * remaining time comes from the clock at bind time, so it changes only when rows are bound again.
 * Tapping a row opens the product detail page for the item's pid.
 */
package com.dranerel.android.distribution.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.home.bean.DistLimitReward;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 限时高返利商品：图片、名称、佣金和距结束的剩余时间；宿主每秒刷新一次列表使倒计时走动
 */
public class LimitRewardAdapter extends RecyclerView.Adapter<LimitRewardAdapter.LimitViewHolder> {

    private final Context context;
    /**
     * Null until setData is called, and getItemCount treats that as an empty list. The caller's
     * list is stored by reference, so later changes to it show only after the adapter is notified.
     */
    private List<DistLimitReward.DistLimitRewardBody> items;

    public LimitRewardAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DistLimitReward.DistLimitRewardBody> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public LimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so any layout_ attributes on the item root are not
        // applied against the RecyclerView.
        return new LimitViewHolder(View.inflate(parent.getContext(), R.layout.dist_home_limit_reward_item_new, null));
    }

    @Override
    public void onBindViewHolder(LimitViewHolder holder, int position) {
        final DistLimitReward.DistLimitRewardBody item = items.get(position);
        holder.nameView.setText(item.title);
        // The commission is shown as a label resource followed by the amount that
        // MoneyFormatter.formatPrice produces.
        holder.moneyView.setText(context.getString(R.string.dist_edit_commissio) + MoneyFormatter.formatPrice(item.commission));
        ImageLoader.loadImage(holder.imageView, item.logourl);
        // Milliseconds from now until the parsed end time. For example, an end time 90 seconds
        // away gives 90000, and one already past gives a negative number.
        long left = MoneyFormatter.parseTime(item.end_time) - System.currentTimeMillis();
        // Zero or negative time left shows the finished string instead of a countdown.
        holder.timeView.setText(left > 0 ? formatLeft(left) : context.getString(R.string.dist_limit_reward_over));
        // A new listener is set on every bind and captures this bind's item, so a recycled row
        // opens the item it currently shows.
        holder.frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("EXTRA_ITEM_CODE", item.pid);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 剩余时间显示为 时:分:秒
     */
    private static String formatLeft(long millis) {
        // Integer division drops part-seconds, and hours do not wrap at 24. For example, 3725999
        // ms gives 3725 s, shown as "01:02:05", while 100 hours shows "100:00:00".
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the row's subviews, which are looked up once when the row is inflated.
     */
    static class LimitViewHolder extends RecyclerView.ViewHolder {
        final View frameView;
        final SimpleDraweeView imageView;
        final TextView nameView;
        final TextView moneyView;
        final TextView timeView;

        LimitViewHolder(View itemView) {
            super(itemView);
            frameView = itemView.findViewById(R.id.frameView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            moneyView = (TextView) itemView.findViewById(R.id.moneyTV);
            timeView = (TextView) itemView.findViewById(R.id.timeTV);
        }
    }
}
