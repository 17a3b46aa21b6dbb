/*
 * Shows a form that collects the user's real name and ID number and, for cards that CardTypeUtil
 * says need it, a credit-card expiry date and CVV2. It then sends either a bank-card validation
 * request or a pay-password reset request. onCreateDone wires the fields, clear icons and buttons,
 * and reads the bound card from the shared mYjApp tag store. onClick checks the input, stores the
 * expiry and CVV2 as tags and calls send, and handResponse takes the server reply and moves to
 * view 17 on EXECUTE_SUCCESS. Which request goes out depends on tag "1" holding "2", which is
 * checked both at setup and on submit.
 */
package com.dorrafen.micropay.sdk.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.util.TextClearUtil;
import com.dorrafen.micropay.util.UiUtil;
import com.dorrafen.micropay.util.biz.CardTypeUtil;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MacroPayValidateUserInfoView extends BaseView{
	
	/**
	 * CardBindInfo
	 */
	private CardBindInfo cardBindInfo;
	/**
	 * 姓名
	 */
	private EditText realName;
	/**
	 * 身份证
	 */
	private EditText certNo;
	/**
	 * 
	 * 信用卡有效期
	 */
	private EditText validDate;
	/**
	 * 
	 * cvv2
	 */
	private EditText cvv2;
	/**
	 * 清空
	 */
	private ImageView realName_clear,certNo_clear,validDate_clear,cvv2_clear;
	View nextBtn;
	
	public MacroPayValidateUserInfoView(BaseActivity context) {
		super(context);
	}

	@Override
	protected Object getContentViewID(){
		return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_yiji_fgtpwd_step2_view_layout);
	}
	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		
		// Views are looked up by the ids the layout supplies, and onClick compares the same ids to
		// route taps, so both places must change together.
		nextBtn = findViewById(R.style.SuperActivityToast_Button_Button);
		realName = (EditText)findViewById(R.style.SuperActivityToast_Button_RootLayout);
		certNo = (EditText) findViewById(cn.udesk.R.style.Base_AlertDialog_AppCompat_Light);
		validDate = (EditText) findViewById(cn.udesk.R.style.TextAppearance_StatusBar_EventContent_Title);
		cvv2 = (EditText) findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem);
		
		nextBtn.setOnClickListener(this);
		
		int colorPrimary = ResLoader.getColor(2131099650);
		// The button background is a rounded shape whose fill and stroke both use the primary
		// color.
		nextBtn.setBackgroundDrawable(UiUtil.createRoundShape(1, ResLoader.getDim(2131165208), colorPrimary, colorPrimary, null));
		
		// onClick reads this object's fields when it builds the validation request, so an earlier
		// view is expected to store it under this tag.
		cardBindInfo = (CardBindInfo)mYjApp.getTag("current_bindBank");
		
		// getTag("1") is dereferenced directly, so that tag must exist. In the branch marked as a
		// reset, the expiry row is hidden for every card; otherwise it is hidden only when the
		// card needs no expiry date.
		if(mYjApp.getTag("1").equals("2")){
			//重置支付密码
			findViewById(cn.udesk.R.style.TextAppearance_StatusBar_EventContent_Time).setVisibility(View.GONE);
		}else{
			if(!CardTypeUtil.isNeedValidDate(cardBindInfo)){
				findViewById(cn.udesk.R.style.TextAppearance_StatusBar_EventContent_Time).setVisibility(View.GONE);
			}
		}
		
		findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text).setOnClickListener(this);
		
		nextBtn.setEnabled(true);
		
		realName_clear = (ImageView) findViewById(cn.udesk.R.style.Base_AlertDialog_AppCompat);
		certNo_clear = (ImageView) findViewById(cn.udesk.R.style.Base_Animation_AppCompat_Dialog);
		validDate_clear = (ImageView) findViewById(cn.udesk.R.style.RtlOverlay_DialogWindowTitle_AppCompat);
		cvv2_clear = (ImageView) findViewById(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon);
		// Each TextClearUtil pairs a field with its clear icon; a tap on an icon reaches onClick,
		// which empties that field and gives it focus again.
		realName.addTextChangedListener(new TextClearUtil(realName, realName_clear));
		certNo.addTextChangedListener(new TextClearUtil(certNo, certNo_clear));
		validDate.addTextChangedListener(new TextClearUtil(validDate, validDate_clear));
		cvv2.addTextChangedListener(new TextClearUtil(cvv2, cvv2_clear));
        	
		realName_clear.setOnClickListener(this);
		certNo_clear.setOnClickListener(this);
		validDate_clear.setOnClickListener(this);
		cvv2_clear.setOnClickListener(this);
	}
	@Override
	public void handResponse(int statusCode, String type, JSONObject response, Throwable error) {
		// Only a 200 reply with no error is inspected here. A non-200 reply without an error still
		// reaches the base handler below, and one that carries an error reaches neither.
		if(statusCode == 200 && error == null){
			if("validateBankCard".equals(type)){
				//返回值判断
				try {
					// A missing resultCode key throws JSONException, and a non-string value never
					// equals the constant.
					if("EXECUTE_SUCCESS".equals(response.get("resultCode"))){
						//验证成功
						BaseViewManager.loadView(mContext, 17);
					}else{
						showToast(response.getString("resultMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Storing the parse error makes the check below skip the base handler for a
					// malformed reply.
					error = e;
				}
			}else if("resetMPayPwd".equals(type)){
				//返回值判断
				try {
					if("EXECUTE_SUCCESS".equals(response.get("resultCode"))){
						//重置成功
						BaseViewManager.loadView(mContext, 17);
					}else{
						showToast(response.getString("resultMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					error = e;
				}
			}
		}
		if(error == null){
			// This is reached after a successful navigation or a failure toast too, so the base
			// handler sees every 200 reply that parsed.
			super.handResponse(statusCode, type, response, error);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.style.SuperActivityToast_Button_Button) {
			//下一步
			String name = realName.getText().toString();
			String cert = certNo.getText().toString();
			// Name and ID are only checked for non-blank text; no format check is made here.
			if(name.trim().length()==0){
				showToast("请输入真实姓名");
			}else if(cert.trim().length()==0){
				showToast("请输入身份证号码");
			}else{
				//判断是信用卡
				if(CardTypeUtil.isNeedValidDate(cardBindInfo)){
					if(validDate.getText().toString().trim().length() == 0){
						showToast("请输入信用卡有效期");
						return;
					}else if(cvv2.getText().toString().trim().length() == 0){
						showToast("请输入信用卡cvn2");
						return;
					}else if(validDate.getText().toString().length() != 4){
						showToast("请填写4位有效期");
						return;	
					}else if(cvv2.getText().toString().length() != 3 && cvv2.getText().toString().length() !=4){
						showToast("请填写3位或者4位cvn2");
						return;
					}
				}
				// This reads the same field as validDate. For cards that skip the checks above it
				// may be empty, and the empty string is then stored and sent unchanged.
				String date = ((EditText)findViewById(cn.udesk.R.style.TextAppearance_StatusBar_EventContent_Title)).getText().toString().trim();
				// A four-character entry "1225" becomes "2512": the text from index 2 on, followed
				// by the first two characters.
				if(date != null && date.length()>0){
					// 有效期前两位与后两位互换
					date = date.substring(2) + date.substring(0, 2);
				}
				// Expiry and CVV2 are stored as tags for later views before either request is
				// sent.
				mYjApp.setTag("validDate", date);
				mYjApp.setTag("cvv2",cvv2.getText().toString());
				try {
					// In the reset branch, ID and name are also saved as tags and the request uses
					// userId from the tag store. Otherwise the card is validated with the bound
					// card's details plus the typed CVV2 and the swapped expiry.
					if(mYjApp.getTag("1").equals("2")){
						//重置支付密码
						mYjApp.setTag("certNo", cert);
						mYjApp.setTag("userName", name);
						send(SdkClient.resetMPayPwd(mYjApp.getTag("userId").toString(), cert, name,"abcdef", ""));
					}else{
						send(SdkClient.requestValidateBankCard(cardBindInfo.bankAccountNo, cert, name,cardBindInfo.cardType,cardBindInfo.mobileNo,cvv2.getText().toString(),date, cardBindInfo.bankCode));
					}
				} catch (Exception e) {
					// Failures while building or sending the request, such as a missing tag, are
					// only printed, and the user sees no message.
					e.printStackTrace();
				}
			}
		} else if (v.getId() == cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text) {
			// 页面返回
			onBackPressed();
			
		}else if (v.getId() == cn.udesk.R.style.Base_AlertDialog_AppCompat) {
			// 清空
			realName.setText("");
			realName.requestFocus();
		}else if (v.getId() == cn.udesk.R.style.Base_Animation_AppCompat_Dialog) {
			// 清空
			certNo.setText("");
			certNo.requestFocus();
		}else if (v.getId() == cn.udesk.R.style.RtlOverlay_DialogWindowTitle_AppCompat) {
			// 清空
			validDate.setText("");
			validDate.requestFocus();
		}else if (v.getId() == cn.udesk.R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon) {
			// 清空
			cvv2.setText("");
			cvv2.requestFocus();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}
}
