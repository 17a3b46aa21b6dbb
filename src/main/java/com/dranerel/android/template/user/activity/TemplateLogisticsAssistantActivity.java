/*
 * Shows a paged, pull-to-refresh list of logistics notices and opens the order logistics screen
 * for a tapped notice. loadLogistics requests the page at startNum, and the result comes back as a
 * BeanLogisAssistantList event. onEvent handles it: it replaces or extends the list, stores the
 * next startNum and turns load-more on or off. Pull-to-refresh resets startNum to 0 before
 * loading, so the next result clears the list. The load-more footer calls loadLogistics with the
 * stored cursor.
 */
package com.dranerel.android.template.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanLogisAssistantList;
import com.dranerel.android.template.bean.OrderListPro;
import com.dranerel.android.template.order.activity.TemplateOrderLogisticsActivity;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.widget.adapter.recyclerview.CommonRecyclerAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;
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

/**
 * 物流助理
 */
public class TemplateLogisticsAssistantActivity extends ApActivity implements View.OnClickListener {
    /**
     * Paging cursor sent with each request. A value of 0 asks for the first page and makes onEvent
     * clear the list; any other value is the startNum returned by the last successful response.
     */
    private int startNum = 0;
    private RelativeLayout backButton;
    private TextView titleView;
    private TextView noDataView;

    private RecyclerView recyclerView;
    /**
     * Plain item adapter that holds the loaded notices. It is wrapped by wrapperAdapter, and only
     * the wrapper is set on the RecyclerView.
     */
    private TemplateLogisticsAssistantActivity.LogisticsListAdapter adapter;

    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Wrapper around adapter that carries the load-more listener and its on/off switch. The
     * RecyclerView observes this wrapper, so onEvent notifies it after changing the data.
     */
    private HeaderRecyclerAdapter wrapperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_logistics_activity);
        enableSwipe();
        initViews();
        loadLogistics();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so a result posted while the activity
        // is paused is not delivered to onEvent here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(getString(R.string.message_centre_title_logistics));
        noDataView = (TextView) findViewById(R.id.noDataTV);

        initPtrFrame();

        initRecyclerView();
    }

    private void loadLogistics() {
        showLoadingDialog();
        // No value comes back here; the loading dialog stays up until onEvent dismisses it.
        UserApiClient.initService().getLogisticsAssistants(startNum);
    }

    private void initPtrFrame() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrameLayout);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the cursor makes the next onEvent clear the list instead of appending
                // to it.
                startNum = 0;
                loadLogistics();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down is allowed only when the list is scrolled to its top, so dragging
                // down inside a scrolled list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header.getView());
        ptrFrameLayout.addPtrUIHandler(header.getPtrUIHandler());
        // The refresh fires on release rather than as soon as the pull distance is reached. The
        // header stays visible until onEvent calls refreshComplete.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.dataRV);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The list starts empty; rows arrive only through adapter.addAll in onEvent.
        adapter = new TemplateLogisticsAssistantActivity.LogisticsListAdapter(context, R.layout.logistics_list_item, new ArrayList<BeanLogisAssistantList.LogisAssistantListInfo>());
        wrapperAdapter = new HeaderRecyclerAdapter<>(adapter);
        wrapperAdapter.attachContext(context);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the cursor left by the last successful response, so the new page follows
                // the rows already shown.
                loadLogistics();
            }
        });
        recyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    public void onEvent(BeanLogisAssistantList result) {
        dismissLoadingDialog();
        if (ptrFrameLayout != null) {
            // Runs on every result, failures included, so the refresh header always closes.
            ptrFrameLayout.refreshComplete();
            ptrFrameLayout.setVisibility(View.VISIBLE);
        }
        if (result.isSuccessCode()) {
            // This is read before startNum is overwritten below. So only the response to a
            // first-page or refresh request clears the rows.
            if (this.startNum == 0) {
                adapter.clear();
            }
            // Load-more stays on only when this page is non-empty and the rows held after adding
            // it reach the server's new startNum. Example: 20 rows are shown, 10 arrive and
            // startNum is 30, so 30 >= 30 and load-more is on. If startNum is 40, then 30 < 40 and
            // it is off. After a clear, the count starts from 0.
            if (result.data.list != null && result.data.list.size() > 0 && adapter.getItemCount() + result.data.list.size() >= result.data.startNum) {
                wrapperAdapter.setLoadMoreEnabled(true);
            } else {
                wrapperAdapter.setLoadMoreEnabled(false);
            }
            // The server decides the next cursor, and it is stored even when the page was empty.
            this.startNum = result.data.startNum;
            adapter.addAll(result.data.list);
            wrapperAdapter.notifyDataSetChanged();
        } else if (result.isErrorCode()) {
            // Error results turn load-more off, so the footer does not request again on its own;
            // pulling to refresh still works.
            ToastUtil2.show(context, getString(R.string.text_network_error));
            wrapperAdapter.setLoadMoreEnabled(false);
        } else {
            wrapperAdapter.setLoadMoreEnabled(false);
            if (!TextUtils.isEmpty(result.desc)) {
                ToastUtil2.show(context, result.desc);
            }
        }
        // Runs after every result, so a failed or empty first load also shows the no-data message.
        if (adapter != null && adapter.getItemCount() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(getString(R.string.message_nomore_logistics));
        }
    }

    /**
     * Binds one notice per row. Tapping a row opens the order logistics screen with that notice's
     * package, order, time and products.
     */
    private class LogisticsListAdapter extends CommonRecyclerAdapter<BeanLogisAssistantList.LogisAssistantListInfo> {


        public LogisticsListAdapter(Context context, int layoutId, List<BeanLogisAssistantList.LogisAssistantListInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper helper, final BeanLogisAssistantList.LogisAssistantListInfo item, final int position) {
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.logisticsShortlyMsgTV, item.content);
            helper.setText(R.id.timeTV, item.notifyTime);
            helper.getView(R.id.itemLogist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TemplateOrderLogisticsActivity.class);
                    // The receiving screen reads these keys: packageCode is passed as
                    // extra_orderno and orderNo as extra_orderid.
                    intent.putExtra("extra_orderno", item.packageCode);
                    intent.putExtra("extra_orderid", item.orderNo);
                    intent.putExtra("extra_ordertime", item.createTime);
                    // Products are converted to the order screen's OrderListPro type; a null
                    // productList gives a null extra.
                    intent.putParcelableArrayListExtra("extra_list", convertProducts(item.productList));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Copies each product's count, id, image, name, price and warehouse into a new OrderListPro.
     * It returns null for null input. If a copy throws, the exception is printed and the rows
     * converted so far are returned.
     */
    public ArrayList<OrderListPro> convertProducts(ArrayList<BeanLogisAssistantList.OrderProductInfo> oriList) {
        ArrayList<OrderListPro> proList = null;

        if (oriList != null) {
            proList = new ArrayList<>();
            try {
                for (int i = 0; i < oriList.size(); i++) {

                    OrderListPro product = new OrderListPro();
                    product.buyCount = oriList.get(i).amount;
                    product.itemCode = oriList.get(i).itemId;
                    product.itemImgUrl = oriList.get(i).productImg;
                    product.itemTitle = oriList.get(i).productName;
                    product.salePrice = oriList.get(i).productPrice;
                    product.warehouseCode = oriList.get(i).warehouseCode;

                    proList.add(product);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return proList;
    }

}
