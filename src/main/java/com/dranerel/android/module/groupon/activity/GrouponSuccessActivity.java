/*
 * Shows the state of one group-buy: it reads a group-buy id from the launching intent, asks
 * GrouponManager for details on every resume, and fills the page when a GrouponSuccessBean arrives
 * through the event bus. The bean's status string drives the page. Status "1" shows the people
 * still needed and a live countdown, while "2", "3" and "4" show a status icon instead, and the
 * same value picks what the share button does in onClick. Events are received only between
 * onResume and onPause, and onPause also cancels any running countdown. A nested adapter lists the
 * members, and a nested timer rewrites the remaining-time text every second.
 */
package com.dranerel.android.module.groupon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.android.module.order.activity.OrderDetailsActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.module.groupon.service.GrouponManager;
import com.dranerel.lib.module.groupon.bean.GrouponSuccessBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import com.dranerel.android.template.groupon.activity.GrouponListActivity;

/**
 * 拼单组团状态
 * 
 */
public class GrouponSuccessActivity extends ApActivity implements View.OnClickListener {
	/** 订单获取 */
	public static final String ORDER_ID_EXTRA = "EXTRA_ORDERID";

	private RelativeLayout backButton;
	private TextView shareButton;
	private TextView titleText;
	private SimpleDraweeView productImage;
	private TextView groupTypeText;
	private TextView groupPriceText;
	private FillListView friendListView;
	/**
	 * Refilled from the member list of each accepted bean in updateView.
	 */
	private GroupMemberAdapter memberAdapter;
	private TextView leftPeopleText;
	private TextView leftTimeText;
	private RelativeLayout tipLayout;
	private ImageView tipIcon;
	private TextView tipText;
	private LinearLayout statusLayout;
	private ImageView statusIcon;
	private LinearLayout moreFriendLayout;
	private TextView listMoreText;

	private RelativeLayout productLayout;
	
	/**
	 * Copied from the last accepted bean and null until one arrives, so before that every status
	 * comparison fails and the share button does nothing.
	 */
	private String status;

	/**
	 * Stays null if the intent carries no GBID_EXTRA, and is still passed to getGrouponSuccess in
	 * that case.
	 */
	private String groupBuyId;
	/** gbid */
	public static String GBID_EXTRA = "EXTRA_GBID";
	private GrouponSuccessBean successBean;

