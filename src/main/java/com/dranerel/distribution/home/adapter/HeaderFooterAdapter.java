/*
 * An abstract RecyclerView adapter that places an optional header view at position 0, then the
 * data rows, then an optional footer view in the last slot. getItemCount adds one slot for each
 * view that is set, and getItemViewType uses those counts to tell the slots apart. Subclasses
 * create and bind only row holders, through createItemViewHolder and bindItem. bindItem receives a
 * data index with the header offset already removed. For grid and staggered grid layouts, the
 * header and footer are made to span the full width.
 */
package com.dranerel.distribution.home.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Rows in insertion order. addData appends and clearData empties, and each does a full
     * refresh, so subclasses bind by index into this list.
     */
    private ArrayList<T> dataList = new ArrayList<T>();

    // Click listener
    private OnItemClickListener itemClickListener;

    // header view
    private View headerView;

    // footer view
    private View footerView;

    /**
     * Only rows bound after this call get the listener, because it is attached to each row view in
     * onBindViewHolder.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Notifies an insertion at 0, the slot the header takes once headerView is non-null.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already counts the footer at this point, so getItemCount() - 1 is its new
        // slot. With 3 rows and a header the count becomes 5 and the footer sits at 4.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return footerView;
    }

    public void addData(ArrayList<T> datas) {
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only when a header view is set. The footer is matched at
        // the last position, the slot after the last row; with 3 rows and a
        // header: header 0, rows 1 to 3, footer 4.
        if (position == 0 && this.headerView != null) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && footerView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the header gets a holder here. A TYPE_FOOTER request falls through to
        // createItemViewHolder, so a subclass that sets a footer receives viewType 2 there and
        // builds that holder itself.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }

        return createItemViewHolder(parent, viewType);
    }

    /**
     * Called for every slot except the header, with the type that getItemViewType returned.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Receives the data index, with the header offset removed, and the row at that index. It is
     * never called for header or footer slots.
     */
    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T data);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewType) {
        // The value received as viewType is used as a position here. Header and footer slots carry
        // no data, so they keep the view they were created with.
        if (getItemViewType(viewType) == TYPE_HEADER
                || getItemViewType(viewType) == TYPE_FOOTER) {
            return ;
        }

        // The click listener below captures this index and this row as they were at bind time.
        final int pos = getDataPosition(holder);
        final T data = dataList.get(pos);

        bindItem(holder, pos, data);

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(pos, data);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The layout manager is read once, at attach time, so one set on the RecyclerView
        // afterwards gets no span lookup.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take the whole row, for example all 3 spans of a 3-column
                    // grid. Each data row takes 1 span.
                    return (getItemViewType(position) == TYPE_HEADER
                            || getItemViewType(position) == TYPE_FOOTER)
                            ? gridManager.getSpanCount()
                            : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so full span is set on each view as it attaches,
        // using the same header and footer view types.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(getItemViewType(holder.getLayoutPosition()) == TYPE_HEADER
                    || getItemViewType(holder.getLayoutPosition()) == TYPE_FOOTER);
        }
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header, layout position 3 maps to data index 2; without one it stays 3.
        int pos = holder.getLayoutPosition();

        if (headerView != null) {
            pos = pos-1;
        }

        return pos;
    }

    @Override
    public int getItemCount() {
        // One extra slot for each header or footer that is set. 3 rows with both give 5, and 3
        // rows with just one of them give 4.
        if (headerView == null && this.footerView == null) {
            return dataList.size();
        } else if (headerView == null && footerView != null) {
            return dataList.size() + 1;
        } else if (headerView != null && footerView == null) {
            return dataList.size() + 1;
        } else {
            return dataList.size() + 2;
        }
    }

    /**
     * Receives the data index and the row that were captured when the row was bound.
     */
    public interface OnItemClickListener<T> {

        public void onItemClick(int position, T data);
    }

    /**
     * Item`s header view holder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
