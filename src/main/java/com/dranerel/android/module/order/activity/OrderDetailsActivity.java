/*
 * Shows one order's details and lets the user pay, cancel, confirm receipt or fix the ID card for
 * it. onResume registers with EventBus and asks OrderApi for the order. The replies come back
 * through the onEvent overloads, chosen by bean type. The order-detail event fills the screen and
 * calls handleOrderStatus, which for statuses of 700 and above also requests logistics; both
 * logistics event types rebuild the tracking list. The action buttons call OrderApi directly or
 * after a confirm dialog, and a successful cancel or close event finishes the activity. State
 * shared across callbacks: orderId from the intent, the last detail bean, gbid, waitHandling and
 * the product count.
 */
package com.dranerel.android.module.order.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.order.manager.OrderApi;
import com.dranerel.lib.module.order.bean.OrderCancelOrder;
import com.dranerel.lib.module.order.bean.OrderCloseOrder;
import com.dranerel.lib.module.order.bean.OrderCreatePreOrder;
import com.dranerel.lib.module.order.bean.OrderGetLogistics;
import com.dranerel.lib.module.order.bean.OrderGetOrderByIdItem;
import com.dranerel.lib.module.order.bean.OrderQueryLogistics;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import com.dranerel.android.template.order.activity.PaySuccessActivity;

/**
 * A single click listener serves every button registered in initViews; onClick dispatches on the
 * view id.
 */
public class OrderDetailsActivity extends ApActivity implements View.OnClickListener {
	private LinearLayout logisticsListView;
	private RelativeLayout backBtnLayout;
	private LinearLayout cutPriceLayout;
	private TextView orderIdTV, orderTimeTV, receiverNameTV, phoneTV, addressTV, statusTV, freightTV, transitInterestTV, orderAmountTV, cancelOrderTV, payNowTV
            ,confirmReceiptTV,totalProductCountTV, totalProductPriceTV, needPayTV
            , companyTV, cutPriceTV, idCardTV;
    private LinearLayout productsView, noReceiveView, idCardErrorView, idCardNullView, completeView, logisticsView;
    private RelativeLayout noPayView;
    private View placeholderView;
    private TextView deleteOrderTV;
    private TextView logisticsOrderTV;
    private TextView noDataTV;
    /**
     * Intent extra keys: onCreate reads ORDER_ID_EXTRA_KEY, and onClick writes the NAME,
     * IS_FROM_ORDER, GBID and ORDER_ID keys into the activities it starts.
     */
    public static final String PID_EXTRA_KEY = "EXTRA_PID";
    public static final String GBID_EXTRA_KEY = "EXTRA_GBID";
    public static final String IS_FROM_ORDER_EXTRA_KEY = "extra_isfrom_order";
    public static final String NAME_EXTRA_KEY = "EXTRA_NAME";
    public static final String ORDER_ID_EXTRA_KEY = "EXTRA_ORDERID";
    /**
     * Read once in onCreate; every OrderApi request and started activity uses this id.
     */
    private String orderId;

	/**
	 * The last successful detail bean. The ID-card branches in onClick and showProductItems read
	 * orderItem.obj, so they need a detail event to have arrived first.
	 */
	private OrderGetOrderByIdItem orderItem;
	private OrderCreatePreOrder preOrder;
	/**
	 * Reset to zero and summed again on each showProductItems call, so repeated detail events do
	 * not double it.
	 */
	private int totalProductCount;

	private TextView idCardErrorTV, idCardNullTV;
	/**
	 * Set by the detail event just before handleOrderStatus reads it.
	 */
	private String waitHandling;
	/**
	 * Overwritten only when the event carries a non-empty gbid, so an earlier value survives a
	 * later empty one.
	 */
	private String gbid;

	private String openPayTypeKey = "OPENPAYTYPE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_activity);
		// Must run before the setText below, because it assigns orderIdTV and every other view
		// field.
		initViews();