	/**
	 * Created only for status "1" with an end time still in the future.
	 */
	private CountDown countDownTimer;
	/**
	 * Set only for status "1" when both a join limit and members exist; onClick reuses it in the
	 * share text, where it stays 0 otherwise.
	 */
	private int leftNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_success_activity);

		if (getIntent().getStringExtra(GBID_EXTRA) != null) {
			groupBuyId = getIntent().getStringExtra(GBID_EXTRA);
		}

		initViews();
	}

	/** 初始化 */
	private void initViews() {
		shareButton = (TextView) findViewById(R.id.shareBtnTV);
		backButton = (RelativeLayout) findViewById(R.id.backBtn);
		productImage = (SimpleDraweeView) findViewById(R.id.ImageDV);
		titleText = (TextView) findViewById(R.id.titileTV);
		groupTypeText = (TextView) findViewById(R.id.groupTypeTV);
		groupPriceText = (TextView) findViewById(R.id.groupPriceTV);
		friendListView = (FillListView) findViewById(R.id.friendFV);
		leftPeopleText = (TextView) findViewById(R.id.groupLeftPeopleTV);
		leftTimeText = (TextView) findViewById(R.id.groupLeftTimeTV);
		tipLayout = (RelativeLayout) findViewById(R.id.tipRL);
		tipIcon = (ImageView) findViewById(R.id.groupTipIV);
		tipText = (TextView) findViewById(R.id.groupTipTV);

		statusLayout = (LinearLayout) findViewById(R.id.groupStatusLL);
		statusIcon = (ImageView) findViewById(R.id.groupStatusIV);

		moreFriendLayout = (LinearLayout) findViewById(R.id.moreFriendLL);
		listMoreText = (TextView) findViewById(R.id.groupListMoreTV);
		
		productLayout = (RelativeLayout) findViewById(R.id.productRL);

		memberAdapter = new GroupMemberAdapter(appContext, R.layout.groupon_success_list_item);
		friendListView.setAdapter(memberAdapter);

		shareButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		productLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering before the request lets a reply posted during or soon after the call reach
		// onEvent.
		EventBusUtil.register(this);
		Logger.debug("post mGbid:" + groupBuyId);
		// Repeated on every resume, so the page reloads after returning from the share, order or
		// product screens.
		GrouponManager.getInstance(appContext.getApplicationContext()).getGrouponSuccess(groupBuyId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBusUtil.unregister(this);
		// Stops ticks from writing to the time text while the page is paused.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Event-bus callback: a null bean is ignored, code 10086 shows a network toast, code 0 is kept
	 * only when obj is present, and any other code shows the server's errMsg.
	 */
	public void onEvent(GrouponSuccessBean bean) {
		if (bean != null) {
			if (bean.errCode == 10086) {
				ToastUtil2.show(appContext, getString(R.string.network_error));
			} else if (bean.errCode == 0) {
				if (bean.obj != null) {
					this.successBean = bean;
					status = successBean.obj.groupBuy.status;
					updateView();
				}
			} else {
				ToastUtil2.show(appContext, bean.errMsg);
			}
		}
	}

	/** 根据状态更新页面 */
	private void updateView() {
		// The tip icon is swapped only for "3" or "4"; other states keep the layout's own image.
		if ("3".equals(status) || "4".equals(status)) {
			tipIcon.setBackgroundResource(R.mipmap.group_success_tip_fail);
		}

		tipText.setText(successBean.obj.groupBuy.statustip);
		tipLayout.setVisibility(View.VISIBLE);

		ImageLoader.loadImage(productImage, successBean.obj.groupBuy.groupProduct.logourl);
		titleText.setText(successBean.obj.groupBuy.groupProduct.title);
		groupTypeText.setText(getString(R.string.groupon_pay_join_num, successBean.obj.groupBuy.groupProduct.joinLimitNum));

		// The price arrives as a string in hundredths, so "1990" becomes 19.9; text that is not a
		// number makes parseFloat throw.
		float groupBuyPrice = Float.parseFloat(successBean.obj.groupBuy.groupProduct.groupBuyPrice) / 100;
		groupPriceText.setText(getString(R.string.groupon_pay_price, groupBuyPrice));

		if ("1".equals(status)) {
			statusLayout.setVisibility(View.VISIBLE);
			statusIcon.setVisibility(View.GONE);

			// For example, a limit of "5" with 2 members gives leftNum 3; with no members the text
			// is left unchanged.
			if ((successBean.obj.groupBuy.joinLimitNum != null) && (successBean.obj.groupBuy.groupMember != null) && (successBean.obj.groupBuy.groupMember.size() > 0)) {
				int allNum = Integer.parseInt(successBean.obj.groupBuy.joinLimitNum);
				int nowNum = successBean.obj.groupBuy.groupMember.size();
				leftNum = allNum - nowNum;

				// The padded number is wrapped in a red font tag, which Html.fromHtml then
				// renders.
				String s = getString(R.string.groupon_pay_worse_num, "   <font color ='#ff0000'>" + leftNum + "</font>   ");
				leftPeopleText.setText(Html.fromHtml(s));
			}
			if (!TextUtils.isEmpty(successBean.obj.groupBuy.endTime)) {
				// endTime is read as epoch milliseconds, so an end ten minutes away gives 600000
				// ms, ticking once every 1000 ms.
				Long interval = Long.parseLong(successBean.obj.groupBuy.endTime) - System.currentTimeMillis();
				if (interval > 0) {
					countDownTimer = new CountDown(interval, 1000);
					countDownTimer.start();
				} else {
					leftTimeText.setText(getString(R.string.groupon_pay_countdown, "00:00:00"));
				}
			}

		} else if ("2".equals(status)) {
			statusLayout.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			leftPeopleText.setText(getString(R.string.groupon_success_status_success));
		} else if ("3".equals(status) || "4".equals(status)) {
			statusLayout.setVisibility(View.GONE);
			statusIcon.setVisibility(View.VISIBLE);
			statusIcon.setBackgroundResource(R.mipmap.group_success_status_fail);
			leftPeopleText.setText(getString(R.string.groupon_success_status_fail));
		}

		// Clearing first makes each update replace the list instead of adding to it.
		memberAdapter.clear();
		memberAdapter.addAll(successBean.obj.groupBuy.groupMember);

		// The more-friends row is hidden only for "2".
		if ("2".equals(status)) {
			moreFriendLayout.setVisibility(View.GONE);
		} else {
			moreFriendLayout.setVisibility(View.VISIBLE);
		}

		if ("1".equals(status)) {
			shareButton.setText(getString(R.string.groupon_success_to_share));
		} else if ("2".equals(status)) {
			shareButton.setText(getString(R.string.groupon_success_to_order));
		} else if ("3".equals(status) || "4".equals(status)) {
			shareButton.setText(getString(R.string.groupon_success_to_home));
		}
	}

	public class GroupMemberAdapter extends BaseListAdapter<GrouponSuccessBean.GroupMember> {

		public GroupMemberAdapter(Context mContext, int cart_item) {
			super(mContext, cart_item);
		}

		@Override
		protected void convert(ViewHolder helper, GrouponSuccessBean.GroupMember item) {
			// Only an isOwner value of "1" gets the leader label; null or any other value gets the
			// other label.
			if (item.isOwner != null && "1".equals(item.isOwner)) {
				helper.setText(R.id.flagTV, getString(R.string.groupon_success_flag_leader));
			} else {
				helper.setText(R.id.flagTV, getString(R.string.groupon_success_flag_leader_no));
			}

			// joinTime is parsed as epoch milliseconds, so a null or non-numeric value makes
			// parseLong throw while the row is bound.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(Long.parseLong(item.joinTime));
			String beginTime = dateFormat.format(calendar.getTime());

			helper.setText(R.id.timeTV, beginTime);
			if (item.nickname != null) {
				helper.setText(R.id.nameTV, item.nickname);
			} else {
				// Rows without a nickname fall back to a default title string.
				helper.setText(R.id.nameTV, getString(R.string.dist_my_title_default));
			}
			SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.iconDV);
			ImageLoader.loadImage(draweeView, item.headimgurl);
		}
	}

	/**
	 * Runs on the activity's leftTimeText, formatting each remaining time with formatCountdown.
	 */
	class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			leftTimeText.setText(getString(R.string.groupon_pay_countdown, formatCountdown(millisUntilFinished)));
		}

		@Override
		public void onFinish() {
			leftTimeText.setText(getString(R.string.groupon_pay_countdown, "00:00:00"));
		}
	}

	/**
	 * Splits milliseconds into whole days, hours, minutes and seconds, then drops the days. For
	 * example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, which returns "01:01:01". Each
	 * field below 10 gets a leading zero.
	 */
	private String formatCountdown(long ms) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - mi * minute) / ss;

		String strHour;
		if (hour < 10) {
			strHour = "0" + hour;
		} else {
			strHour = "" + hour;
		}

		String strMinute;
		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = "" + minute;
		}
		String s;
		if (second < 10) {
			s = "0" + second;
		} else {
			s = "" + second;
		}

		return strHour + ":" + strMinute + ":" + s;
	}

	@Override
	public void onClick(View view) {
		// What the share button does follows status: "1" opens a share dialog, "2" opens the
		// order, and "3" or "4" opens the group-buy list.
		if (view == shareButton) {
			if ("1".equals(status)) {
				// The title joins the product title and subtitle, and the content uses leftNum as
				// last computed in updateView.
				String shareTitle = getString(R.string.groupon_pay_took_part, successBean.obj.groupBuy.groupProduct.title + successBean.obj.groupBuy.groupProduct.subTitle);
				String shareContent = getString(R.string.groupon_pay_invitation_took_par, leftNum);
				String shareImageUrl = successBean.obj.groupBuy.groupProduct.logourl;
				// The shared link carries the group-buy id, so it is null in the link when the
				// intent had none.
				String shareTargetUrl = "http://m.shop.example/groupon/grouponitem.html?gbid=" + groupBuyId;
				// The cast requires appContext to be an Activity instance, or a ClassCastException
				// is thrown.
				ShareActivity.getInstance((Activity) appContext, appContext).showShareDialog(shareTitle, shareContent, shareImageUrl, shareTargetUrl, false);

			} else if ("2".equals(status)) {
				Intent intent_order = new Intent(appContext, OrderDetailsActivity.class);
				// The order id is sent under ORDER_ID_EXTRA for OrderDetailsActivity to read.
				intent_order.putExtra(ORDER_ID_EXTRA, successBean.obj.groupBuy.orderId);
				startActivity(intent_order);
			} else if ("3".equals(status) || "4".equals(status)) {
				Intent intent_home = new Intent(appContext, GrouponListActivity.class);
				startActivity(intent_home);
			}
		} else if (view == backButton) {
			finish();
		} else if (view == productLayout){ 
			Intent intent_detail = new Intent(appContext, ProductDetailActivity.class);
			// If no bean has arrived yet, the resulting NullPointerException is caught here and
			// the detail page still opens without either extra.
			try {
				intent_detail.putExtra("EXTRA_GBPID", successBean.obj.groupBuy.groupProduct.gbpid);
				intent_detail.putExtra("EXTRA_ITEM_CODE", successBean.obj.groupBuy.groupProduct.pid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(intent_detail);
			
		}
	}
}
