/*
 * Shows a bottom popup that asks for an ID card number for an order, checks it, and passes it to a
 * listener. show stores the order id and receiver name, builds the popup over the order_confirm
 * view and dims the activity window. Closing the popup, whether through dismiss or a touch
 * outside, restores full opacity and calls onDismissed. The continue button runs three checks in
 * order and calls onSubmit only if all of them pass. show must run before onClick or dismiss,
 * because it creates idEditText and popupWindow.
 */
package com.dranerel.android.template.order.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.ValidateUtil;
import com.dranerel.framework.widget.view.ToastUtil2;

public class IdCompleteController implements View.OnClickListener{

	public PopupWindow popupWindow;
	private Activity activity;
	public IdCompleteListener listener;
	private TextView payButton;
	private EditText idEditText;
	private long orderId;
	private String idValue;
	private String receiverName;

	public IdCompleteController(Activity activity){
		super();
		Logger.log("DRANEREL", "IDCompleteController");
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_to_pay:
			Logger.log("DRANEREL", "continue_to_pay");
			String idCard = idEditText.getText().toString();
			// Without a listener, no checks run and only a generic error toast appears.
			if(listener!=null){
				// Checks run in order: empty, isValidIdCard, then format. The first failure shows
				// its own message and returns, and the popup stays open for another try.
				if (ValidateUtil.isEmpty(idCard)) {
					ToastUtil2.show(activity,activity.getString(R.string.address_id_is_null));
					return;
				}
				if (!ValidateUtil.isValidIdCard(idCard)) {
					ToastUtil2.show(activity, activity.getString(R.string.address_idcare));
					return;
				}
				if (!ValidateUtil.isValidIdCardFormat(idCard)) {
					ToastUtil2.show(activity, activity.getString(R.string.address_idcard_error_format));
					return;
				}
				listener.onSubmit(orderId, idCard, receiverName);
			}else{
				ToastUtil2.show(activity, activity.getString(R.string.error_unknown));
			}
			break;
			
		default:
			break;
		}
		
	}
	
	public void setListener(IdCompleteListener listener){
		this.listener = listener;
	}
	
	public void show(long orderId, String idValue, String receiverName){
		if(activity==null){
			return;
		}
		this.orderId = orderId;
		this.idValue = idValue;
		this.receiverName = receiverName;

		final View v = View.inflate(activity, R.layout.popup_id_accomplish, null);
		// The final true makes the popup focusable so the EditText can take keyboard input.
		// ADJUST_RESIZE below keeps the popup above the keyboard.
		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_have_share_top_pop));

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(activity, 1f);
				if(listener!=null){
					listener.onDismissed();
				}
			}
		});
		// The anchor view only gives the window token, and the popup sits flush at the bottom. The
		// activity layout must contain order_confirm.
		popupWindow.showAtLocation((View) activity.findViewById(R.id.order_confirm), Gravity.BOTTOM, 0, 0);

		TextView custom = (TextView)v.findViewById(R.id.custom);
		custom.setText(activity.getResources().getString(R.string.user_address_name_pay,receiverName));

		payButton = (TextView)v.findViewById(R.id.continue_to_pay);
		payButton.setOnClickListener(this);

		idEditText = (EditText)v.findViewById(R.id.id_no);
		// Dimming happens after the popup is on screen, and the dismiss listener above undoes it.
		setBackgroundAlpha(activity, 0.5f);


	}
	
	public void dismiss(){
		if(activity==null){
			return;
		}
		setBackgroundAlpha(activity, 1f);
		// popupWindow.dismiss also fires the dismiss listener, which resets alpha again and
		// notifies onDismissed.
		popupWindow.dismiss();
	}


	/**
	 * Changes the alpha of the whole activity window, for example 0.5 while the popup shows and 1
	 * when it closes. Every call also adds FLAG_DIM_BEHIND.
	 */
	public void setBackgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}

	public interface IdCompleteListener{
		/**
		 * userName receives the receiverName that was passed to show.
		 */
		void onSubmit(long orderId, String idCard, String userName);
		void onDismissed();
	}

}
