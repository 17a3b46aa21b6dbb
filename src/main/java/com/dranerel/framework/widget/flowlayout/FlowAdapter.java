/*
 * Base adapter for a flow layout. It holds the item list and a set of selected positions, and
 * subclasses build each item's view inside a TagView wrapper. Selection changes and
 * notifyDataChanged call a listener set from within the package; with no listener set they do
 * nothing.
 */
package com.dranerel.framework.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class FlowAdapter<T> {
    private DataChangedListener listener;
    private List<T> datas;
    /**
     * Positions are stored as given, without range checks, and the set drops duplicates.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public FlowAdapter(List<T> datas) {
        // The list is kept by reference, so later changes to it appear after notifyDataChanged; a
        // null list gives a count of zero.
        this.datas = datas;
    }

    public FlowAdapter(T[] datas) {
        // The array is copied into a resizable ArrayList, independent of the array itself.
        this.datas = new ArrayList<T>(Arrays.asList(datas));
    }

    void setDataChangedListener(DataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Adds to the existing selection rather than replacing it; setSelected replaces it.
     */
    public void select(int... pos) {
        for (int i = 0; i < pos.length; i++) {
            selectedPositions.add(pos[i]);
        }

        notifyDataChanged();
    }

    /**
     * 设置选中的项目
     */
    public void setSelected(Set<Integer> set) {
        selectedPositions.clear();
        selectedPositions.addAll(set);

        notifyDataChanged();
    }

    HashSet<Integer> getSelectedPositions() {
        // Returns the live set, so callers in the package read and change the adapter's own
        // selection.
        return selectedPositions;
    }

    /**
     * @return 列表项数目
     */
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 获得某个位置的View,抽象方法,必须实现
     */
    public abstract View getView(TagView parent, FlowLayout view, int position, T data);

    /**
     * 更新数据,更新选择的项目
     */
    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    interface DataChangedListener {
        void onDataChanged();
    }
}
