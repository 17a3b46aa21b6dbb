/*
 * Shows a pull-to-refresh screen whose first row is an inflated header bound by RebateHomeHeader,
 * with the remaining rows coming from RebateHomeAdapter inside a HeaderFooterWrapper. onCreate
 * registers with EventBusUtil, then builds the views, the recycler view and the refresh frame in
 * that order. About 100 ms later the frame starts an automatic refresh that sends two service
 * requests. Results come back as onEvent overloads chosen by response type. The info response ends
 * the refresh and binds the header and an upgrade bar, the list response replaces the adapter
 * rows, and the two product-list responses fill one existing row picked by response.extra.
 */
package com.dranerel.android.template.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.bean.BeanProductMainList;
import com.dranerel.android.template.bean.BeanRebateHomeInfo;
import com.dranerel.android.template.bean.BeanRebateHomeList;
import com.dranerel.android.template.bean.BeanRebateHomeProductList;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.api.service.RebateHomeService;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.widget.adapter.recyclerview.RebateHomeAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.wrapper.HeaderFooterWrapper;
import com.dranerel.framework.widget.ptr_handler.HeaderFactory;
import com.dranerel.framework.widget.ptr_handler.PtrHeaderView;
import com.dranerel.framework.widget.view.MarqueeTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RebateHomeActivitybak extends ApActivity implements View.OnClickListener {
	// Compared against response.data.state in onEvent(BeanRebateHomeInfo), where the probationer
	// value turns on the upgrade bar.
	private static final String STATE_PROBATIONER = "probationer";
	private static final String STATE_RESELLER    = "reseller";

	// Header View
	private View             headerView;
	// Binds data into headerView, which must be inflated before initRecyclerView adds it as the
	// wrapper's header.
	private RebateHomeHeader headerHelper;

	private ImageView            backButton;
	private PtrClassicFrameLayout refreshLayout;
	private RecyclerView         recyclerView;
	private RebateHomeAdapter    homeAdapter;
	private HeaderFooterWrapper  headerWrapperAdapter;

	private MarqueeTextView updateHintView;
	private TextView        updateButton;
	private LinearLayout    updateLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before any request is sent, so responses to the first refresh have a
		// registered receiver.
		EventBusUtil.register(this);
		setContentView(R.layout.rebate_home_activity);
		this.enableSwipe();
		initViews();
		// initViews must run first, because this step reads recyclerView and headerView, and
		// initPtrFrame's handler also reads recyclerView.
		initRecyclerView();
		initPtrFrame();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.backBtn);
		recyclerView = (RecyclerView) findViewById(R.id.recycleView);
		updateHintView = (MarqueeTextView) findViewById(R.id.updateHintTV);
		updateButton = (TextView) findViewById(R.id.updateBtn);
		updateLayout = (LinearLayout) findViewById(R.id.updateLL);

		headerView = getLayoutInflater().inflate(R.layout.rebate_home_header, null);
		headerHelper = new RebateHomeHeader(this, headerView);

		findViewById(R.id.tv_search).setOnClickListener(this);
		backButton.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);

	}

	private void initPtrFrame() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrFrameView);
		final PtrHeaderView header = HeaderFactory.createHeader(context, refreshLayout);

		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout pullToRefreshLayout) {
				refreshData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout pullToRefreshLayout, View content, View header) {
				// Checks recyclerView rather than the passed content view, so a pull starts only
				// when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(pullToRefreshLayout, recyclerView, header);
			}
		});
		refreshLayout.disableWhenHorizontalMove(true);
		refreshLayout.setHeaderView(header.getView());
		refreshLayout.addPtrUIHandler(header.getPtrUIHandler());
		// With pull-to-refresh off, the refresh starts on release instead of when the pull
		// distance is reached; the header then stays until refreshComplete is called.
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);

		// Posting to the layout's queue runs autoRefresh 100 ms after setup, after onCreate has
		// returned.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 100);
	}

	private void initRecyclerView() {
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);

		// The adapter starts empty, and the wrapper puts headerView before its rows.
		homeAdapter = new RebateHomeAdapter(this, new ArrayList<HomeMainBodyBean>());
		headerWrapperAdapter = new HeaderFooterWrapper(homeAdapter);
		headerWrapperAdapter.addHeaderView(headerView);
		recyclerView.setAdapter(headerWrapperAdapter);
	}

	// Both requests are sent together, but only the info response calls refreshComplete.
	private void refreshData() {
		RebateHomeService.initService().getRebateHomeInfo();
		RebateHomeService.initService().getHomeList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtil.unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_search:
				Intent intent1 = new Intent(this, SortSearchActivity.class);
				intent1.putExtra("EXTRA_PTAG", "13010.2.1");
				startActivity(intent1);
				break;
			case R.id.backBtn:
				finish();
				break;
			// The bar and its button both open the same web page.
			case R.id.updateLL:
			case R.id.updateBtn:
				Intent intent = new Intent(RebateHomeActivitybak.this, TWebActivity.class);
				intent.putExtra("url", AppConstants.URL_REBATE_BECOME_OWNER);
				startActivity(intent);
				break;
		}
	}

	public void onEvent(BeanRebateHomeInfo response) {
		if (refreshLayout != null) {
			// The refresh ends before the success check, so a failed response still stops the
			// spinner.
			refreshLayout.refreshComplete();
		}
		if (response.isSuccessCode()) {
			headerHelper.bindData(response.data);
			if (STATE_PROBATIONER.equals(response.data.state)) {
				updateLayout.setVisibility(View.VISIBLE);
				updateHintView.setText(getString(R.string.rebate_home_goto_update_hint));
				// The bar adds 49 dp of bottom padding, and the other branch resets the padding to
				// 0 when the bar is hidden.
				recyclerView.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 49f));
			} else {
				updateLayout.setVisibility(View.GONE);
				recyclerView.setPadding(0, 0, 0, 0);
			}
		}
	}

	public void onEvent(BeanRebateHomeList response) {
		if (response.isSuccessCode()) {
			// Clearing first makes each refresh replace the rows instead of appending to them; the
			// wrapper is notified because it is the adapter attached to the list.
			homeAdapter.getData().clear();
			homeAdapter.addData(response.data.list);
			headerWrapperAdapter.notifyDataSetChanged();
		}
	}

	public void onEvent(BeanProductMainList response) {
		// A failed or empty product list leaves the target row unchanged.
		if (!response.isSuccessCode() || response.data.list.isEmpty()) {
			return;
		}

		List<HomeMainBodyBean> dataList = homeAdapter.getData();
		// extra is treated as a 1-based row index, so extra 3 updates dataList index 2, and extra
		// 0 or a value past the size is ignored.
		int positoin = (int) response.extra - 1;
		if (dataList == null || positoin >= dataList.size() || positoin < 0) {
			return;
		} else {
			HomeMainBodyBean mainBean = dataList.get(positoin);
			mainBean.productList = response.data.list;
		}

		// Both adapters are notified so the wrapper's positions reflect the changed row.
		homeAdapter.notifyDataSetChanged();
		headerWrapperAdapter.notifyDataSetChanged();
	}

	// Handled the same way as BeanProductMainList: the non-empty list replaces productList of the
	// row at extra − 1.
	public void onEvent(BeanRebateHomeProductList response) {
		if (!response.isSuccessCode() || response.data.list.isEmpty()) {
			return;
		}

		List<HomeMainBodyBean> dataList = homeAdapter.getData();
		int positoin = (int) response.extra - 1;
		if (dataList == null || positoin >= dataList.size() || positoin < 0) {
			return;
		} else {
			HomeMainBodyBean mainBean = dataList.get(positoin);
			mainBean.productList = response.data.list;
		}

		homeAdapter.notifyDataSetChanged();
		headerWrapperAdapter.notifyDataSetChanged();
	}
}
