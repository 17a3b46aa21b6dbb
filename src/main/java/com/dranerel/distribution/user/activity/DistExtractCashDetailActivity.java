/*
 * Shows the user's cash withdrawal records in a single list with no load-more. onCreate builds the
 * views and sends one history request. The answer arrives on the event bus as
 * DistBeanUserExtractCashHistory; the activity listens only between onResume and onPause. onEvent
 * either appends the records or swaps the list and its two divider lines for the no-data view.
 */
package com.dranerel.distribution.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanUserExtractCashHistory;
import com.dranerel.distribution.bean.inner.ExtractRecord;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.text.SimpleDateFormat;

/**
 * 提现记录
 *
 */
public class DistExtractCashDetailActivity extends ApActivity implements View.OnClickListener {

    private RecordAdapter adapter;
    private ListView listView;
    private View lastLineView;
    private View headLineView;
    private RelativeLayout noDataLayout;
    private RelativeLayout backLayout;

    private int startNum = 0;
    private int pageSize = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_cash_record);
        initViews();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtil.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    public void initViews() {

        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        backLayout.setOnClickListener(this);

        // ListView
        listView = (ListView) findViewById(AppResources.DistResId.itemLv);

        adapter = new RecordAdapter(context, AppResources.DistResLayout.dist_cash_record_item);
        listView.setAdapter(adapter);


        lastLineView = findViewById(AppResources.DistResId.lastLineV);
        headLineView = findViewById(AppResources.DistResId.headLineV);
        noDataLayout = (RelativeLayout) findViewById(AppResources.DistResId.noDataView);
    }

    /**
     * getExtractCashHistory takes no offset or size, so the whole history comes back in one
     * answer.
     */
    private void refreshData() {
        startNum = 0;
        DistUserApi.initService().getExtractCashHistory();
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
        }
    }

    /**
     * An error code is checked first: it shows the generic network-error text and stops. Any other
     * non-success code shows the server's desc instead.
     */
    public void onEvent(DistBeanUserExtractCashHistory bean) {
        if (bean.isErrorCode()) {
            ToastUtil2.show(context, getString(AppResources.AppStrings.network_error));
            return;
        }
        if (bean.isSuccessCode()) {
            // Any success with a list present shows the list, even an empty one. Only a missing
            // data or list object shows the no-data view. For example, a list of 0 records leaves
            // the list visible with no rows.
            if (bean.data != null && bean.data.list != null) {
                startNum = bean.data.startNum;
                listView.setVisibility(View.VISIBLE);
                lastLineView.setVisibility(View.VISIBLE);
                headLineView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // addAll appends, so a second answer would add to the rows already shown instead
                // of replacing them.
                adapter.addAll(bean.data.list);
                Logger.debug("DRANEREL", "list" + bean.data.list.size());
            } else {
                listView.setVisibility(View.GONE);
                lastLineView.setVisibility(View.GONE);
                headLineView.setVisibility(View.GONE);

                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtil2.show(context, bean.desc);
        }
    }

    public class RecordAdapter extends BaseListAdapter<ExtractRecord> {
        public RecordAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, ExtractRecord record) {
            Logger.debug("DRANEREL", "convert" + record.cashName);
            helper.setText(AppResources.DistResId.cashTitleTV, record.cashName);
            // The amount is formatted through PriceFormatter, while the status is shown as the raw
            // server text.
            helper.setText(AppResources.DistResId.cashMoneyTV, PriceFormatter.formatPrice(record.cashMoney));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            helper.setText(AppResources.DistResId.cashStatusTV, record.cashStatus);
        }
    }


}
