/*
 * Shows the user's shipping addresses in a list, either to manage them or to pick one and hand it
 * back to the caller. While resumed, the screen is registered with EventBus and asks AddressApi
 * for every address. The replies arrive as BeanAllAddrResponse, BeanSetDefaultAddrResponse and
 * BeanDeleteAddrResult events, which refill or update the adapter. The inner adapter binds each
 * AddrInfo and shows or hides edit controls from the item's isEdit flag. It also wires the row
 * taps for set-default, edit, delete and pick. The outer selectedPosition is set while binding the
 * row whose aid matches the one passed in, and returnResult uses it on back navigation.
 */
package com.dranerel.android.template.addr.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanAllAddrResponse;
import com.dranerel.android.template.bean.BeanAllAddrResponse.AddrInfo;
import com.dranerel.android.template.bean.BeanDeleteAddrResult;
import com.dranerel.android.template.bean.BeanSetDefaultAddrResponse;
import com.dranerel.framework.api.service.AddressApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends ApActivity implements OnClickListener {
	/**
	 * Its value is compared with ACTION_PICK, ACTION_MANAGE, ENTER_FROM_CENTER and ENTER_FROM_PAY
	 * in initView, convert and returnResult.
	 */
	public static final String EXTRA_ACTION = "enter_action";
	/**
	 * Aid to highlight in any mode other than management; empty or absent means no row is
	 * highlighted.
	 */
	public static final String EXTRA_AID = "enter_aid";
	/** 选择地址并返回结果 */
	public static final String ACTION_PICK = "1";
	/** 地址管理 */
	public static final String ACTION_MANAGE = "0";

	/**
	 * Further values of EXTRA_ACTION, each giving its own result code in returnResult.
	 */
	public static final String ENTER_FROM_CENTER = "enter_from_center";
	public static final String ENTER_FROM_PAY = "enter_from_pay";

	private TextView noDataText;
	private RelativeLayout backBtn;
	private View addBtn;
	private TextView titleText;
	private TextView editText;
	private AddressAdapter adapter;
	private ListView addressList;
	private String enterAction;
	private String enterAid;
	private List<BeanAllAddrResponse.AddrInfo> addresses;

	/**
	 * True while rows show edit controls; starts true in management mode and is flipped by the
	 * edit toggle otherwise.
	 */
	private boolean editMode;
	/**
	 * -1 means no bound row matched enterAid yet; every list reload resets it before the rows are
	 * rebound.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enterAction = getIntent().getStringExtra(EXTRA_ACTION);
		enterAid = getIntent().getStringExtra(EXTRA_AID);
		setContentView(R.layout.address_activity);
		enableSwipe();
		initView();
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration here pairs with unregistration in onPause, and the list reloads on every
		// resume, so changes made in the add or update screens show on return.
		EventBus.getDefault().register(this);
		showLoadingDialog();
		getAllAddress(); // 获取地址
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		noDataText = (TextView) findViewById(R.id.addNoDataTV);
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		addBtn = findViewById(R.id.addBtn);
		titleText = (TextView) findViewById(R.id.titleTV);
		editText = (TextView) findViewById(R.id.editTV);

		backBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		editText.setOnClickListener(this);

		// In management mode the edit controls are on from the start, so the toggle is hidden and
		// stays reachable only in the other modes.
		if (ACTION_MANAGE.equals(enterAction)) {
			editMode = true;
			editText.setVisibility(View.GONE);
			titleText.setText(getString(R.string.user_shipping_address_title));
		} else {
			titleText.setText(getString(R.string.address_judge_address));
		}
	}

	private void initList() {
		addresses = new ArrayList<>();
		adapter = new AddressAdapter(context, R.layout.address_list_item);
		addressList = (ListView) findViewById(R.id.getAllAddrListLV);
		addressList.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no highlighted row, row 0 is reported; in pick mode returnResult sets nothing
			// when the list is empty. The key still goes to super, which handles the close itself.
			if (selectedPosition == -1) {
				returnResult(0);
			} else {
				returnResult(selectedPosition);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		if (view == backBtn) {
			if (selectedPosition == -1) {
				returnResult(0);
			} else {
				returnResult(selectedPosition);
			}
			finish();
		} else if (view == addBtn) {
			Intent intent = new Intent(this, AddressAddActivity.class);
			startActivity(intent);
		} else if (view == editText) {
			// Each item gets the opposite of the current editMode before editMode flips. Example:
			// editMode false sets every isEdit true, shows the confirm label and leaves editMode
			// true.
			for (int i = 0; i < adapter.getCount(); i++) {
				((AddrInfo) adapter.getItem(i)).isEdit = !editMode;
			}
			editText.setText(editMode ? getString(R.string.user_address_edit) : getString(R.string.user_address_ok));
			adapter.notifyDataSetChanged();
			editMode = !editMode;
		}
	}

	public void onEvent(BeanAllAddrResponse bean) {
		Logger.log("BeanAllAddrResponse:" + bean.data);
		dismissLoadingDialog();
		if (bean.isSuccessCode()) {
			noDataText.setVisibility(View.GONE);
			// Reloaded items take the current editMode, so a reload while editing keeps the edit
			// controls visible.
			addresses = bean.data;
			selectedPosition = -1;
			if (addresses != null && addresses.size() > 0) {
				for (int i = 0; i < addresses.size(); i++) {
					addresses.get(i).isEdit = editMode;
				}
			}
			adapter.replaceAll(addresses);
		} else {
			ToastUtil2.show(context, getString(R.string.text_network_error));
		}
		// Runs after success and failure alike, so a failed first load shows the empty message as
		// well as the toast.
		if (adapter.getCount() <= 0) {
			adapter.clear();
			adapter.notifyDataSetChanged();
			noDataText.setText(getString(R.string.user_my_address_empty));
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	/** 设置默认地址 */
	public void onEvent(BeanSetDefaultAddrResponse bean) {
		Logger.log("BeanSetDefaultAddrResponse:" + bean.data);
		if (bean != null) {
			if (bean.isSuccessCode()) {
				if (bean.data.result) {
					// bean.extra is read as the row position. That row becomes "Y" and every other
					// row "N", which updates the list locally without a reload.
					int position = (Integer) bean.extra;
					for (int i = 0; i < adapter.getCount(); i++) {
						if (i == position) {
							((AddrInfo) adapter.getItem(i)).isdefault = "Y";
						} else {
							((AddrInfo) adapter.getItem(i)).isdefault = "N";
						}
					}
					adapter.notifyDataSetChanged();
				}
			} else if (bean.isErrorCode()) {
				ToastUtil2.showMessage(context, getString(R.string.network_error));
			} else {
				if (!TextUtils.isEmpty(bean.desc)) {
					ToastUtil2.showMessage(context, bean.desc);
				}
			}
		}
	}

	/** 删除地址 */
	public void onEvent(BeanDeleteAddrResult bean) {
		Logger.log("BeanSetDefaultAddrResponse:" + bean.data);
		if (bean != null) {
			if (bean.isSuccessCode()) {
				if (bean.data.result) {
					// A successful delete reloads the whole list. The loading dialog shown in
					// showDeleteDialog is then dismissed by the BeanAllAddrResponse handler, while
					// the failure branches below dismiss it themselves.
					getAllAddress();
				}
			} else if (bean.isErrorCode()) {
				dismissLoadingDialog();
				ToastUtil2.showMessage(context, getString(R.string.network_error));
			} else {
				dismissLoadingDialog();
				if (!TextUtils.isEmpty(bean.desc)) {
					ToastUtil2.showMessage(context, bean.desc);
				}
			}
		}
	}

	private void getAllAddress() {
		AddressApi.initService().getAllAddr();
	}

	private void setDefaultAddress(String aid, int position) {
		AddressApi.initService().setDefaultAddr(aid, position);
	}

	private void deleteAddress(String aid) {
		AddressApi.initService().deleteAddr(aid);
	}

	/**
	 * Returns true when a result was set. In pick mode it returns receiver + "###" + phone
	 * (receiver "A" and phone "123" give "A###123"), the ID card and the aid, with code 0, but
	 * only for a position below the item count. The center mode uses RESULT_OK with flag
	 * "success", the pay mode uses code 145, and any other mode sets nothing and returns false.
	 */
	private boolean returnResult(int position) {
		if (ACTION_PICK.equals(enterAction)) {
			if (position < adapter.getCount()) {
				Intent data = new Intent();
				data.putExtra("From", "ADDR_LIST");
				data.putExtra("user", ((AddrInfo) adapter.getItem(position)).receiver + "###"
						+ ((AddrInfo) adapter.getItem(position)).receiverPhone);
				data.putExtra("receiverIdcard", ((AddrInfo) adapter.getItem(position)).receiverIdcard);
				data.putExtra("aid", ((AddrInfo) adapter.getItem(position)).aid);
				setResult(0, data);
				return true;
			}
		} else if (ENTER_FROM_CENTER.equals(enterAction)) {
			Intent intent = new Intent();
			intent.putExtra("flag", "success");
			setResult(RESULT_OK, intent);
			return true;
		} else if (ENTER_FROM_PAY.equals(enterAction)) {
			Intent intent = new Intent();
			setResult(145, intent);
			return true;
		}
		return false;
	}

	/**
	 * Only the positive button is handled: it shows the loading dialog and sends the delete, and
	 * the outcome arrives as a BeanDeleteAddrResult event.
	 */
	private void showDeleteDialog(final String aid) {
		final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(R.string.text_notify)
				.setTitleGravity(Gravity.CENTER).setMessage(R.string.address_delete).setMessageGravity(Gravity.CENTER)
				.setCancelable(true).setPositiveButton(R.string.text_confirm)
				.setNegativeButton(R.string.text_cancel).setCanceledOnTouchOutside(true).create();
		dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
			@Override
			public void onDialogClick(int tag, int button, Dialog dialog1) {
				if (button == DialogInterface.BUTTON_POSITIVE) {
					showLoadingDialog();
					deleteAddress(aid);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Its own selectedPosition shadows the activity's field; a row tap writes it, but convert
	 * never reads it.
	 */
	class AddressAdapter extends BaseListAdapter<AddrInfo> {
		private int selectedPosition = 0;

		public AddressAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		protected void convert(ViewHolder helper, AddrInfo item) {
			helper.setText(R.id.itemNameTV, item.receiver);

			String mobile = item.receiverPhone;
			// Keeps the first three characters and everything from index 7 on, so "12345678901"
			// shows as "123****8901"; a phone shorter than 7 characters makes substring throw.
			String firstSubstring = mobile.substring(0, 3);
			String lastSubstring = mobile.substring(7);
			StringBuilder builderAddress = new StringBuilder();
			builderAddress.append(firstSubstring);
			builderAddress.append("****");
			builderAddress.append(lastSubstring);
			helper.setText(R.id.itemPhoneTV, builderAddress.toString());

			builderAddress.setLength(0); // 清除
			builderAddress.append(item.receiverProvince);
			builderAddress.append(item.receiverCity);

			// The null district is replaced inside the item itself, so StringBuilder appends
			// nothing instead of "null"; province and city get no such guard.
			if (item.receiverDistrict == null) {
				item.receiverDistrict = "";
			}
			builderAddress.append(item.receiverDistrict);
			builderAddress.append(item.receiverAddress);
			helper.setText(R.id.itemAddressDetailsTV, builderAddress.toString());

			// In edit mode every control shows and the row gets horizontal padding only. Outside
			// edit mode, only the default row keeps its label bar, and other rows get 10dp
			// vertical padding in its place.
			if (item.isEdit) {
				helper.setVisible(R.id.editTV, true);
				helper.setVisible(R.id.delTV, true);
				helper.setVisible(R.id.isDefaultCB, true);
				helper.setVisible(R.id.setDefaultTV, true);
				helper.setVisible(R.id.itemEditView, true);
				helper.getView(R.id.itemContentView).setPadding(DensityUtil.dip2px(AddressActivity.this.context, 15.0F), 0,
						DensityUtil.dip2px(AddressActivity.this.context, 15.0F), 0);
			} else {
				helper.setVisible(R.id.editTV, false);
				helper.setVisible(R.id.delTV, false);
				helper.setVisible(R.id.isDefaultCB, false);
				if ("Y".equals(item.isdefault)) {
					helper.setVisible(R.id.setDefaultTV, true);
					helper.setVisible(R.id.itemEditView, true);
					helper.getView(R.id.itemContentView).setPadding(DensityUtil.dip2px(AddressActivity.this.context, 15.0F), 0,
							DensityUtil.dip2px(AddressActivity.this.context, 15.0F), 0);
				} else {
					helper.setVisible(R.id.setDefaultTV, false);
					helper.setVisible(R.id.itemEditView, false);
					helper.getView(R.id.itemContentView).setPadding(DensityUtil.dip2px(AddressActivity.this.context, 15.0F),
							DensityUtil.dip2px(AddressActivity.this.context, 10.0F),
							DensityUtil.dip2px(AddressActivity.this.context, 15.0F),
							DensityUtil.dip2px(AddressActivity.this.context, 10.0F));
				}
			}

			// 非地址管理模式时，高亮显示传入的地址
			if (!ACTION_MANAGE.equals(enterAction)) {
				// The matching row is highlighted and its position is stored in the activity's
				// selectedPosition. The value is therefore only known once that row has been
				// bound.
				if (!TextUtils.isEmpty(enterAid) && enterAid.equals(item.aid)) {
					helper.setBackgroundRes(R.id.getAllAddrLN, R.drawable.bg_address_select);
					helper.setVisible(R.id.selectIV, true);
					AddressActivity.this.selectedPosition = helper.getPosition();
					Logger.log("DRANEREL", "position = " + helper.getPosition());
				} else {
					helper.setBackgroundRes(R.id.getAllAddrLN, R.drawable.bg_address_white);
					helper.setVisible(R.id.selectIV, false);
				}
			}

			CheckBox isDefaultCB = (CheckBox) helper.getView(R.id.isDefaultCB);
			// A default row's label uses colour BC4 in edit mode and BC1 otherwise; non-default
			// rows always use BC5.
			if ("Y".equals(item.isdefault)) {
				isDefaultCB.setChecked(true);
				helper.setText(R.id.setDefaultTV, getString(R.string.address_is_default));
				if (item.isEdit) {
					helper.setTextColorRes(R.id.setDefaultTV, R.color.base_color_BC4);
				} else {
					helper.setTextColorRes(R.id.setDefaultTV, R.color.base_color_BC1);
				}

			} else if ("N".equals(item.isdefault)) {
				isDefaultCB.setChecked(false);
				helper.setText(R.id.setDefaultTV, getString(R.string.address_set_default));
				helper.setTextColorRes(R.id.setDefaultTV, R.color.base_color_BC5);
			}

			// This and the checkbox below do the same thing. Tapping a row that is already the
			// default sends nothing, and the row position sent here is what the set-default
			// handler reads back from bean.extra.
			helper.setOnClickListener(R.id.isDefaultRL, new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!"Y".equals(item.isdefault)) {
						setDefaultAddress(item.aid, helper.getPosition());
					}
				}
			});

			helper.setOnClickListener(R.id.isDefaultCB, new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!"Y".equals(item.isdefault)) {
						setDefaultAddress(item.aid, helper.getPosition());
					}
				}
			});

			helper.setOnClickListener(R.id.itemEditView, new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), AddressUpdateActivity.class);
					// The aid is parsed as a Long, so a non-numeric aid throws
					// NumberFormatException; the ID card state is true only when both sides are
					// non-empty.
					intent.putExtra("EXTRA_AID", Long.valueOf(item.aid));
					intent.putExtra("EXTRA_IDCARD_STATE",
							!TextUtils.isEmpty(item.idcardFrontSide) && !TextUtils.isEmpty(item.idcardBackSide));
					startActivity(intent);
				}
			});

			helper.setOnClickListener(R.id.itemContentView, new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap records the selection in the adapter and closes the screen only when
					// returnResult set a result, so in management mode the screen stays open.
					int position = helper.getPosition();

					if (adapter != null && position < adapter.getCount()) {
						try {
							adapter.setSelectedPosition(position);
							adapter.notifyDataSetChanged();
							if (returnResult(position)) {
								finish();
							}
						} catch (Exception e) {
						}
					}
				}
			});

			helper.setOnClickListener(R.id.delTV, new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Outside management mode the last remaining address cannot be deleted; a
					// toast is shown instead of the confirm dialog.
					if (AddressAdapter.this.getCount() <= 1 && !ACTION_MANAGE.equals(enterAction)) {
						ToastUtil2.show(AddressActivity.this.context, getString(R.string.address_delete_lastOne));
					} else {
						showDeleteDialog(item.aid);
					}
				}
			});
		}
	}
}
