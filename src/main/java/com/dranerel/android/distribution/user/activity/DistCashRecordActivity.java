/*
 * Lists the user's withdrawal history. onCreate asks DistIncomeApi for page 1 of up to 500
 * records, and the reply comes back as a DistCashRecordBean event while the activity is registered
 * with EventBus between onResume and onPause. A successful reply either fills the
 * CashRecordAdapter or, when no list is present, swaps the list and its divider lines for an
 * empty-state view. Each row shows the tip text, the amount with a yuan sign, the formatted time
 * and the status name.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistCashRecordBean;

import java.text.SimpleDateFormat;

/**
 * 我的-提现（历史记录）
 *
 */
public class DistCashRecordActivity extends ApActivity implements View.OnClickListener {
	private RelativeLayout noDataView,backBtn;
	private ListView itemListView;
	private CashRecordAdapter adapter;
	/**
	 * Reset to 1 on every load and never advanced in this class, so only the first page is
	 * requested.
	 */
	private int pageIndex = 1;
	/**
	 * A single request covers up to 500 records.
	 */
	private int pageSize = 500;
	private View lastLineView,headLineView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_cash_record);
		initViews();
		loadCashRecords();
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
    	backBtn = (RelativeLayout) findViewById(R.id.backBtn);
    	backBtn.setOnClickListener(this);
        itemListView = (ListView) findViewById(R.id.itemLv);
        adapter = new CashRecordAdapter(appContext, R.layout.dist_cash_record_item);
        itemListView.setAdapter(adapter);
        lastLineView = findViewById(R.id.lastLineV);
        headLineView = findViewById(R.id.headLineV);
        noDataView = (RelativeLayout) findViewById(R.id.noDataView);
    }

    private void loadCashRecords() {
        pageIndex = 1;
        // The reply is handled by onEvent(DistCashRecordBean), which runs only while the activity
        // is registered.
        DistIncomeApi.getInstance(appContext.getApplicationContext()).getCashRecordList(pageIndex, pageSize);
    }

	@Override
	public void onClick(View view) {
		if(view == backBtn){
			finish();
		}
	}
	
	public void onEvent(DistCashRecordBean bean){
        if (bean.errCode == 10086) {
            ToastUtil2.showToast(appContext, getString(R.string.network_error));
        } else if (bean.errCode == 0) {
            // Only a missing obj or list shows the empty view. An empty but non-null list takes
            // the else branch and shows the list area and its lines with no rows.
            if (bean.obj == null || bean.obj.list == null) {
            	itemListView.setVisibility(View.GONE);
                lastLineView.setVisibility(View.GONE);
                headLineView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                itemListView.setVisibility(View.VISIBLE);
                lastLineView.setVisibility(View.VISIBLE);
                headLineView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
    			adapter.setData(bean.obj.list);
            }

        } else {
            // Besides 10086, any other non-zero code shows the server's errMsg.
            ToastUtil2.showToast(appContext, bean.errMsg);
        }
	}
	

	 public class CashRecordAdapter extends BaseListAdapter<DistCashRecordBean.CashInfo> {
	        public CashRecordAdapter(Context context, int layoutResId) {
	            super(context, layoutResId);
	        }

	        @Override
	        protected void convert(ViewHolder helper, DistCashRecordBean.CashInfo item) {
	           helper.setText(R.id.cashTitleTV, item.cashtips);
               // Prefixes the full-width yuan sign to the MoneyFormatter output.
               helper.setText(R.id.cashMoneyTV, "￥" + MoneyFormatter.formatMoney(item.cash));
               SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
               // cashtime is read as epoch milliseconds: Long.parseLong turns the string into a
               // Long, which SimpleDateFormat formats in the device's default time zone. For
               // example, "0" gives 1970.01.01 00:00:00 at UTC+0. A null or non-numeric value
               // throws NumberFormatException.
               helper.setText(R.id.cashTimeTV, dateFormat.format(Long.parseLong(item.cashtime)));
               helper.setText(R.id.cashStatusTV, item.statusname);
	        }
	    }
}
