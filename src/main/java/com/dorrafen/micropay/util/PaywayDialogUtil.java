/*
 * Builds and shows a payment-method choice dialog for a BaseActivity. The location key picks the
 * item list given to the AlertDialog.Builder and the click handler that reacts to it. An account
 * choice loads view 21. An NFC choice either resumes the current view or sets an application tag
 * and loads view 23. When the dialog shows, its list adapter is wrapped so each row is restyled as
 * centred blue text at size 16 and 128 pixels tall, with every other adapter call passed to the
 * original adapter.
 */
package com.dorrafen.micropay.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

public class PaywayDialogUtil {

	/**
	 * The showPaywayDialog switch compares against these constants' string values, not their
	 * names, so callers must pass exactly these strings.
	 */
	public static final String ONLY_ACCOUNT = "only_account";

	public static final String ONLY_NFC = "onley_nfc";

	public static final String DOUBLE_PAY_WAY = "double_pay_way";

	/**
	 * This variant passes isMember as false, so the NFC-only choice always takes the path that
	 * loads view 23.
	 */
	public static void showPaywayDialog(final BaseActivity mContext, String location, final BaseView baseView){
		PaywayDialogUtil.showPaywayDialog(mContext, location, false, baseView);
	}


	public static void showPaywayDialog(final BaseActivity mContext, String location, final boolean isMember, final BaseView baseView){
		final SDKApplication mYjApp = SDKApplication.getInstance();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		// A null location throws NullPointerException in this string switch. An unknown key
		// matches no case, so the builder gets no items.
		switch (location) {

			case ONLY_ACCOUNT:

				builder.setItems(new CharSequence[]{"易极付账户支付", "取消"},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into the item array. The last index, the cancel
							// entry, falls to default and does nothing beyond the dialog's own
							// dismissal on item click.
							switch (which) {
								case 0:
									BaseViewManager.
										loadView(mContext, 21);
									break;
								default:
									break;
							}
						}
					});
				break;
			case ONLY_NFC:
				builder.setItems(new CharSequence[]{"NFC支付", "取消"},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									// If the application tag reads "true", NFC counts as switched
									// off, so a toast is shown and nothing is loaded.
									if(mYjApp.getTag("nfc_not_open").equals("true")){
										baseView.showToast("该设备未开启NFC，请开启NFC功能");
										return;
									}
									// Members stay on the current view: the dialog is dismissed,
									// is_use_nfc is set, and onResume is called directly so the
									// view runs its resume code after the flag is set.
									if(isMember){
										dialog.dismiss();
										BaseView readCardView = mContext.getCurrentView();
										mYjApp.setTag("is_use_nfc",true);
										readCardView.onResume();
									}else{
									mYjApp.setTag("complete_user_info", true);
									BaseViewManager.
										loadView(mContext, 23);
									}
									break;

								default:
									break;
							}
						}
					});

				break;
			case DOUBLE_PAY_WAY:
				builder.setItems(new CharSequence[]{"易极付账户支付", "NFC支付", "取消"},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									BaseViewManager.
										loadView(mContext, 21);
									break;
								case 1:
									// This repeats the NFC-off check from the NFC-only case. There
									// is no member branch here, so an NFC choice always sets
									// complete_user_info and loads view 23.
									if(mYjApp.getTag("nfc_not_open").equals("true")){
										baseView.showToast("该设备未开启NFC，请开启NFC功能");
										return;
									}
									mYjApp.setTag("complete_user_info", true);
									BaseViewManager.
										loadView(mContext, 23);
									break;
								default:
									break;
							}
						}
					});
				break;
		}
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		@Override
		public void onShow(DialogInterface iface) {
		// This runs in onShow, after the dialog has built its list view, so the adapter already
		// holds the item rows.
		ListView lv = ((AlertDialog) iface).getListView();
		final ListAdapter originalAdapter = lv.getAdapter();
		ListAdapter adapter = new ListAdapter() {
            @Override
            public int getCount() {
                return originalAdapter.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is cast to TextView, which holds only while the builder's item layout
                // is a plain TextView. 128 is a height in pixels, and the colour is an opaque ARGB
                // value.
                View view = originalAdapter.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(16);
                tv.setTextColor(0xff2a90ee);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tv.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, 128));
                return view;
            }

            @Override
            public long getItemId(int position) {
                return originalAdapter.getItemId(position);
            }

            @Override
            public Object getItem(int position) {
                return originalAdapter.getItem(position);
            }

            @Override
            public boolean hasStableIds() {
                return originalAdapter.hasStableIds();
            }

            @Override
            public boolean areAllItemsEnabled() {
                return originalAdapter.areAllItemsEnabled();
            }

            @Override
            public boolean isEnabled(int position) {
                return originalAdapter.isEnabled(position);
            }

            @Override
            public int getItemViewType(int position) {
                return originalAdapter.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                return originalAdapter.getViewTypeCount();
            }

            @Override
            public boolean isEmpty() {
                return originalAdapter.isEmpty();
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // Observers are registered on the original adapter so its data changes still reach
                // the ListView.
                originalAdapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                originalAdapter.unregisterDataSetObserver(observer);
            }
        };
    lv.setAdapter(adapter);
		}});
        // Touches outside the dialog are ignored, so only an item tap or back closes it.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        lp.verticalMargin = 0.5f;

        dialog.show();
	}

}
