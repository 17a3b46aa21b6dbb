/*
 * Inflates and tags list rows for an adapter, reusing a row's holder only when it was made for the
 * same layout. The static get decides between reuse and inflation, and the private constructor
 * pairs a new row with its holder through the row's tag. getView finds child views by id once and
 * keeps them, so later lookups skip the view tree. Each set method goes through getView and
 * returns the holder, so calls can be chained.
 */
package com.dranerel.framework.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for BaseListAdapter. It is stored as the row's tag, keeps the views it has looked up
 * and carries the position of the item last bound to the row.
 */
public class ViewHolder {

    /**
     * Child views found so far, keyed by view id; an id missing from the row maps to null and is
     * searched again on each call.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View convertView;
    /**
     * Compared in get so a row is reused only for the layout it was inflated from.
     */
    private final int layoutId;
    /**
     * Overwritten in get each time the row is reused, so it always holds the latest bound
     * position.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; the list adds the row itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recovers this holder from a recycled row.
        this.convertView.setTag(this);
    }

    /**
     * Reuses convertView's holder when it was made for the same layout, otherwise inflates a new
     * row.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row with no tag, or a tag of another type, is never reused.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // For example, a row inflated from one layout and offered for a position that uses
            // another layout fails here and a fresh row is inflated.
            if (holder.layoutId == layoutId) {
                holder.position = position;
                return holder;
            }
        }
        // The recycled row is dropped in this case; the new row carries its own holder as its tag.
        return new ViewHolder(context, parent, layoutId, position);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is not checked here, so asking for the wrong view type fails with a
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getItemView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    /**
     * colorListRes is a colour state list resource, e.g. a selector of text colours.
     */
    public ViewHolder setTextColorList(int viewId, int colorListRes) {
        TextView view = getView(viewId);
        view.setTextColor(context.getResources().getColorStateList(colorListRes));
        return this;
    }

    /**
     * dimenRes is a dimension resource; the text gets its size in pixels.
     */
    public ViewHolder setTextSize(int viewId, int dimenRes) {
        TextView view = getView(viewId);
        // getDimension already returns pixels, so the size is passed as px; the plain unit would
        // scale it again as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenRes));
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view also gives up its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        return setBackgroundResource(viewId, resId);
    }

    public ViewHolder setClickable(int viewId, boolean clickable) {
        getView(viewId).setClickable(clickable);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
