/*
 * Base adapter that holds a list of items and leaves row binding to subclasses through bindItem.
 * bindItem receives the holder, its position and the item at that position.
 */
package com.dranerel.framework.widget.main_moudle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/*
 *  ListAdapter2.java
 * 拆分 adapter
 */
public abstract class ListAdapter2<Item, Holder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Holder> {

    private Context context;

    private List<Item> items = new ArrayList<Item>();

    public ListAdapter2(Context context) {
        this.context = context;
    }

    public Context getContext () {

        return context;
    }

    /**
     * A null list is ignored; otherwise the items are appended and the whole adapter is refreshed.
     */
    public void addItems (List<Item> lst) {

        if(lst != null){
            items.addAll(lst);
            notifyDataSetChanged();
        }

    }

    /**
     * A null list leaves the current items in place instead of clearing them. Otherwise the list
     * is replaced, and addItems sends the single change notification.
     */
    public void setItems (List<Item> lst) {
        if(lst != null){
            items.clear();
            addItems(lst);
        }

    }

    /**
     * An index outside 0..getItemCount()-1 throws from List.get.
     */
    public Item getItem (int index){

        return items == null ? null : items.get(index);
    }

    /**
     *  绑定卡片
     */
    public abstract void bindItem (Holder holder, int postion, Item item);


    /**
     * 卡片个数是所有实例个数
     */
    public int getItemCount () {

        return items == null ? 0 : items.size();
    }

    /**
     * The adapter position is used directly as the list index.
     */
    public void onBindViewHolder (Holder holder, int position) {

        bindItem(holder, position, getItem(position));
    }
}
