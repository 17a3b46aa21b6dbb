/*
 * Places a run of header rows above the rows of another RecyclerView adapter. Each header object
 * is stored under its own view type. When RecyclerView asks for that type, an ItemView subclass
 * named by getViewClassName is built by reflection, cached per view type, and then bound with the
 * header object. Positions below getHeaderCount() are headers; later positions are shifted down by
 * that count and forwarded to the wrapped adapter. Grid span lookup and full-span handling make
 * each header cover the whole row.
 */
package com.dranerel.framework.widget.main_moudle.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.WrapperHelper;
import com.dranerel.framework.widget.main_moudle.view.ItemView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/*
 * HeaderAdapter.java
 * 构造了一个布局可变RecyclerView
 */
public abstract class HeaderAdapter<Header> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter that supplies every non-header row; its own positions start at 0 right after the
     * last header.
     */
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * Maps view type to header data; the ascending key order used by keyAt decides which header
     * appears at which position.
     */
    private SparseArrayCompat<Header> headers = new SparseArrayCompat<>();

    /**
     * Maps view type to the ItemView created for it; it is filled in onCreateViewHolder and read
     * when binding, when detaching and in addHeader.
     */
    private SparseArrayCompat<ItemView> itemViews = new SparseArrayCompat<>();

    /**
     * Passed to the Context constructor of each header view class during reflection.
     */
    private Context context;

    private static final int VIEW_TYPE_BASE = 100000;

    public HeaderAdapter(RecyclerView.Adapter adapter, Context context) {
        this.wrappedAdapter = adapter;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A view type that is a key in headers means a header row; any other type is handed to the
        // wrapped adapter.
        if (headers.get(viewType) != null) {
            ItemView view = createHeaderView(headers.get(viewType));
            if (view == null) {
                // The header view could not be built; an empty view keeps the row in place.
                return ViewHolderHelper.createViewHolder(parent.getContext(), new View(parent.getContext()));
            }
            // Only one ItemView is kept per view type, so a second holder created for the same
            // type replaces the cached view.
            itemViews.put(viewType, view);
            holder = ViewHolderHelper.createViewHolder(parent.getContext(), view.getView());
        } else {
            holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    /**
     * Header positions map to the key at that index, so position 1 gives headers.keyAt(1). With 2
     * headers, position 5 asks the wrapped adapter for the type at its position 3.
     */
    @Override
    public int getItemViewType(int position) {
        // allocate header viewType
        return isHeaderPosition(position) ? headers.keyAt(position) : wrappedAdapter.getItemViewType(position - getHeaderCount());
    }

    private int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            ItemView view = itemViews.get(getItemViewType(position));
            if (view != null) {
                // ItemView.onBindView compares a hash of this header with the last one bound and
                // skips the update when they match.
                view.onBindView(headers.get(getItemViewType(position)));
            }
        } else {
            // The header count is subtracted so the wrapped adapter sees its own 0-based
            // positions.
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getWrappedItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperHelper.onAttachedToRecyclerView(wrappedAdapter, recyclerView, new WrapperHelper.SpanSizeCallback(){

            @Override
            public int getSpanSize(GridLayoutManager gridManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // Header rows take gridManager's full span count. Other rows keep the earlier lookup, or
                // 1 when there is none.
                int viewType = getItemViewType(position);
                return headers.get(viewType) != null ? gridManager.getSpanCount() : oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The layout position decides whether this was a header row; only header views get
        // onDestroy.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position)) {
            ItemView view = itemViews.get(getItemViewType(position));
            if (view != null) {
                view.onDestroy();
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The wrapped adapter is told first, even for header holders; header holders are then set
        // to full span through WrapperHelper.
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position)) {
            WrapperHelper.setFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * index is used as the header's view type. A header whose view class cannot be loaded is
     * dropped silently. An ItemView already created for that type is flagged for refresh.
     */
    public void addHeader(Header header, int index) {
        if(hasHeaderClass(header)){
            headers.put(index, header);
            ItemView view = itemViews.get(index);
            if(view != null){
                view.setRefresh(true);
            }
        }
    }

    public void setHeaders(List<Header> headers) {
        this.headers.clear();
        for(Header item : headers){
            // Key is 100000 plus the type plus 1000000 times the headers stored so far. For
            // example, type 3 first gives 100003 and type 3 second gives 1100003, so keys rise in
            // list order while types differ by less than 1000000. Skipped headers do not advance
            // the count.
            addHeader(item , VIEW_TYPE_BASE + getHeaderType(item) + VIEW_TYPE_BASE * 10 * this.headers.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setHeaders, this does not call notifyDataSetChanged.
     */
    public void clearHeaders() {
        headers.clear();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public abstract String getViewClassName(Header header);

    public abstract int getHeaderType(Header header);

    /**
     * Needs a public constructor taking only a Context. Each listed reflection failure, including
     * an exception thrown by that constructor, is printed and gives null.
     */
    private ItemView createHeaderView(Header header) {
        ItemView itemView;
        try {
            Class clazz = Class.forName(getViewClassName(header));
            Constructor cons = clazz.getConstructor(new Class[]{Context.class});
            itemView = ((ItemView) cons.newInstance(context)).createView();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        }

        return itemView;
    }

    /**
     * Only checks that the class can be loaded; the missing name is logged.
     */
    private boolean hasHeaderClass(Header header) {
        boolean hasClazz = false;
        try {
            Class.forName(getViewClassName(header));
            hasClazz = true;
        } catch (ClassNotFoundException e) {
            Logger.d("--------------------->>>" + getViewClassName(header));
        }

        return hasClazz;
    }

}
