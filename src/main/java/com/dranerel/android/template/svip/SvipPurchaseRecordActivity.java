/*
 * Shows the user's SVIP purchase records as a paged list with pull-to-refresh and load-more.
 * onCreate builds the list and the refresh frame, and the frame refreshes itself 100 ms later.
 * refreshData and loadMore each ask SvipPayService for 10 records starting at startNum. The
 * response comes back through onEvent while the activity is registered on EventBus. onEvent
 * replaces or appends the items, takes the next startNum from the response and tells the wrapper
 * adapter whether another page may exist. startNum is the shared paging cursor, and 0 marks a
 * first-page load.
 */
package com.dranerel.android.template.svip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanSvipPurchaseRecord;
import com.dranerel.framework.api.service.SvipPayService;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderRecyclerAdapter;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SvipPurchaseRecordActivity extends ApActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private PurchaseRecordAdapter adapter;
    private HeaderRecyclerAdapter wrapperAdapter;
    private PtrClassicFrameLayout ptrFrame;

    /**
     * Paging cursor sent with every request. While it is 0 the next non-empty response replaces
     * the list; after each non-empty page it holds the startNum the server returned.
     */
    private int startNum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svip_purchase_record_activity);
        enableSwipe();
        initViews();

        initPtr();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription lasts only from onResume to onPause, so a response posted while the
        // activity is paused is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.backBtn).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recordRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);    //创建布局管理
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new PurchaseRecordAdapter();
        // The RecyclerView gets the wrapper, not the inner adapter. The wrapper raises the
        // load-more callback, and onEvent sends its change notifications through the wrapper.
        wrapperAdapter = new HeaderRecyclerAdapter(adapter);
        wrapperAdapter.setContext(context);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
                Logger.d("------------------->>>loadmore");
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    public void refreshData() {
        // The cursor is reset before the request so that onEvent replaces the old list instead of
        // appending to it. The page size of 10 must match the full-page check in onEvent.
        startNum = 0;
        SvipPayService.initService().getSvipPurchaseRecords(startNum, 10);
    }

    public void loadMore() {
        // Reuses the cursor left by the last non-empty page, so the next page follows on from it.
        SvipPayService.initService().getSvipPurchaseRecords(startNum, 10);
    }

    private void initPtr() {
        // 刷新功能
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrame);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the passed content view, so a pull only
                // starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // With false, the refresh starts when the user releases the pull rather than as soon as
        // the pull is far enough.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // autoRefresh runs onRefreshBegin, which calls refreshData, so the first page loads
        // without any user action.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    public void onEvent(BeanSvipPurchaseRecord bean) {
        // Called for every response, success or failure, so the refresh header always stops.
        if (ptrFrame != null)
            ptrFrame.refreshComplete();

        if (bean.isSuccessCode() && bean.data != null) {
            if (bean.data.list != null && !bean.data.list.isEmpty()) {
                Logger.d("-------------------------->>>>" + bean.data.list.size());
                // A cursor of 0 means a refresh, so the page replaces the list; any other value
                // means load-more, so the page is appended.
                if (startNum == 0)
                    adapter.setItems(bean.data.list);
                else
                    adapter.addItems(bean.data.list);
                // setItems does not notify on its own, so this call is what redraws the list after
                // a refresh.
                wrapperAdapter.notifyDataSetChanged();
                // The next cursor comes from the server rather than being counted locally.
                startNum = bean.data.startNum;
                // Only a full page suggests more data. For example, 10 items leaves load-more on,
                // while 7 items turns it off.
                wrapperAdapter.setHasMore(bean.data.list.size() == 10);
            } else {
                // For an empty page the existing items stay as they are, and load-more is switched
                // off.
                wrapperAdapter.notifyDataSetChanged();
                wrapperAdapter.setHasMore(false);
            }
        } else {
            // On a failed response only a toast is shown, and only if desc has text. The cursor
            // and items stay unchanged.
            if (!TextUtils.isEmpty(bean.desc))
                ToastUtil2.showError(context, bean.desc);
        }
    }

    public class PurchaseRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView svipTypeTV;
        public TextView noTV;
        public TextView moneyTV;
        public TextView payTypeTV;
        public TextView payTimeTV;
        public TextView effectTimeTV;
        public TextView overdueTimeTV;

        public PurchaseRecordViewHolder(View itemView) {
            super(itemView);

            svipTypeTV = (TextView) itemView.findViewById(R.id.svipTypeTV);
            noTV = (TextView) itemView.findViewById(R.id.noTV);
            moneyTV = (TextView) itemView.findViewById(R.id.moneyTV);
            payTypeTV = (TextView) itemView.findViewById(R.id.payTypeTV);
            payTimeTV = (TextView) itemView.findViewById(R.id.payTimeTV);
            effectTimeTV = (TextView) itemView.findViewById(R.id.effectTimeTV);
            overdueTimeTV = (TextView) itemView.findViewById(R.id.overdueTimeTV);
        }
    }


    public class PurchaseRecordAdapter extends RecyclerView.Adapter<PurchaseRecordViewHolder> {

        /**
         * Starts empty and is only cleared or added to, never replaced.
         */
        private List<BeanSvipPurchaseRecord.DataBean.ListBean> items = new ArrayList<BeanSvipPurchaseRecord.DataBean.ListBean>() {};

        @Override
        public PurchaseRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.svip_purchase_record_item, parent, false);
            return new PurchaseRecordViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(PurchaseRecordViewHolder holder, int position) {
            BeanSvipPurchaseRecord.DataBean.ListBean item = getItem(position);
            holder.svipTypeTV.setText(getString(R.string.svip_purchase_record_item_title, item.cardType, item.validity));
            holder.noTV.setText(item.svipOrderNo);
            holder.moneyTV.setText(getString(R.string.price_yuan, Float.valueOf(item.payMoney)));
            holder.payTypeTV.setText(item.payType);
            holder.payTimeTV.setText(item.payTime);
            holder.effectTimeTV.setText(item.effectTime);
            holder.overdueTimeTV.setText(item.expirationTime);
        }

        private BeanSvipPurchaseRecord.DataBean.ListBean getItem(int position) {
            // Returns null when the position is outside the list.
            return items != null && position < items.size() ? items.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void addItems(List<BeanSvipPurchaseRecord.DataBean.ListBean> list) {
            if (list != null) {
                items.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Ignores a null list. It does not notify, so the caller must refresh the view, which
         * onEvent does through the wrapper.
         */
        public void setItems(List<BeanSvipPurchaseRecord.DataBean.ListBean> list) {
            if (list != null) {
                items.clear();
                items.addAll(list);
            }
        }
    }
}