		//传递进来的参数
		orderId = getIntent().getStringExtra(ORDER_ID_EXTRA_KEY);
		// The id is shown at once, before the detail reply arrives.
		orderIdTV.setText(orderId);
	}
	
	/**
	 * Binds every view field and registers this activity as click listener for the action views
	 * and the back button.
	 */
	private void initViews(){
		productsView = (LinearLayout)findViewById(R.id.detailProductsView);
		orderIdTV = (TextView)findViewById(R.id.detailOrderIdTV);
		statusTV = (TextView)findViewById(R.id.detailsStatusTV);
		orderTimeTV = (TextView)findViewById(R.id.orderTimeTV);
		receiverNameTV = (TextView)findViewById(R.id.detailNameTV);
		cutPriceTV = (TextView)findViewById(R.id.detailsOrderCutPriceTV);
		idCardTV = (TextView)findViewById(R.id.orderIdCardTV);
		phoneTV = (TextView)findViewById(R.id.detailPhoneTV);
		addressTV = (TextView)findViewById(R.id.orderAddressTV);
		
		freightTV = (TextView)findViewById(R.id.detailsFreightTV);
		transitInterestTV = (TextView)findViewById(R.id.detailsTransitInterestTV);
		orderAmountTV = (TextView)findViewById(R.id.detailsOrderAmountTV);
		needPayTV = (TextView)findViewById(R.id.needPayTV);

        cancelOrderTV = (TextView)findViewById(R.id.cancelOrderTV);
		payNowTV = (TextView)findViewById(R.id.PayNowTV);
        idCardErrorTV = (TextView)findViewById(R.id.idCardErrorTV);
        idCardNullTV = (TextView)findViewById(R.id.idCardNullTV);
		confirmReceiptTV = (TextView)findViewById(R.id.confirmReceiptTV);
		backBtnLayout = (RelativeLayout)findViewById(R.id.backBtn);

		cutPriceLayout = (LinearLayout)findViewById(R.id.cutPreiceLL);
		totalProductCountTV = (TextView)findViewById(R.id.totalProductCountTV);
		totalProductPriceTV = (TextView)findViewById(R.id.totalProductPriceTV);


		noDataTV = (TextView) findViewById(R.id.noDataTV);
		logisticsView = (LinearLayout) findViewById(R.id.logisticsView);
		companyTV = (TextView) findViewById(R.id.companyTV);
		logisticsOrderTV = (TextView) findViewById(R.id.orderTV);
		logisticsListView = (LinearLayout) findViewById(R.id.logisticsLV);

		noReceiveView = (LinearLayout)findViewById(R.id.noReceiveView);
        noPayView = (RelativeLayout)findViewById(R.id.noPayView);
        idCardErrorView = (LinearLayout)findViewById(R.id.idCardErrorView);
        idCardNullView = (LinearLayout)findViewById(R.id.idCardNullView);

		completeView = (LinearLayout)findViewById(R.id.completeView);	//订单交易完成
		deleteOrderTV = (TextView)findViewById(R.id.deleteOrderTV);


        deleteOrderTV.setOnClickListener(this);

        cancelOrderTV.setOnClickListener(this);
        payNowTV.setOnClickListener(this);
        idCardErrorTV.setOnClickListener(this);
        idCardNullTV.setOnClickListener(this);
        confirmReceiptTV.setOnClickListener(this);
        backBtnLayout.setOnClickListener(this);
        cancelOrderTV.setOnClickListener(this);
	}

	/**
	 * Delivered by EventBus only while registered, between onResume and onPause. errCode 0 fills
	 * the screen; any other code shows only errMsg in a toast.
	 */
	public void onEvent(OrderGetOrderByIdItem bean){
		if(bean.errCode == 0){
			orderItem = bean;
			if(!TextUtils.isEmpty(bean.obj.gbid)){
				gbid = bean.obj.gbid;
			}
			waitHandling = bean.obj.waithandling;
			// Must follow the waitHandling assignment, because handleOrderStatus uses it to pick
			// the ID-card views.
			handleOrderStatus(bean.obj.status);

			// createtime must be a numeric string; otherwise Long.parseLong throws
			// NumberFormatException.
			String time = MoneyFormatter.formatTime(Long.parseLong(bean.obj.createtime));
			orderTimeTV.setText(time);

			receiverNameTV.setText(bean.obj.rname);
			idCardTV.setText(MoneyFormatter.maskIdCard(bean.obj.idcard));
			phoneTV.setText(bean.obj.rphone);


			// Each address part defaults to "" so a missing part adds nothing. Example: province
			// "P", city null, district "D", address "A" gives "PDA".
			String mPrivince="";
            String mCity="";
            String mDistrict="";
            String mReceiverAddress="";
            if(!TextUtils.isEmpty(bean.obj.province)){
                mPrivince=bean.obj.province;
            }
            if(!TextUtils.isEmpty(bean.obj.city)){
                mCity=bean.obj.city;
            }
            if(!TextUtils.isEmpty(bean.obj.district)){
                mDistrict=bean.obj.district;
            }
            if(!TextUtils.isEmpty(bean.obj.address)){
                mReceiverAddress=bean.obj.address;
            }

            addressTV.setText(mPrivince + mCity + mDistrict + mReceiverAddress);
			statusTV.setText(bean.obj.statusname);


			String realAmount = MoneyFormatter.formatMoney(bean.obj.totalfee);//未减掉优惠券
			String freight = MoneyFormatter.formatMoney(bean.obj.postfee);
			String transitInterest = MoneyFormatter.formatMoney(bean.obj.ppatfee);

			// The amount to pay comes from realvalue; the order amount comes from ftotalfee.
			String needPay = MoneyFormatter.formatMoney(bean.obj.realvalue);
			String orderAmount = MoneyFormatter.formatMoney(bean.obj.ftotalfee);


			freightTV.setText(freight);
			transitInterestTV.setText(transitInterest);
			orderAmountTV.setText(orderAmount);

			// Only the exact string "0" hides the coupon row; any other value, including "0.00",
			// is formatted and shown. The row is never made visible again here.
			if("0".equals(bean.obj.couponTotalFee)){
				cutPriceLayout.setVisibility(View.GONE);
			}else{
				String cutPrice = MoneyFormatter.formatMoney(bean.obj.couponTotalFee);
				cutPriceTV.setText(cutPrice);
			}
			needPayTV.setText(needPay);
			// The product total shows the totalfee amount, before the coupon is taken off.
			totalProductPriceTV.setText(realAmount);
			showProductItems();
			// Must run after showProductItems, which computes the count. Appending "" passes a
			// String, because TextView.setText(int) would treat the number as a resource id.
			totalProductCountTV.setText(totalProductCount + "");
		}else{
			ToastUtil2.show(appContext, bean.errMsg);
		}
	}

	/**
	 * Rebuilds the tracking list from bean.obj.list. Unlike the OrderGetLogistics handler below,
	 * it does not call dismissLoading.
	 */
	public void onEvent(final OrderQueryLogistics bean) {
		if (bean.errCode == 0) {
			// Clearing first keeps entries from piling up, because each onResume reloads the
			// detail and may query logistics again.
			logisticsListView.removeAllViews();

			ArrayList<OrderQueryLogistics.LogisticsInfo> info = bean.obj.list;
			for (int i = 0; i < info.size(); i++) {
				View inflate = View.inflate(this, R.layout.order_get_logistics_item, null);
				ImageView image = (ImageView) inflate.findViewById(R.id.imageIV);
				TextView addressTV = (TextView) inflate.findViewById(R.id.address);
				TextView timeTV = (TextView) inflate.findViewById(R.id.time);

                addressTV.setText(bean.obj.list.get(i).context);
                timeTV.setText(bean.obj.list.get(i).ftime);
				// Only the first entry gets the current-step icon, zero padding and brown text;
				// the others keep the item layout's defaults.
				if (i == 0) {
					image.setImageResource(R.mipmap.ic_user_order_logistics_current);
                    image.setPadding(0, 0, 0, 0);
					addressTV.setTextColor(getResources().getColor(R.color.common_brown));
					timeTV.setTextColor(getResources().getColor(R.color.common_brown));
				}

				logisticsListView.addView(inflate);
			}
		} else if (bean.errCode == 10086) {
			ToastUtil2.show(appContext, getString(R.string.text_network_error));
		} else {
			noDataTV.setVisibility(View.VISIBLE);
		}

		// The company and tracking number are shown whenever obj, type and num are all non-null,
		// even if errCode was non-zero. The number is underlined through Html.fromHtml.
		if (null != bean.obj && null != bean.obj.type && null != bean.obj.num) {
			companyTV.setText(bean.obj.type);
			logisticsOrderTV.setText(Html.fromHtml("<u>" + bean.obj.num + "</u>"));
			logisticsOrderTV.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onClick(View view) {
					// The android.content ClipboardManager needs API 11, hence the HONEYCOMB
					// target. The trimmed number is copied.
					ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(bean.obj.num.trim());
					ToastUtil2.show(appContext, appContext.getString(R.string.user_order_logistics_copy_order));
				}
			});
		}
	}

	public void onEvent(final OrderGetLogistics bean) {
		if (bean.errCode == 0) {
			logisticsListView.removeAllViews();

			// Each entry of this raw list is read through toString().
			ArrayList info = bean.obj.info;
			for (int i = 0; i < info.size(); i++) {
				View inflate = View.inflate(this, R.layout.order_get_logistics_item, null);
				ImageView image = (ImageView) inflate.findViewById(R.id.imageIV);
				TextView addressTV = (TextView) inflate.findViewById(R.id.address);
				TextView timeTV = (TextView) inflate.findViewById(R.id.time);

				// Each entry must contain "###": the part before it is the time and the part after
				// it is the text. Example: "t1###depot" sets time "t1" and address "depot".
				// Without the separator, split[1] is out of range.
				String[] split = info.get(i).toString().split("###");
				addressTV.setText(split[1]);
				timeTV.setText(split[0]);
				if (i == 0) {
					image.setImageResource(R.mipmap.ic_user_order_logistics_current);
					image.setPadding(0, 0, 0, 0);
					addressTV.setTextColor(getResources().getColor(R.color.common_brown));
					timeTV.setTextColor(getResources().getColor(R.color.common_brown));
				}

				logisticsListView.addView(inflate);
			}
		} else if (bean.errCode == 10086) {
			ToastUtil2.show(appContext, getString(R.string.text_network_error));
		} else {
			noDataTV.setVisibility(View.VISIBLE);
		}

		if (null != bean.obj && null != bean.obj.type && null != bean.obj.num) {
			companyTV.setText(bean.obj.type);
			logisticsOrderTV.setText(Html.fromHtml("<u>" + bean.obj.num + "</u>"));
			logisticsOrderTV.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@Override
				public void onClick(View view) {
					ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(bean.obj.num.trim());
					ToastUtil2.show(appContext, appContext.getString(R.string.user_order_logistics_copy_order));
				}
			});
		}

		// Runs on every path, after the list and the tracking number are handled.
		dismissLoading();
	}

	/**
	 * Reply to cancelOrder. dismissLoading clears the progress shown by the cancel dialog. On
	 * success a prompt is shown and the screen closes.
	 */
	public void onEvent(OrderCancelOrder bean){
		dismissLoading();
		if(bean.errCode == 0){
			ToastUtil2.show(appContext, getString(R.string.user_order_cancel_prompt));
			finish();
		}else if(bean.errCode == 10086){
			ToastUtil2.show(appContext, getString(R.string.text_network_error));
		}else{
			ToastUtil2.show(appContext, bean.errMsg);
		}
	}

	/**
	 * On success this shows the receipt-confirmed prompt and closes the screen; failures are
	 * handled the same way as for cancel.
	 */
	public void onEvent(OrderCloseOrder bean){
		dismissLoading();
		if(bean.errCode == 0){
			ToastUtil2.show(appContext, getString(R.string.user_order_confirm_receipt_prompt));
			finish();
		}else if(bean.errCode == 10086){
			ToastUtil2.show(appContext, getString(R.string.text_network_error));
		}else{
			ToastUtil2.show(appContext, bean.errMsg);
		}
	}

	/**
	 * A successful pre-order bean is only stored in preOrder; failures are toasted.
	 */
	public void onEvent(OrderCreatePreOrder bean){
		dismissLoading();
		if(bean.errCode == 0){
			preOrder = bean;
		}else if(bean.errCode == 10086){
			ToastUtil2.show(appContext, getString(R.string.text_network_error));
		}else{
			ToastUtil2.show(appContext, bean.errMsg);
		}
	}

	/**
	 * 订单收货的时候提示操作
	 * */
	private void showConfirmReceiptDialog(final String orderid){
		// The confirm button shows a progress message and then requests confirmReceipt. The
		// progress is cleared when the reply event calls dismissLoading.
		AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
		dialog.setTitle(R.string.text_notify);
		dialog.setMessage(R.string.user_order_confirm_receipt_prompt2);
		dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoadingMessage(getString(R.string.common_progress_title));
				OrderApi.getInstance(appContext.getApplicationContext()).confirmReceipt(orderid);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Same flow as the receipt dialog, but the confirm button calls cancelOrder, whose reply
	 * arrives as OrderCancelOrder.
	 */
	private void showCancelOrderDialog(final String orderid){
		AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
		dialog.setTitle(R.string.user_order_cancel_prompt_title);
		dialog.setMessage(R.string.user_order_cancel_prompt_content);
		dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showLoadingMessage(getString(R.string.common_progress_title));
				OrderApi.getInstance(appContext.getApplicationContext()).cancelOrder(orderid);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.backBtn: //back
				finish();
				break;
			case R.id.confirmReceiptTV:
				showConfirmReceiptDialog(orderId);
				break;
			// Reads orderItem.obj.rname, so this branch depends on a loaded detail. Request code
			// 100 is used, as for every child started here.
			case R.id.idCardErrorTV:
				//身份证填写并且提交，跳转到填写认证信息界面
				Intent intent_fill_IDCard = new Intent(appContext, PaySuccessActivity.class);
				intent_fill_IDCard.putExtra(NAME_EXTRA_KEY, orderItem.obj.rname);
				intent_fill_IDCard.putExtra(IS_FROM_ORDER_EXTRA_KEY, true);
				intent_fill_IDCard.putExtra(ORDER_ID_EXTRA_KEY, orderId);
				startActivityForResult(intent_fill_IDCard, 100);
				break;
			case R.id.idCardNullTV:
				Intent intent_fill_IDCard_null = new Intent(appContext, PaySuccessActivity.class);
				intent_fill_IDCard_null.putExtra(NAME_EXTRA_KEY, orderItem.obj.rname);
				intent_fill_IDCard_null.putExtra(IS_FROM_ORDER_EXTRA_KEY, true);
				// gbid is passed on only if it parses to a number above zero. A non-numeric gbid
				// makes Integer.parseInt throw.
				if(!TextUtils.isEmpty(gbid) && Integer.parseInt(gbid) > 0){
					intent_fill_IDCard_null.putExtra(GBID_EXTRA_KEY, gbid);
				}
				intent_fill_IDCard_null.putExtra(ORDER_ID_EXTRA_KEY, orderId);
				startActivityForResult(intent_fill_IDCard_null, 100);
				break;
			// Opens the payment screen for this order, with the same gbid rule as the ID-card
			// branch.
			case R.id.PayNowTV:
				Intent intent = new Intent(this, PayFromOrderActivity.class);
				intent.putExtra(ORDER_ID_EXTRA_KEY, orderId);
				if(!TextUtils.isEmpty(gbid) && Integer.parseInt(gbid) > 0){
					intent.putExtra(GBID_EXTRA_KEY, gbid);
				}
				startActivityForResult(intent, 100);
				break;
			case R.id.cancelOrderTV:
				showCancelOrderDialog(orderId);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests resultCode, not requestCode: any child returning result code 100 also closes this
		// screen.
		if(resultCode == 100){
			finish();
		}
	}

	/**
	 * An empty status does nothing. Example: status "800" queries logistics and shows the
	 * logistics section but matches no switch case, while "100" shows only the unpaid view. Views
	 * are only ever made visible here, never hidden.
	 */
	private void handleOrderStatus(String statusid) {
		if (!TextUtils.isEmpty(statusid)) {
			int statusId = Integer.parseInt(statusid);
			if(statusId >= 700) {
				OrderApi.getInstance(appContext.getApplicationContext()).queryLogistics(orderId);
				logisticsView.setVisibility(View.VISIBLE);
			}
			// 100 shows the unpaid actions and 700 shows the receive actions; other statuses add
			// no action view.
			switch (statusId) {
                case 100:
                    noPayView.setVisibility(View.VISIBLE);
                    break;
				case 700:
					noReceiveView.setVisibility(View.VISIBLE);
					break;
			}

			Logger.debug("waithandling = " + waitHandling);
			// At most one ID-card view appears: IDCARD_ERROR for an ID card that needs correcting,
			// IDCARD_NULL for a missing one.
			if(!TextUtils.isEmpty(waitHandling) && "IDCARD_ERROR".equals(waitHandling)){
				idCardErrorView.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(waitHandling) && "IDCARD_NULL".equals(waitHandling)){
				idCardNullView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Inflates one row per order item and sums the quantities into totalProductCount. Example:
	 * items with num "2" and "3" give 5.
	 */
	private void showProductItems(){
		productsView.removeAllViews();
		totalProductCount = 0;
		for(int i = 0;i<orderItem.obj.items.size();i++){
			View productView = View.inflate(this,R.layout.order_detail_item, null);
			final OrderGetOrderByIdItem.ItemInfo itemInfo = orderItem.obj.items.get(i);
			TextView productNameTV = (TextView)productView.findViewById(R.id.orderquerybymoreitem_order_name);
			TextView unitPriceTV = (TextView)productView.findViewById(R.id.orderquerybymoreitem_order_money_yuan);
			TextView buyCountTV = (TextView)productView.findViewById(R.id.orderquerybymoreitem_order_num);
			SimpleDraweeView productIV = (SimpleDraweeView)productView.findViewById(R.id.orderquerybymoreitem_image);

			SimpleDraweeView tagIV = (SimpleDraweeView) productView.findViewById(R.id.tagIV);

			productIV.setAspectRatio(1f);
			String imageUrl = itemInfo.logourl;
			ImageLoader.displayImage(productIV, imageUrl);

			// The tag shows when otype is "3" or gbid parses to a number above zero. The result is
			// the same for every row.
			if("3".equals(orderItem.obj.otype)
					|| (!TextUtils.isEmpty(orderItem.obj.gbid) && Integer.parseInt(orderItem.obj.gbid) > 0)){
				tagIV.setVisibility(View.VISIBLE);
			}else{
				tagIV.setVisibility(View.GONE);
			}

			productNameTV.setText(itemInfo.name);
			String transPrice = MoneyFormatter.formatMoney(itemInfo.price);
			unitPriceTV.setText(transPrice);
			buyCountTV.setText(itemInfo.num);

            // num must be a numeric string, or Integer.parseInt throws.
            int productNum=Integer.parseInt(itemInfo.num);
			totalProductCount += productNum;

			productView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(appContext.getApplicationContext(), ProductDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("EXTRA_ITEM_CODE", itemInfo.pid);
					// EXTRA_GBPID is added only when gbpid parses to a number above zero; the item
					// code always goes in the bundle.
					if(!TextUtils.isEmpty(orderItem.obj.gbpid) && Integer.parseInt(orderItem.obj.gbpid) > 0){
						intent.putExtra("EXTRA_GBPID", orderItem.obj.gbpid);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			productsView.addView(productView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means events that arrive while paused are
		// not delivered to this screen.
		EventBus.getDefault().register(this);
		// Requested on every resume, so returning from a child activity refreshes the whole
		// screen.
		OrderApi.getInstance(appContext.getApplicationContext()).queryOrderDetail(null,orderId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
}
