/*
 * Chooses a row type per item from the registered delegates, inflates a row for that type and lets
 * the delegate fill it. A type's key is the order in which its delegate was added, so the first
 * delegate that accepts an item wins. Row taps and long taps are wired once per holder, and the
 * item is looked up at tap time. The data methods change the held list in place and refresh the
 * whole list.
 */
package com.dranerel.framework.widget.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter whose rows come from several ItemViewDelegates. The view type of a row is
 * the index of the first delegate, in the order they were added, that accepts its item.
 */
public class RebateHomeAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {

    protected Context mContext;
    protected Context context;
    /**
     * Never null. A list given to the constructor is kept as is, so setData, addData and clear
     * change that same list.
     */
    protected List<T> mDatas;

    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<ItemViewDelegate<T>>();
    private OnItemClickListener onItemClickListener;

    public RebateHomeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.context = context;
        this.mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public RebateHomeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        if (delegate != null) {
            // The key is the count before adding, so delegates get 0, 1, 2 and so on in the order
            // added.
            delegates.put(delegates.size(), delegate);
        }
        return this;
    }

    public RebateHomeAdapter<T> addItemViewType(ItemViewDelegate<T> delegate) {
        return addItemViewDelegate(delegate);
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        // SparseArray iterates in key order, which is the order the delegates were added.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // An item no delegate accepts has no row type, so the adapter fails here instead of
        // guessing.
        throw new IllegalArgumentException("No ItemViewDelegate accepts the item at position " + position);
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a key returned by getItemViewType, so the delegate is found.
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        final ViewHolderHelper holder = ViewHolderHelper.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // The listener is set once per holder and reads the position when tapped, so a recycled
        // holder reports its current item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row no longer maps to an item, for example after removal
                // before the next layout; the tap is then ignored.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener's result decides whether the long tap is consumed; without a
                    // listener it is not.
                    return onItemClickListener.onItemLongClick(v, holder, mDatas.get(position), position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        // The row type is worked out again from the item, so the same delegate that created the
        // row fills it.
        delegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public int getCount() {
        return getItemCount();
    }

    public List<T> getData() {
        return mDatas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void setData(Collection<? extends T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // A full refresh is sent because the changed range is not tracked.
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> datas) {
        setData(datas);
    }

    /**
     * Appends the items; null is ignored.
     */
    public void addData(Collection<? extends T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> datas) {
        addData(datas);
    }

    public void addDatas(Collection<? extends T> datas) {
        addData(datas);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Row taps; data is the row's item.
     */
    public interface OnItemClickListener {
        /**
         * data arrives as Object, so the listener casts it to the item type.
         */
        void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position);
    }
}
