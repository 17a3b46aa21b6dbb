package com.dranerel.framework.widget.adapter.recyclerview.wrapper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.framework.R;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;

/**
 * Wraps an adapter with a "loading more" row after its items. The row exists only once a context
 * has been given (setContext, attachContext or initLoadMoreView) and shows while load-more is on;
 * each time it is bound the OnLoadMoreListener is asked for the next page. Changes announced by the
 * inner adapter are passed on.
 */
public class HeaderRecyclerAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final T innerAdapter;
    private View loadMoreView;
    // Off until the owner learns from a full page that more may follow (setHasMore).
    private boolean loadMoreEnabled = false;
    private OnLoadMoreListener onLoadMoreListener;

    public HeaderRecyclerAdapter(T adapter) {
        this.innerAdapter = adapter;
        WrapperHelper.forwardChanges(innerAdapter, this);
    }

    /**
     * Builds the loading row from this context; before that the wrapper shows no loading row.
     */
    public void setContext(Context context) {
        if (context != null && loadMoreView == null) {
            loadMoreView = LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, null);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void attachContext(Context context) {
        setContext(context);
    }

    public void initLoadMoreView(Context context) {
        setContext(context);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Shows or hides the loading row. It does not notify; call notifyDataSetChanged afterwards.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setHasMore(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setHasMoreData(boolean hasMore) {
        setLoadMoreEnabled(hasMore);
    }

    public void setNoMoreData(boolean noMore) {
        setLoadMoreEnabled(!noMore);
    }

    public void setHeaderEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    /**
     * Removes the loading row at once.
     */
    public void hideLoadMore() {
        setLoadMoreEnabled(false);
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    private boolean hasLoadMore() {
        return loadMoreView != null && loadMoreEnabled;
    }

    private boolean isLoadMorePosition(int position) {
        return hasLoadMore() && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMorePosition(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            if (loadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            return ViewHolderHelper.createViewHolder(parent.getContext(), loadMoreView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMorePosition(position)) {
            // Asked after the layout pass, so the listener may change the list at once.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperHelper.onAttachedToRecyclerView(innerAdapter, recyclerView, new WrapperHelper.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isLoadMorePosition(position)) {
                    return layoutManager.getSpanCount();
                }
                return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            WrapperHelper.setFullSpan(holder);
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
