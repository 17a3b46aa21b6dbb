/*
 * Shows the distribution home summary: monthly commission, coins, total commission and a notice.
 * It also links to pages for coin rules, commission, the notice detail and the user's shares. Each
 * onResume registers on EventBus and asks DistHomeRequestManager for home data. The reply arrives
 * as a DistHomeBean event and fills the text views while registered. The notice id from that reply
 * is kept in nid for the notice button.
 */
package com.dranerel.android.distribution.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.widget.ApView;
import com.dranerel.android.distribution.home.activity.DistHaveShareActivity;
import com.dranerel.android.distribution.home.activity.DistMyCommissionActivity;
import com.dranerel.android.distribution.message.activity.DistMessageDetailActivity;
import com.dranerel.android.module.user.activity.WebActivity;
import com.dranerel.lib.base.util.StringUtil;
import com.dranerel.lib.distribution.home.manager.DistHomeRequestManager;
import com.dranerel.lib.distribution.home.bean.DistHomeBean;

import de.greenrobot.event.EventBus;

public class DistHomeFragment extends ApView implements View.OnClickListener{

	/**
	 * Extra key and value passed to DistMyCommissionActivity to mark that it was opened from this
	 * screen.
	 */
	public static final String ENTER_FLAG = "ENTER_FLAG";
	public static final String FROM_DIST_HOME = "FROM_DIST_HOME";

	private LinearLayout coinHelpLayout;
	private TextView noticeText;
	private TextView monthMoneyText;
	private TextView coinText;
	private TextView commissionText;


	private LinearLayout myCommissionLayout;
	private TextView homeButtonText;
	private LinearLayout generalizeLayout;
	/**
	 * Notice id from the last successful home-data response, passed to the notice detail screen;
	 * it stays null until a response with a notice arrives.
	 */
	private String nid;
	public DistHomeFragment(Context context) {
		super(context);
		setContentView(R.layout.dist_home_fragment);
		initViews();
	}

	private void initViews(){
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button goes through the hosting activity's back handling.
				getActivity().onBackPressed();
			}
		});
		
		monthMoneyText = (TextView) findViewById(R.id.monthMoneyTV);
		coinText = (TextView) findViewById(R.id.coinTV);
		commissionText = (TextView) findViewById(R.id.commissionTV);
		noticeText = (TextView) findViewById(R.id.noticeBoardTV);
		homeButtonText = (TextView) findViewById(R.id.disthomeBtnTV);
		coinHelpLayout = (LinearLayout) findViewById(R.id.distCoinHelp);
		myCommissionLayout = (LinearLayout) findViewById(R.id.distMyCommissionLL);
		generalizeLayout = (LinearLayout) findViewById(R.id.ll_my_generalize);

		coinHelpLayout.setOnClickListener(this);
		myCommissionLayout.setOnClickListener(this);
		homeButtonText.setOnClickListener(this);
		generalizeLayout.setOnClickListener(this);
	}



	public void onEvent(DistHomeBean result){
		// Ignores null or failed responses, leaving the previous values shown.
		if(result != null && result.obj != null && result.errCode == 0){
			nid=result.obj.nid;
			// The notice button is shown once a non-null notice id arrives; nothing here hides it
			// again.
			if(nid!=null){
				homeButtonText.setVisibility(View.VISIBLE);
			}
			monthMoneyText.setText(StringUtil.formatMoney(result.obj.monthCommission));
			coinText.setText(result.obj.coin);
			commissionText.setText(StringUtil.formatMoney(result.obj.commission));
			// Shows the notice with all spaces removed; notice must be non-null in a successful
			// response or this line throws.
			noticeText.setText(result.obj.notice.toString().replace(" ",""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.distCoinHelp://我的金币
				Intent intent = new Intent(context, WebActivity.class);
				// Opens the coin-rules web page in WebActivity with the coin-help title.
				intent.putExtra("url", "http://m.shop.example/goldCoinsRule.html?appJson={type:600}");
				intent.putExtra("EXTRA_TITLE", context.getString(R.string.dist_text_my_coin_help_title));
				context.startActivity(intent);
				break;
			case R.id.distMyCommissionLL://我的佣金
				Intent commissionIntent = new Intent(context, DistMyCommissionActivity.class);
				commissionIntent.putExtra(ENTER_FLAG, FROM_DIST_HOME);
				context.startActivity(commissionIntent);
				break;
			case R.id.disthomeBtnTV://公告
				Intent noticeIntent = new Intent(context, DistMessageDetailActivity.class);
				// Passes nid, which may be null if no notice id has arrived.
				noticeIntent.putExtra("nid",nid);
				context.startActivity(noticeIntent);
				break;
			case R.id.ll_my_generalize://我的推广
				Intent haveShareIntent = new Intent(context, DistHaveShareActivity.class);
				context.startActivity(haveShareIntent);
				break;

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering before the request means the response event can't arrive before this view is
		// subscribed.
		EventBus.getDefault().register(this);
		// The request needs a context; its result comes back through onEvent(DistHomeBean).
		if(context != null){
			DistHomeRequestManager.getInstance(context.getApplicationContext()).requestHomeData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means responses that arrive while paused don't update the views.
		EventBus.getDefault().unregister(this);
	}

}
