/*
 * Shows a paged, pull-to-refresh list of asset messages; tapping any row opens the coupon screen.
 * loadMessages requests the page at startNum. onEvent(BeanPropertyMessageList) clears the list
 * when startNum is 0, appends the page, stores the server's next startNum and sets load-more.
 * Registration with EventBus is made in onCreate, before the first request, and held until
 * onDestroy.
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
import com.dranerel.android.template.bean.BeanPropertyMessageList;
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
 *
 * 财产信息
 */
public class TemplatePropertyMessageActivity extends ApActivity implements View.OnClickListener {
    /**
     * Paging cursor. A value of 0 requests the first page and makes the next result clear the
     * list; after that it holds the startNum from the last successful response.
     */
    private int startNum = 0;
    private RelativeLayout backButton;
    private TextView titleView;

    private TextView noDataView;

    private RecyclerView recyclerView;
    private TemplatePropertyMessageActivity.PropertyMessageAdapter adapter;

    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Wraps adapter and carries the load-more listener and switch. It is the adapter the
     * RecyclerView observes, so change notifications go to it.
     */
    private HeaderRecyclerAdapter wrapperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_property_message_activity);
        enableSwipe();
        initViews();
        // Registration comes before the first request, so that request's result finds a
        // subscriber.
        EventBus.getDefault().register(this);
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // registration is kept until onDestroy; this only takes it up again if it is missing
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {

        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(getString(R.string.message_centre_title_property));
        noDataView = (TextView) findViewById(R.id.noDataTV);

        initPtrFrame();

        initRecyclerView();
    }

    private void loadMessages() {
        showLoadingDialog();
        // No value comes back here; onEvent receives the result and dismisses the loading dialog.
        UserApiClient.initService().getPropertyMessages(startNum);
    }

    private void initPtrFrame() {
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
        final PtrHeaderView header = HeaderFactory.createHeader(context, ptrFrameLayout);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the cursor makes the next result replace the list instead of extending
                // it.
                startNum = 0;
                loadMessages();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setHeaderView(header.getView());
        ptrFrameLayout.addPtrUIHandler(header.getPtrUIHandler());
        // The refresh fires on release, and the header stays shown until onEvent calls
        // refreshComplete.
        ptrFrameLayout.setPullToRefresh(false);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.dataRV);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new TemplatePropertyMessageActivity.PropertyMessageAdapter(context, R.layout.property_message_item, new ArrayList<BeanPropertyMessageList.PropertyMessageListInfo>());
        wrapperAdapter = new HeaderRecyclerAdapter<>(adapter);
        wrapperAdapter.attachContext(context);
        wrapperAdapter.setOnLoadMoreListener(new HeaderRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last stored cursor.
                loadMessages();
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

    public void onEvent(BeanPropertyMessageList result) {
        dismissLoadingDialog();
        if (ptrFrameLayout != null) {
            // Called on every result, so the refresh header closes even on failure.
            ptrFrameLayout.refreshComplete();
            ptrFrameLayout.setVisibility(View.VISIBLE);
        }
        if (result.isSuccessCode()) {
            // This is read before startNum is replaced below, so only the answer to a first-page
            // or refresh request clears the rows.
            if (this.startNum == 0) {
                adapter.clear();
            }
            // Any non-empty page turns load-more on, so the end of the data is found by one more
            // request that comes back empty. Example: a last page of 5 rows turns it on, then the
            // next load returns 0 rows and turns it off.
            if (result.data.list != null && result.data.list.size() > 0) {
                wrapperAdapter.setLoadMoreEnabled(true);
            } else {
                wrapperAdapter.setLoadMoreEnabled(false);
            }
            // Stored even for an empty page, because the server decides where the next request
            // starts.
            this.startNum = result.data.startNum;
            adapter.addAll(result.data.list);
            wrapperAdapter.notifyDataSetChanged();
        } else if (result.isErrorCode()) {
            ToastUtil2.show(context, getString(R.string.text_network_error));
            // After an error, load-more is turned off; pull-to-refresh remains the way to try
            // again.
            wrapperAdapter.setLoadMoreEnabled(false);
        } else {
            wrapperAdapter.setLoadMoreEnabled(false);
            if (!TextUtils.isEmpty(result.desc)) {
                ToastUtil2.show(context, result.desc);
            }
        }
        // Checked after every result, so an empty or failed first load shows the no-data text.
        if (adapter != null && adapter.getItemCount() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(getString(R.string.quality_property_no_data));
        }
    }


    private class PropertyMessageAdapter extends CommonRecyclerAdapter<BeanPropertyMessageList.PropertyMessageListInfo> {
        public PropertyMessageAdapter(Context context, int layoutId, List<BeanPropertyMessageList.PropertyMessageListInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper helper, BeanPropertyMessageList.PropertyMessageListInfo item, int position) {
            helper.setText(R.id.titleTV, item.title);
            helper.setText(R.id.contentTV, item.content);
            // A missing time is cleared explicitly because row views are recycled and would
            // otherwise keep an earlier row's time.
            if (!TextUtils.isEmpty(item.notifyTime)) {
                helper.setText(R.id.timeTV, item.notifyTime);
            } else {
                helper.setText(R.id.timeTV, "");
            }
            // Every row opens the same coupon screen; nothing from the item is passed on.
            helper.getView(R.id.itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到代金券界面
                    Intent intent = new Intent(mContext, UserCouponActivity.class);
                    startActivity(intent);
                }
            });
        }

    }
}
