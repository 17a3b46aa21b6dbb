/*
 * Lists small product categories in a RecyclerView whose first row uses a header layout showing
 * only the name, and every later row an item layout with image and name. Data accumulates through
 * appendData until clear, and each bound row reports its position and logo URL to the registered
 * click listener. Because position 0 is the header, the first entry in the list is the one shown
 * as the header.
 */
package com.dranerel.android.template.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanProductSmallSort;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SmallSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Read when a row is bound, so rows bound before the listener is set get no click handler
     * until they are bound again.
     */
    private OnItemClickListener listener;
    private List<BeanProductSmallSort> sorts;
    public SmallSortAdapter() {
        sorts = new ArrayList<>();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public BeanProductSmallSort getItem(int pos) {
        // Returns null for a position at or past the end of the list instead of throwing.
        return (sorts != null && sorts.size() > pos) ? sorts.get(pos) : null;
    }
    public void appendData(List<BeanProductSmallSort> datas) {
        sorts.addAll(datas);
        notifyDataSetChanged();
    }
    public void clear() {
        sorts.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header; e.g. with three entries, position 0 is a header and
        // 1 and 2 are items.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Would stay null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        View layout;
        if (viewType == TYPE_HEADER) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_search_header_type_item, parent, false);
            holder = new HeaderHolder(layout);
        } else if (TYPE_ITEM == viewType) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_search_small_type_item, parent, false);
            holder = new ItemHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
        final BeanProductSmallSort data = sorts.get(pos);
        if(viewHolder instanceof HeaderHolder) {
            ((HeaderHolder) viewHolder).label.setText(data.categName);
            if(listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header click passes the logo URL too, though the header layout
                        // doesn't display it.
                        listener.onItemClick(pos, data.logourl);
                    }
                });
            }
        } else if(viewHolder instanceof ItemHolder) {
            ((ItemHolder) viewHolder).imageView.setImageURI(data.logourl);
            ((ItemHolder) viewHolder).nameView.setText(data.categName);
            if(listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(pos, data.logourl);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }
    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView label;
        public HeaderHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.typeName);
        }
    }
    class ItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        TextView nameView;
        public ItemHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.typeImage);
            nameView = (TextView) itemView.findViewById(R.id.typeName);
        }
    }

    /**
     * Receives the tapped adapter position and that entry's logo URL.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, String logoUrl);
    }
}
