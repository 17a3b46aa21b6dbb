/*
 * Feeds a list of ShareDialogBean items to a list or grid view. Each row is a label whose text
 * comes from the bean and whose top drawable comes from the bean's resource id. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.dranerel.android.share.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.ShareDialogBean;

import java.util.List;

public class ShareDialogAdapter extends BaseAdapter {

    List<ShareDialogBean> items;
    Context context;

    /**
     * Caches the label view so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView label;

    }

    public ShareDialogAdapter(Context context, List<ShareDialogBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is offered for recycling; a recycled row reuses its
        // stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_dialog_item, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position).text);

        Drawable top = context.getResources().getDrawable(items.get(position).resId);
        // setCompoundDrawables draws using the drawable's bounds, so bounds are set to its minimum
        // size first. Without this the icon would not show.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        holder.label.setCompoundDrawables(null, top, null, null);

        return convertView;
    }

}
