/*
 * Collects a new delivery address from a form and submits it through AddrApi.addAddr. The region
 * is chosen in a CustomDialog holding an AddAddressPicker, which fills provinceId, cityId,
 * districtId and the postcode. saveAddress then checks the fields in a fixed order and sends the
 * request, and the AddrAdd reply arrives in onEvent. The activity stays registered on the default
 * EventBus from onCreate to onDestroy, and on success it sets result code 144 or 145 according to
 * the EXTRA_ENTER_ACTION extra and finishes.
 */
package com.dranerel.android.module.addr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.AddAddressPicker;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.lib.base.util.CustomDialog;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.addr.api.AddrApi;
import com.dranerel.lib.module.addr.bean.AddrAdd;
import com.dranerel.lib.module.addr.bean.AddrBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAddActivity extends ApActivity implements View.OnClickListener {

    /**ENTER_FROM_CENTER 从用户中心过来*/
    public static final String ENTER_FROM_CENTER = "enter_from_center";
    /**ENTER_FROM_PAY 从支付结算中心过来*/
    public static final String ENTER_FROM_PAY = "enter_from_pay";
    /**EXTRA_ENTER_ACTION 从哪里跳转*/
    public static final String EXTRA_ENTER_ACTION = "enter_action";
    /**
     * Replaced in onCreate by the extra, which may be null; onEvent checks for emptiness before
     * comparing.
     */
    private String enterAction = "";

    private RelativeLayout backLayout;
    private EditText nameEdit, phoneEdit, idCardEdit, detailAddressEdit, postCodeEdit;
    private TextView saveText, addressText;
    /**
     * Set only when the picker dialog is confirmed. They stay null until then, so saveAddress
     * rejects a form with no chosen province.
     */
    private String provinceId,cityId,districtId,zipCode;
    private AddrBean addrBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        enterAction = intent.getStringExtra(EXTRA_ENTER_ACTION);
        setContentView(R.layout.address_add_activity);
        initViews();
        // Registered here and released in onDestroy, so the add reply is delivered even if the
        // screen is paused while the request is pending.
        EventBus.getDefault().register(this);
    }

    /** 初始化View */
    private void initViews() {
        addressText = (TextView) findViewById(R.id.addressTV);
        nameEdit = (EditText) findViewById(R.id.inputNameET);
        phoneEdit = (EditText) findViewById(R.id.inputPhoneET);
        idCardEdit = (EditText) findViewById(R.id.inputIdCardET);
        detailAddressEdit = (EditText) findViewById(R.id.inputDetailsAddressET);
        postCodeEdit = (EditText) findViewById(R.id.inputPostCodeET);
        saveText = (TextView) findViewById(R.id.saveTV);
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);

        addressText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressTV:
                showAddressDialog();
                break;
            case R.id.saveTV:
                saveAddress();
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**保存新添加的地址信息*/
    private void saveAddress() {
        // A new AddrBean is built on each tap from the trimmed inputs and the picker's region ids.
        addrBean = new AddrBean();
        String IdCard = idCardEdit.getText().toString().trim();
        addrBean.receiver = nameEdit.getText().toString().trim();
        addrBean.receiverIdcard = IdCard;
        addrBean.receiverPhone = phoneEdit.getText().toString().trim();
        addrBean.provinceId = provinceId;
        addrBean.cityId = cityId;
        addrBean.districtId = districtId;
        addrBean.receiverAddress = detailAddressEdit.getText().toString().trim();

        // The postcode length is checked first, on the untrimmed text, so "12345 " fails. Only a
        // value of exactly 6 characters reaches the other checks, and each failed check shows one
        // toast and stops.
        if(postCodeEdit.getText().toString().length()!=6){
            ToastUtils.show(appContext, getString(R.string.address_post_num_error));
        }else {
            addrBean.receiverZip = postCodeEdit.getText().toString();
            // The phone must be non-empty and pass isMobile, then the name must pass isValidName
            // before the emptiness check on it; of the region ids, only provinceId is required.
            if(TextUtils.isEmpty(addrBean.receiverPhone)){
                ToastUtils.show(getApplicationContext(), getString(R.string.address_judge_phone));
            }else if(!MoneyFormatter.isMobile(addrBean.receiverPhone)){
                ToastUtils.show(getApplicationContext(), getString(R.string.address_judge_numberphone));
            }else if(!MoneyFormatter.isValidName(addrBean.receiver)){
                ToastUtils.show(getApplicationContext(), getString(R.string.address_judge_name));
            }else if(TextUtils.isEmpty(addrBean.receiver)){
                ToastUtils.show(getApplicationContext(), getString(R.string.address_name_error));
            }else if(TextUtils.isEmpty(addrBean.provinceId)){
                ToastUtils.show(getApplicationContext(), getString(R.string.address_judge_address));
            }else if(TextUtils.isEmpty(addrBean.receiverAddress)){
                ToastUtils.show(getApplicationContext(), getString(R.string.address_judge_details));
            }else{
                AddrApi.getInstance(appContext.getApplicationContext()).addAddr(addrBean);
                // Save stays disabled while the request is pending, which blocks duplicate
                // submissions; onEvent enables it again on any reply.
                saveText.setEnabled(false);
            }
        }
    }

    /**
     * Receives the AddrAdd reply. On errCode 0 a success toast shows, result code 144 or 145 is
     * set for the two entry values (none for other or missing values) and the screen closes;
     * otherwise a failure toast shows and the form stays open for another try.
     */
    public void onEvent(AddrAdd bean) {
        saveText.setEnabled(true);
        if (bean.errCode == 0) {
            ToastUtils.show(appContext, getString(R.string.address_add_success));
            if (!TextUtils.isEmpty(enterAction)) {
                if (enterAction.equals(ENTER_FROM_CENTER)) {
                    setResult(144, null);
                } else if (enterAction.equals(ENTER_FROM_PAY)) {
                    setResult(145, null);
                }
            }
            finish();
        } else {
            ToastUtils.show(appContext, getString(R.string.address_add_fail));
        }
    }

    private void showAddressDialog(){
        final CustomDialog mDialog = new CustomDialog(this, R.style.dialog_with_fullscreen, R.layout.user_address_customdialog);
        mDialog.show();
        final AddAddressPicker picker = (AddAddressPicker) mDialog.findViewById(R.id.AddAddressPicker);
        mDialog.findViewById(R.id.itemRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        // Preselects the previously confirmed region, so reopening the dialog resumes from it; on
        // first use all three ids are null.
        picker.setAddress(provinceId, cityId, districtId);
        mDialog.findViewById(R.id.confirmTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, ArrayList<String>> mAddressInfo = picker.getCurrentInfo();
                // Confirm does nothing until the picker reports ready, and the dialog stays open.
                boolean isChanged = picker.isReady();
                String province = "";
                String city = "";
                String couny = "";
                if (isChanged) {
                    zipCode = ((AddAddressPicker) mDialog.findViewById(R.id.AddAddressPicker)).getCityZip();
                    if (mAddressInfo != null) {
                        // Each map entry is a list with the region name at index 0 and its id at
                        // index 1, keyed "province", "city" or "couny"; the names build the shown
                        // text and the ids go to the fields that saveAddress sends.
                        for (String tempregion : mAddressInfo.keySet()) {
                            ArrayList<String> templist = mAddressInfo.get(tempregion);
                            if (tempregion.equals("province")) {
                                province = templist.get(0);
                                provinceId = templist.get(1);
                            } else if (tempregion.equals("city")) {
                                city = templist.get(0);
                                cityId = templist.get(1);
                            } else if (tempregion.equals("couny")) {
                                couny = templist.get(0);
                                districtId = templist.get(1);
                            }
                        }
                    }
                    // Names are joined with no separators, so province "P", city "C" and district
                    // "D" show as "PCD"; a missing key leaves its part empty.
                    StringBuilder builder = new StringBuilder();
                    builder.append(province);
                    builder.append(city);
                    builder.append(couny);
                    addressText.setText(builder);
                    // The postcode field is overwritten with the city's zip, or cleared when the
                    // picker has none, and the 6-character check in saveAddress then rejects the
                    // form unless the user types a postcode.
                    postCodeEdit.setText(TextUtils.isEmpty(zipCode) ? "" : zipCode);
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity stays registered from onCreate to onDestroy, so an AddrAdd result posted
        // while paused is still received here.
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; once unregistered, the activity receives no
        // more replies.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
