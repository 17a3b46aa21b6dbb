/*
 * Main list view: a pull-to-refresh layout holding an inflated RecyclerView laid out as a
 * two-column grid. It routes refresh, scroll and load-more signals into one OnEventListener,
 * checking it for null at each call so the listener can be set after construction. Construction
 * builds the views and starts an automatic refresh shortly afterwards. setItemAdapter must run
 * before refreshAdapter or setHasMore, since both use the adapter it creates.
 */
package com.dranerel.framework.widget.main_moudle;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.main_moudle.adapter.HeaderAdapter;
import com.dranerel.framework.widget.main_moudle.adapter.ListAdapter2;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MainViewMoudle extends MPtrClassicFrameLayout {

    private RecyclerView recyclerView;
    private HeaderRecyclerAdapter adapter;
    private HeaderAdapter itemWrapper;
    private OnEventListener eventListener;
    private ListAdapter2 itemAdapter;

    public void setOnEventListener(OnEventListener ev) {
        this.eventListener = ev;
    }

    public MainViewMoudle(Context context) {
        this(context, null);
    }

    public MainViewMoudle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainViewMoudle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        // Inflated without a parent and then added as a child; it must exist before
        // initRecyclerView looks up mainRV.
        addView(LayoutInflater.from(getContext()).inflate(AppResources.Layout2.main_view_moudle, null));
        initRecyclerView();
        initPtr();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(AppResources.Id.mainRV);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns by default; setLayoutManager can replace this grid later.
        GridLayoutManager gm = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gm);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (eventListener != null)
                    eventListener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (eventListener != null)
                    eventListener.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initPtr() {
        PtrHeaderView header = HeaderFactory.createHeader(getContext(), this);

        setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (eventListener != null) {
                    eventListener.onRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes recyclerView rather than content, so a refresh may begin only when the
                // list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Turns on the direction locking in MPtrClassicFrameLayout, so horizontal swipes do not
        // start a pull.
        disableWhenHorizontalMove(true);
        setHeaderView(header.getView());
        addPtrUIHandler(header.getPtrUIHandler());
        // Refresh starts on release rather than as soon as the pull reaches the threshold, and the
        // header stays shown while refreshing.
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
        // Delayed 100 ms so it runs after construction; the resulting onRefreshBegin reaches the
        // listener only if one has been set by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, 100);
    }

    public void setItemAdapter(ListAdapter2 itemAdapter, HeaderAdapter itemWrapper) {
        this.itemAdapter = itemAdapter;
        this.itemWrapper = itemWrapper;
        // Each call builds a new wrapper adapter, whose load-more requests are forwarded to the
        // listener's onLoadMore.
        adapter = new HeaderRecyclerAdapter<>(this.itemWrapper);
        adapter.setContext(getContext());
        adapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (eventListener != null)
                    eventListener.onLoadMore();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    public void setHasMore(boolean has) {
        adapter.setHasMore(has);
    }

    /**
     * Replaces the two-column grid set up at construction.
     */
    public void setLayoutManager(LinearLayoutManager ll) {
        recyclerView.setLayoutManager(ll);
    }

    public interface OnEventListener {
        void onRefresh();

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onLoadMore();
    }
}
