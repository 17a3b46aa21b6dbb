/*
 * Puts header views before an inner adapter's items and footer views after them, mapping each
 * outer position to a header, an inner position or a footer. Each header and footer gets a private
 * view type key from which its holder is built around the stored view. Bind and attach calls for
 * inner rows pass through with the position shifted by the header count. Any change the inner
 * adapter announces becomes a full refresh of the wrapper.
 */
package com.dranerel.framework.widget.adapter.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;

/**
 * Wraps an adapter with header rows before its items and footer rows after them. Headers and
 * footers fill a whole grid row. Changes announced by the inner adapter are passed on.
 */
public class HeaderFooterWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers take keys from 100000 and footers from 200000; an inner view type equal to one of
     * these keys would be taken for a header or footer.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> headerViews = new SparseArray<View>();
    private final SparseArray<View> footerViews = new SparseArray<View>();
    private final T innerAdapter;

    public HeaderFooterWrapper(T adapter) {
        this.innerAdapter = adapter;
        // Inner positions move by the header count, so each inner change becomes a full refresh
        // here.
        WrapperHelper.forwardChanges(innerAdapter, this);
    }

    public void addHeaderView(View view) {
        // The nth header added gets key 100000 + n, so SparseArray order is the order added;
        // adding does not notify the RecyclerView.
        headerViews.put(headerViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    /**
     * The first footer added, or null when there is none.
     */
    public View getFooterView() {
        // valueAt(0) has the lowest key, which is the first footer added.
        return footerViews.size() > 0 ? footerViews.valueAt(0) : null;
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    private int getFootersCount() {
        return footerViews.size();
    }

    private int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }

    private boolean isFooterPosition(int position) {
        // Covers every position past the inner items, which getItemCount limits to the footers.
        return position >= getHeadersCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // A header's position equals its index among the headers.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // For example, with 2 headers, 5 items and 1 footer, position 7 gives index 7 - 2 - 5
            // = 0, so type 200000.
            return footerViews.keyAt(position - getHeadersCount() - getRealItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            // The stored view itself becomes the row, so each header or footer has one view and is
            // not rebound.
            return ViewHolderHelper.createViewHolder(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return ViewHolderHelper.createViewHolder(parent.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Header and footer rows hold fixed views, so there is nothing to bind.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getFootersCount() + getRealItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperHelper.onAttachedToRecyclerView(innerAdapter, recyclerView, new WrapperHelper.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null || footerViews.get(viewType) != null) {
                    // Headers and footers take every column of a grid.
                    return layoutManager.getSpanCount();
                }
                return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Staggered grids get their full width through the row's layout params.
            WrapperHelper.setFullSpan(holder);
        } else {
            // Only inner rows are passed on, and with the holder unchanged.
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }
}
