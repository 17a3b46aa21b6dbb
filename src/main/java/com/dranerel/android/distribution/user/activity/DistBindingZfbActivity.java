/*
 * Binds a withdrawal account of type "2" by collecting a name, an account, a phone number and an
 * SMS code and passing them to DistIncomeApi.saveBindingBank. When the activity is started with a
 * serialized binding record under the "bankinfo" key, the fields are prefilled from it. Replies
 * arrive as EventBus events on the onEvent overloads, which are registered in onCreate and
 * unregistered in onDestroy. The phone number is captured when a code is requested and reused on
 * submit. After a successful save the cash type is stored in UserManager, and the ENTER_FLAG extra
 * picks the next screen.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.VerifyCodeCountDown;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.distribution.DistributionActivity;
import com.dranerel.android.distribution.home.activity.DistMyCommissionActivity;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistGetBindVerificationCodeBean;
import com.dranerel.lib.distribution.user.bean.DistGetBindedBankListBean;
import com.dranerel.lib.distribution.user.bean.DistSaveBindingBankBean;
import com.dranerel.lib.module.user.manager.UserManager;

import de.greenrobot.event.EventBus;

/**
 * 绑定支付宝 <br>
 * 只能绑定支付宝帐号 
 *
 */
public class DistBindingZfbActivity extends ApActivity implements View.OnClickListener{
	private RelativeLayout backBtn,bindBankView;
	private TextView bankTextView,getVerificationCodeTV;
	private EditText nameEdit,cardEdit,phoneEdit,verificationCodeEdit;
	private String alipayUsername,alipayAccount,phoneNumber;
	private String enterFlag = "";
	// 第一次进该页面时获得的支付宝绑定信息
	private DistGetBindedBankListBean.GetBindCardIssuingBankInfo bankInfo;
	/**
	 * Intent extra key under which the caller may pass a binding record to prefill the form.
	 */
	public final String bankInfoKey = "bankinfo";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_binding_zfb_activity);
		EventBus.getDefault().register(this);
		initViews();
		// Must run after initViews, because it writes into the EditText fields that initViews
		// looks up.
		initBankInfo();
	}
	
	private void initBankInfo(){
		bankInfo = (DistGetBindedBankListBean.GetBindCardIssuingBankInfo) getIntent().getSerializableExtra(bankInfoKey);
		// With no extra the form starts empty and the user fills every field.
		if(bankInfo!=null){
			nameEdit.setText(bankInfo.trueName);
			cardEdit.setText(bankInfo.card);
			phoneEdit.setText(bankInfo.phone);
			Logger.debug("mInfo.bankName = "+bankInfo.bankName);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	private void initViews(){
		enterFlag = getIntent().getStringExtra("ENTER_FLAG");
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		bindBankView = (RelativeLayout) findViewById(R.id.bindBankView);
		bankTextView = (TextView) findViewById(R.id.bankTV);
		nameEdit = (EditText) findViewById(R.id.distUserCardNameET);
		cardEdit = (EditText) findViewById(R.id.distUserCardIdET);
		phoneEdit = (EditText) findViewById(R.id.applyCashInputPhoneNumET);
		verificationCodeEdit = (EditText) findViewById(R.id.applyCashInputVerificationCodeET);
		getVerificationCodeTV = (TextView) findViewById(R.id.applyCashGetVerificationCodeTV);
		backBtn.setOnClickListener(this);
		bindBankView.setOnClickListener(this);
		getVerificationCodeTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			finish();
		}else if(v == bindBankView){
			// The text of nameEdit goes into alipayAccount and the text of cardEdit into
			// alipayUsername. saveBindingBank then receives alipayUsername in the account-id
			// position and alipayAccount in the name position.
			alipayAccount = nameEdit.getText().toString().trim();
			alipayUsername = cardEdit.getText().toString().trim();
			
			// cardEdit's value is validated before nameEdit's, and only the first empty one gets a
			// tip.
			if(TextUtils.isEmpty(alipayUsername)){
				ToastUtils.showTip(appContext,getString(R.string.dist_user_bind_bank_empty_alipay_username));
			}else if(TextUtils.isEmpty(alipayAccount)){
				ToastUtils.showTip(appContext,getString(R.string.dist_user_bind_bank_empty_alipay_account));
			}else{
				String mVerificationCode = verificationCodeEdit.getText().toString().trim();
				if(TextUtils.isEmpty(mVerificationCode)){
					ToastUtils.showTip(appContext, getString(R.string.dist_user_bind_bank_empty_verification_code));
				}else{
					// phoneNumber here is the value captured on the last code request, not re-read
					// from phoneEdit, so later edits to the phone field are not sent.
					DistIncomeApi.getInstance(appContext.getApplicationContext()).saveBindingBank(getString(R.string.user_order_pay_zfb),
							alipayUsername, "2", alipayAccount,phoneNumber,mVerificationCode);
					showLoadingMessage(getString(R.string.common_progress_title));
				}
			}
			
		}else if(v == getVerificationCodeTV){
			phoneNumber = phoneEdit.getText().toString().trim();
			if(TextUtils.isEmpty(phoneNumber)){
				ToastUtils.showTip(appContext, getString(R.string.dist_user_bind_bank_empty_phone));
			}else if(phoneNumber.length()<11){
				ToastUtils.showTip(appContext, getString(R.string.dist_user_bind_bank_err_phone));
			}else{
				DistIncomeApi.getInstance(appContext.getApplicationContext()).getBindVerificationCode(phoneNumber);
			}
		}
	}
	
	public synchronized void onEvent(DistSaveBindingBankBean bean) {
    	dismissLoading();
		// This case is checked before success. Unlike the WeChat screen, other non-zero codes show
		// the server's errMsg rather than a fixed text.
		if(bean.errCode == 10086){
			ToastUtils.showToast(this, getString(R.string.text_network_error));
		}else if(bean.errCode == 0){
			UserManager.getInstance(appContext).setCashType(getString(R.string.dist_text_my_applycash_cashtype_zfb));		
			// finish is not called, so this activity stays on the back stack under the next
			// screen.
			if ("FROM_BINDED_LIST".equals(enterFlag)) {
				Intent intent = new Intent(DistBindingZfbActivity.this, DistBindedBankListActivity.class);
				startActivity(intent);	
			} else if ("FROM_MY_FRAGMENT".equals(enterFlag)) {
				Intent intent = new Intent(DistBindingZfbActivity.this, DistributionActivity.class);
				intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
				startActivity(intent);	
			} else {
				Intent intent = new Intent(DistBindingZfbActivity.this, DistMyCommissionActivity.class);
				intent.putExtra("ENTER_FLAG", "RESUME_FORM_BINDING_BANK");
				startActivity(intent);	
			}
		}else{
			ToastUtils.showToast(this, bean.errMsg);
		}
    }
	
	public synchronized void onEvent(DistGetBindVerificationCodeBean bean) {
		if(bean.errCode == 0){
			// A zero errCode without bindVerify is still treated as a failure; the countdown on
			// the code button starts only on a confirmed send.
			if(bean.obj.bindVerify){
				VerifyCodeCountDown getForgetTime = new VerifyCodeCountDown(appContext, getVerificationCodeTV, 60*1000, 1000);
				getForgetTime.start();
				ToastUtils.showToast(appContext, getString(R.string.user_register_send_vcode_success));
			}else{
				ToastUtils.showToast(this, getString(R.string.text_network_error));
			}
		}else if(bean.errCode == 10086){
			ToastUtils.showToast(appContext, getString(R.string.text_network_error));
		}else{
			ToastUtils.showToast(appContext, bean.errMsg);
		}
	}
}
