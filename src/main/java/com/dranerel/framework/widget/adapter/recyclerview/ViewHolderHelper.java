/*
 * RecyclerView holder that finds child views by id once and keeps them, with chained helpers to
 * set text and visibility. Rows come either from a layout inflated into a parent or from a
 * ready-made view.
 */
package com.dranerel.framework.widget.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView holder that keeps the views it has looked up in its row.
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolderHelper(View itemView) {
        super(itemView);
    }

    public static ViewHolderHelper createViewHolder(Context context, View itemView) {
        return new ViewHolderHelper(itemView);
    }

    public static ViewHolderHelper createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Not attached to the parent; the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolderHelper(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // itemView is the row passed to the constructor; a missing id yields null and is
            // searched again next time.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public ViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
