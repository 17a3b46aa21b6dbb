/*
 * Adapter holding a list of strings for a RecyclerView. Callers append with addItems or replace
 * with setItems, and each call triggers a full data-set change notification. Every row inflates
 * the same item layout and shows its adapter position rather than the stored string, so only the
 * list size affects what is displayed.
 */
package com.dranerel.framework.widget.spread;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.framework.AppResources;

import java.util.ArrayList;
import java.util.List;

public class SpreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list; binding reads only its size, through getItemCount.
     */
    private List<String> items;

    public SpreadAdapter() {
        items = new ArrayList<>();
    }

    /**
     * A null list is ignored without a notification; otherwise items are appended, so two calls
     * with ten items each give a count of 20.
     */
    public void addItems(List<String> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Clearing first means the count becomes exactly the new list's size, which is how a refresh
     * resets paging back to ten rows.
     */
    public void setItems(List<String> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(AppResources.Id.text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.eleven_demo_item, parent, false);
        ItemHolder viewHolder = new ItemHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder)
            bindItem((ItemHolder) holder, position);
    }

    private void bindItem(ItemHolder holder, int position) {
        SpreadUtils.setText(holder.textView, "position = " + position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
