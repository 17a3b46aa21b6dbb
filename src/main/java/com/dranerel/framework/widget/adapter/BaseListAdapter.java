/*
 * Backs a ListView or GridView with one mutable list that every accessor shares; getCount, getItem
 * and the list getters all read the same data. Each mutator that changes the list, under any of
 * its names, then calls notifyDataSetChanged. getView gets a recycled or new row through
 * ViewHolder.get with the single layoutResId and passes it to the subclass's convert.
 */
package com.dranerel.framework.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView/GridView adapter over a list of items that all use one row layout. Subclasses fill a row
 * in convert; every change to the list redraws it.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected final int layoutResId;
    protected List<T> data = new ArrayList<T>();

    public BaseListAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position returns null instead of throwing IndexOutOfBoundsException.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    /**
     * Fills one row with its item.
     */
    protected abstract void convert(ViewHolder helper, T item);

    public List<T> getItems() {
        // Returns the live list, not a copy. Changing it directly does not call
        // notifyDataSetChanged, so the view only redraws on the next notify.
        return data;
    }

    public List<T> getList() {
        return data;
    }

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void setData(Collection<? extends T> items) {
        // The list is cleared before copying, so setData(null) behaves like clear.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItems(Collection<? extends T> items) {
        setData(items);
    }

    public void replaceAll(Collection<? extends T> items) {
        setData(items);
    }

    /**
     * Appends the items; null is ignored.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
        // notifyDataSetChanged runs even for null input, which causes a redraw with unchanged
        // data.
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        addAll(items);
    }

    public void addItems(Collection<? extends T> items) {
        addAll(items);
    }

    public void addList(Collection<? extends T> items) {
        addAll(items);
    }

    public void appendItems(Collection<? extends T> items) {
        addAll(items);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void clearAll() {
        clear();
    }

    public void clearData() {
        clear();
    }
}
