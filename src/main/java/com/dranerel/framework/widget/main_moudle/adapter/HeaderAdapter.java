package com.dranerel.framework.widget.main_moudle.adapter;

import android.content.Context;
import android.support.v4.l.n;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
public abstract class HeaderAdapter<Header> extends RecyclerView.a<RecyclerView.t> {

    private RecyclerView.a wrappedAdapter;

    private n<Header> headers = new n<>();

    private n<ItemView> itemViews = new n<>();

    private Context context;

    private static final int VIEW_TYPE_BASE = 100000;

    public HeaderAdapter(RecyclerView.a adapter, Context context) {
        this.wrappedAdapter = adapter;
        this.context = context;
    }

    @Override
    public RecyclerView.t b(ViewGroup parent, int viewType) {
        RecyclerView.t holder;
        // A type found among the header keys always becomes a header row, so wrapped view types
        // must stay clear of header keys or a wrapped row would be built as a header.
        if (headers.a(viewType) != null) {
            ItemView view = createHeaderView(headers.a(viewType));
            // The view is stored under its type so that binding and detaching can find it again.
            itemViews.b(viewType, view);
            holder = ViewHolderHelper.createViewHolder(parent.getContext(), view.getView());
        } else {
            holder = wrappedAdapter.b(parent, viewType);
        }
        return holder;
    }

    /**
     * Positions below getHeaderCount() are headers and the rest shift down; with 2 headers,
     * position 5 is wrapped position 3.
     */
    @Override
    public int b_(int position) {
        // allocate header viewType
        return isHeaderPosition(position) ? headers.e(position) : wrappedAdapter.b_(position - getHeaderCount());
    }

    private int getWrappedItemCount() {
        return wrappedAdapter.o_();
    }

    @Override
    public void a(RecyclerView.t holder, int position) {
        // Header data goes to the ItemView stored under this type, not to the holder.
        if (isHeaderPosition(position)) {
            itemViews.a(b_(position)).onBindView(headers.a(b_(position)));
        } else {
            wrappedAdapter.a(holder, position - getHeaderCount());
        }
    }

    @Override
    public int o_() {
        return getHeaderCount() + getWrappedItemCount();
    }

    @Override
    public void a(RecyclerView recyclerView) {
        WrapperHelper.onAttachedToRecyclerView(wrappedAdapter, recyclerView, new WrapperHelper.SpanSizeCallback(){

            @Override
            public int getSpanSize(GridLayoutManager gridManager, GridLayoutManager.b oldLookup, int position) {
                // Header rows take gridManager's c() span. Other rows keep the earlier lookup, or
                // 1 when there is none.
                int viewType = b_(position);
                return headers.a(viewType) != null ? gridManager.c() : oldLookup != null ? oldLookup.a(position) : 1;
            }
        });
    }

    @Override
    public void d(RecyclerView.t holder) {
        int position = holder.e();
        if (isHeaderPosition(position)) {
            itemViews.a(b_(position)).onDestroy();
        }
        super.d(holder);
    }

    @Override
    public void c(RecyclerView.t holder) {
        wrappedAdapter.c(holder);
        int position = holder.e();
        if (isHeaderPosition(position)) {
            WrapperHelper.setFullSpan(holder);
        }
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * index is used as the header's key and view type, not as a position. A header whose view
     * class cannot be loaded is dropped. An ItemView already stored under the key is flagged for
     * refresh.
     */
    public void addHeader(Header header, int index) {
        if(hasHeaderClass(header)){
            headers.b(index, header);
            ItemView view = itemViews.a(index);
            if(view != null){
                view.setRefresh(true);
            }
        }
    }

    public void setHeaders(List<Header> headers) {
        this.headers.c();
        for(Header item : headers){
            // Key = 100000 + header type + 1,000,000 × headers added so far; type 3 with one
            // header in place gives 1,100,003. Keys stay distinct while header types lie in
            // 0..899999. A dropped header does not advance the multiplier.
            addHeader(item , VIEW_TYPE_BASE + getHeaderType(item) + VIEW_TYPE_BASE * 10 * this.headers.b());
        }
        f();
    }

    /**
     * Stored ItemViews are kept and no change is announced.
     */
    public void clearHeaders() {
        headers.c();
    }

    public int getHeaderCount() {
        return headers.b();
    }

    public abstract String getViewClassName(Header header);

    public abstract int getHeaderType(Header header);

    /**
     * Returns null when the class cannot be loaded, has no public Context constructor, or the
     * constructor throws.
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
