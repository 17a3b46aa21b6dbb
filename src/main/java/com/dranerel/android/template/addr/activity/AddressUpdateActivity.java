/*
 * Edits one saved delivery address. On creation it requests the province list and the address for
 * the id in the intent, fills the form when the address arrives, and sends an update once the save
 * button passes validation. API results arrive as typed onEvent callbacks, but only while the
 * activity is resumed; each request that shows a loading dialog has a callback that dismisses it.
 * Province, city and district are chosen in that order through a CityPickerView: city and district
 * lists are fetched on demand and cached by parent id, and the pendingPick flag tells a callback
 * to open the picker once its list arrives. ID card photos and number come back from
 * IDCardActivity, and leaving with unsaved changes asks for confirmation first.
 */
package com.dranerel.android.template.addr.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.addr.picker.CityPickerView;
import com.dranerel.android.template.bean.BeanAddrInfo;
import com.dranerel.android.template.bean.BeanCity;
import com.dranerel.android.template.bean.BeanDeleteAddrResult;
import com.dranerel.android.template.bean.BeanDistrict;
import com.dranerel.android.template.bean.BeanProvince;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.inner.AddrItemInfo;
import com.dranerel.android.template.bean.request.BeanUpdateAddress;
import com.dranerel.framework.api.service.AddressApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own view clicks and the buttons of the unsaved-changes dialog; the delete dialog
 * uses a separate anonymous listener.
 */
public class AddressUpdateActivity extends ApActivity implements View.OnClickListener, ConfirmDialog.DialogClickListener {

    public static final String TAG = "AddressUpdateActivity";
    /**
     * Intent extra holding the address id; initData falls back to -1 when it is absent.
     */
    public static final String EXTRA_AID_KEY = "EXTRA_AID";
    /**
     * Intent extra flag that only chooses which ID card status text fillForm shows.
     */
    public static final String EXTRA_IDCARD_STATE_KEY="EXTRA_IDCARD_STATE";

    private RelativeLayout backButton; // 返回按钮布局
    private TextView addressView; // 地址收货地址
    private EditText nameEdit; // 收货人
    private EditText phoneEdit,postCodeEdit,detailEdit; //手机号码,邮政编号，地址详情
    private TextView saveView,deleteView,stateView; // 保存地址/删除地址/身份证状态
    private RelativeLayout idCardDetailLayout; // 添加身份证详情布局
    private RelativeLayout defaultLayout;
    private View cityLayout, districtLayout, phoneClearView, idCardClearView, contentLayout;
    private TextView cityView, districtView;
    private EditText idCardEdit;

    /**
     * Id sent with update and delete requests; it starts from the intent and is replaced by the
     * loaded aid when that is non-zero.
     */
    private long addressId;
    private boolean isIdCardState;  //身份证状态
    /**
     * Starts as an empty bean so the field is never null before loading; a successful
     * onEvent(BeanAddrInfo) replaces it, and later checks compare the form against it.
     */
    private BeanAddrInfo addrInfo = new BeanAddrInfo(); //地址列表详情实体类
    /**
     * Null until a successful province response; after that the province click uses it instead of
     * fetching again.
     */
    private BeanProvince provinceBean; //省份列表的实体类
    private BeanUpdateAddress updateRequest; //详情数据请求实体类
    /**
     * Current selection of the three levels, where 0 means not chosen; picking a higher level
     * resets the lower ones to 0, and saveAddress rejects any 0.
     */
    private long provinceId,cityId,districtId;
    private String zipCode;

    private ConfirmDialog backDialog;
    /**
     * Keyed by the parentAddressId of the first item in each response, which matches the lookups
     * in onClick: the province id for cities and the city id for districts.
     */
    private HashMap<Long, BeanCity> cityCache = new HashMap<>();
    private HashMap<Long, BeanDistrict> districtCache = new HashMap<>();
    /**
     * Set when a click has to fetch a list; the next province, city or district response that has
     * data clears it and opens the picker with that list.
     */
    private boolean pendingPick = false;
    /**
     * Kept so onBackPressed can close a showing picker before doing anything else.
     */
    private CityPickerView picker;

    private String idcardFrontSide; //本人正面照
    private String idcardBackSide; //本人反面照
    private String receiverIdcard; //本人身份证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_updata_activity_new);
        enableSwipe();
        // initData only starts requests; results reach this activity only between onResume and
        // onPause, which run after onCreate, so initViews has found every view by then.
        initData();
        initViews();
    }

    private void initData() {
        addressId = getIntent().getLongExtra(EXTRA_AID_KEY, -1);
        isIdCardState = getIntent().getBooleanExtra(EXTRA_IDCARD_STATE_KEY, false);
        // One loading dialog covers both requests; whichever of the two callbacks runs first
        // dismisses it.
        showLoadingDialog();
        // Sent with pendingPick false, so the response only stores provinceBean for a later
        // province click.
        AddressApi.initService().getProvinces();
        AddressApi.initService().getAddrInfoById(addressId);
    }

    private void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        addressView = (TextView) findViewById(R.id.addressTV);
        nameEdit = (EditText) findViewById(R.id.inputNameET);
        phoneEdit = (EditText) findViewById(R.id.inputPhoneET);
        detailEdit= (EditText) findViewById(R.id.inputDetailsAddressET);
        postCodeEdit = (EditText) findViewById(R.id.inputPostCodeET);
        saveView = (TextView) findViewById(R.id.saveTV);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        deleteView = (TextView) findViewById(R.id.userAddressDeleteTV);
        idCardDetailLayout = (RelativeLayout) findViewById(R.id.idCardDetailRL);
        stateView = (TextView) findViewById(R.id.stateTV);
        defaultLayout= (RelativeLayout) findViewById(R.id.isDefaultRL);
        findViewById(R.id.locationTV).setVisibility(View.GONE); // gone掉定位布局
        findViewById(R.id.rightIV).setVisibility(View.VISIBLE); // visible右箭头
        phoneClearView = findViewById(R.id.clearIV);
        idCardClearView = findViewById(R.id.clearIcCardIV);
        cityLayout = findViewById(R.id.cityLL);
        districtLayout = findViewById(R.id.districtLL);
        cityView = (TextView) findViewById(R.id.cityTV);
        districtView = (TextView) findViewById(R.id.districtTV);
        idCardEdit = (EditText) findViewById(R.id.idCardTV);
        contentLayout = findViewById(R.id.contentRL);

        //添加监听事件
        cityView.setOnClickListener(this);
        districtView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        idCardDetailLayout.setOnClickListener(this);
        phoneClearView.setOnClickListener(this);
        idCardClearView.setOnClickListener(this);

        defaultLayout.setVisibility(View.GONE); // デフォルト

        //输入框文本变化监听事件
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    phoneClearView.setVisibility(View.VISIBLE);
                } else {
                    phoneClearView.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The ID card box and its clear icon follow the same rule.
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    idCardClearView.setVisibility(View.VISIBLE);
                } else {
                    idCardClearView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //3级地址细节的展示
    private void showAddress(BeanAddrInfo bean) {
        // Copies the three level ids and the zip into fields and shows the names. The postcode box
        // gets an empty string when the zip is null or empty, and both lower level rows are shown.
        provinceId = bean.data.provinceId;
        cityId = bean.data.cityId;
        districtId = bean.data.districtId;
        zipCode = bean.data.receiverZip;
        addressView.setText(bean.data.receiverProvince);
        cityView.setText(bean.data.receiverCity);
        districtView.setText(bean.data.receiverDistrict);
        postCodeEdit.setText(TextUtils.isEmpty(zipCode) ? "" : zipCode);
        idCardEdit.setText(bean.data.receiverIdcard);

        cityLayout.setVisibility(View.VISIBLE);
        districtLayout.setVisibility(View.VISIBLE);
    }

    /**
     * An aid of 0 hides the delete button and keeps the intent id; any other aid becomes
     * addressId.
     */
    private void fillForm() {
        if (addrInfo.data.aid==0){
            deleteView.setVisibility(View.GONE);
        }else {
            addressId=addrInfo.data.aid;
        }
        // The loaded photos seed the fields that collectForm sends, until IDCardActivity returns
        // new ones.
        idcardBackSide=addrInfo.data.idcardBackSide;
        idcardFrontSide=addrInfo.data.idcardFrontSide;

        provinceId = addrInfo.data.provinceId;
        cityId = addrInfo.data.cityId;
        districtId = addrInfo.data.districtId;
        nameEdit.setText(addrInfo.data.receiver);
        phoneEdit.setText(addrInfo.data.receiverPhone);
        idCardEdit.setText(addrInfo.data.receiverIdcard);
        detailEdit.setText(addrInfo.data.receiverAddress);
        postCodeEdit.setText(addrInfo.data.receiverZip);

        // Here the status text depends only on the intent flag; onActivityResult later switches it
        // to the detail1 string.
        if(isIdCardState){
            stateView.setText(getString(R.string.user_my_idCard_detail1));
        }else{
            stateView.setText(getString(R.string.user_my_idCard_detail));
        }
        // Runs last, so its postcode rule and ID card text overwrite the values set just above.
        showAddress(addrInfo);
    }

    /**
     * Handles the update result. The tag check drops results meant for other screens, and the
     * string equals the TAG passed to updateAddr in saveAddress. On success the caller gets result
     * code 0 with From set to UPDATE_ADDR; an error code shows a network message, and any other
     * code shows the server's desc.
     */
    public void onEvent(BeanResult bean) {
        if (bean == null || !bean.isEquals("AddressUpdateActivity"))
            return;
        if (bean.isSuccessCode()) {
            ToastUtil2.showSuccess(context, getString(R.string.updata_success));
            Intent intent = new Intent();
            intent.putExtra("From", "UPDATE_ADDR");
            setResult(0, intent);
            finish();
        } else if (bean.isErrorCode()) {
            ToastUtil2.showError(context, getString(R.string.text_network_error));
        } else {
            ToastUtil2.showError(context, bean.desc);
        }

    }

    /**
     * Dismisses the loading dialog opened by showDeleteDialog and finishes on success; for a
     * failure that is not an error code, desc is shown only when it is non-empty.
     */
    public void onEvent(BeanDeleteAddrResult bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            ToastUtil2.showSuccess(context, bean.desc);
            finish();
        } else if (bean.isErrorCode()) {
            ToastUtil2.showError(context, getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastUtil2.showError(context, bean.desc);
        }
    }

    /**
     * The province list is cached on any success. The picker opens, preselecting provinceId, only
     * if a click is waiting, and failures show a toast only in that case, so the fetch from
     * initData fails without a message.
     */
    public void onEvent(BeanProvince bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            provinceBean = bean;
            if (pendingPick) {
                pendingPick = false;
                showAddressPicker(1, bean.data, provinceId);
            }
        } else if (pendingPick) {
            ToastUtil2.showError(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.user_address_addr_fail));
        }
    }

    /**
     * Success replaces addrInfo and fills the form; on failure the empty bean from the field
     * initializer stays.
     */
    public void onEvent(BeanAddrInfo bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            addrInfo = bean;
            fillForm();
        } else {
            ToastUtil2.showError(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.user_address_addr_detalis_fail));
        }
    }

    /**
     * Caches each parent id's cities once, so a repeated fetch does not replace the first list. A
     * successful but empty list neither caches nor opens a picker, and pendingPick keeps its
     * value.
     */
    public void onEvent(BeanCity bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            if (!bean.data.isEmpty()) {
                if (!cityCache.containsKey(bean.data.get(0).parentAddressId)) {
                    cityCache.put(bean.data.get(0).parentAddressId, bean);
                }
                if (pendingPick) {
                    pendingPick = false;
                    showAddressPicker(2, bean.data, cityId);
                }
            }
        } else if (pendingPick) {
            ToastUtil2.showError(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.user_address_addr_fail));
        }
    }

    /**
     * Same rules as the city callback; the picker preselects districtId.
     */
    public void onEvent(BeanDistrict bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            if (!bean.data.isEmpty()) {
                if (!districtCache.containsKey(bean.data.get(0).parentAddressId)) {
                    districtCache.put(bean.data.get(0).parentAddressId, bean);
                }
                if (pendingPick) {
                    pendingPick = false;
                    showAddressPicker(3, bean.data, districtId);
                }
            }
        } else if (pendingPick) {
            ToastUtil2.showError(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.user_address_addr_fail));
        }
    }

    /**
     * Builds a new dialog on each call. Only the positive button is handled: it sends the delete
     * and closes the dialog, and the loading dialog stays up until onEvent(BeanDeleteAddrResult).
     */
    private void showDeleteDialog(final long aid) {
        final ConfirmDialog dialog = new ConfirmDialog.DialogBuilder().setContext(context).setTitle(R.string.text_notify).setTitleGravity(Gravity.CENTER).setMessage(R.string.address_delete).setMessageGravity(Gravity.CENTER).setCancelable(true).setPositiveButton(R.string.text_confirm).setNegativeButton(R.string.text_cancel).setCanceledOnTouchOutside(true).create();
        dialog.setOnDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int tag, int which, Dialog dlg) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoadingDialog();
                    AddressApi.initService().deleteAddr(String.valueOf(aid));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.idCardDetailRL: //添加身份证信息布局
                // A receiver name is required before the ID card screen opens.
                String name=nameEdit.getText().toString().trim();
                receiverIdcard=idCardEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)){
                    ToastUtil2.showError(context, getString(R.string.user_address_name_new_null));
                    return;
                }
                Intent intent=new Intent(context,IDCardActivity.class);
                // Each value prefers what this screen holds and falls back to the loaded address,
                // so photos returned earlier are passed back in.
                String  frontSide=TextUtils.isEmpty(idcardFrontSide)?(addrInfo.data.idcardFrontSide):idcardFrontSide;
                String backSide =TextUtils.isEmpty(idcardBackSide)?(addrInfo.data.idcardBackSide):idcardBackSide;
                String idCardNumber=TextUtils.isEmpty(receiverIdcard)?(addrInfo.data.receiverIdcard):receiverIdcard;
                if (TextUtils.isEmpty(idCardNumber)){
                    ToastUtil2.showError(context, getString(R.string.user_address_idcare_null));
                    return;
                }else if(!idCardNumber.equals(addrInfo.data.receiverIdcard)){
                    if(!LinkUtils.isIdCardFormatValid(idCardNumber)){
                        ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcare));
                        return;
                    }else if(!LinkUtils.isIdCardNumberValid(idCardNumber)){
                        ToastUtil2.showError(getApplicationContext(), getString(R.string.address_id));
                        return;
                    }
                    else if(!LinkUtils.isIdCardValid(idCardNumber)){
                        ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard));
                        return;
                    }else if(!LinkUtils.isIdCardDateValid(idCardNumber)){
                        ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard_day));
                        return;
                    }

                }
                Logger.d("idcardFrontSide:"+frontSide+", idcardBackSide:"+backSide);
                // onActivityResult reads the same three keys, including the EXTRA_IDCARDF_RONTSIDE
                // spelling, from the returned intent.
                intent.putExtra("EXTRA_IDCARDF_RONTSIDE",frontSide);
                intent.putExtra("EXTRA_IDCARD_BACKSIDE",backSide);
                intent.putExtra("EXTRA_RECEIVER_IDCARD",idCardNumber);
                intent.putExtra("EXTRA_USER",name);
                intent.putExtra("EXTRA_AID", String.valueOf(addressId));
                intent.putExtra("EXTRA","FROM_UPDATE");
                startActivityForResult(intent,500);
                break;
            case R.id.saveTV://保存地址
                saveAddress();
                break;
            case R.id.userAddressDeleteTV://删除地址
                //最后一条地址不允许删除
                if(getIntent().hasExtra("listSize")){
                    int listSize=getIntent().getIntExtra("listSize", -1);
                    if(listSize>1){
                        showDeleteDialog(addressId);
                    }else if(listSize==1){
                        ToastUtil2.showError(context, getString(R.string.address_delete_lastOne));
                    }
                }else{
                    showDeleteDialog(addressId);
                }
                break;
            case R.id.clearIV://手机号码清除按钮
                phoneEdit.setText("");
                break;
            case R.id.addressTV:
                // Only the province list is fetched, so the form fields keep their current values.
                if (provinceBean == null) {
                    // With no list stored yet, the flag lets onEvent(BeanProvince) open the picker
                    // when the list arrives.
                    pendingPick = true;
                    showLoadingDialog();
                    AddressApi.initService().getProvinces();
                } else {
                    showAddressPicker(1, provinceBean.data, provinceId);
                }
                break;
            case R.id.cityTV:
                // Cities are cached per province id, so after a new province is picked, its cities
                // are fetched the first time this row is tapped.
                if (cityCache.containsKey(provinceId)) {
                    showAddressPicker(2, cityCache.get(provinceId).data, cityId);
                } else {
                    pendingPick = true;
                    showLoadingDialog();
                    AddressApi.initService().getCities(provinceId);
                }
                break;
            case R.id.districtTV:
                // Districts are cached per city id in the same way.
                if (districtCache.containsKey(cityId)) {
                    showAddressPicker(3, districtCache.get(cityId).data, districtId);
                } else {
                    pendingPick = true;
                    showLoadingDialog();
                    AddressApi.initService().getDistricts(cityId);
                }
                break;
            case R.id.clearIcCardIV:  //身份证清除按钮
                idCardEdit.setText("");
                break;
        }
    }

    /**
     * Only a successful return for request code 500 that carries data changes anything here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 500 is the request code used when starting IDCardActivity.
        if (RESULT_OK == resultCode && requestCode == 500 && null!=data){
            // The photo fields take whatever came back, even null, while the number replaces the
            // edit box only when it is non-empty; the status text then switches to the detail1
            // string.
            idcardFrontSide=data.getStringExtra("EXTRA_IDCARDF_RONTSIDE");
            idcardBackSide=data.getStringExtra("EXTRA_IDCARD_BACKSIDE");
            receiverIdcard=data.getStringExtra("EXTRA_RECEIVER_IDCARD");
            if (!TextUtils.isEmpty(receiverIdcard)) {
                idCardEdit.setText(receiverIdcard);
            }
            stateView.setText(getString(R.string.user_my_idCard_detail1));
        }
    }

    /**
     * 向Bean里面装载参数
     */
    private void collectForm() {
        // Created once and reused, so each call overwrites every field it sets.
        if (updateRequest == null) {
            updateRequest = new BeanUpdateAddress();
        }
        // This takes the number from the edit box, which onActivityResult fills with any value
        // returned by IDCardActivity.
        receiverIdcard=idCardEdit.getText().toString().trim();
        updateRequest.aid = addressId;
        updateRequest.receiver = nameEdit.getText().toString().trim();
        updateRequest.receiverPhone = phoneEdit.getText().toString().trim();
        updateRequest.provinceId = provinceId;
        updateRequest.cityId = cityId;
        updateRequest.districtId = districtId;
        updateRequest.receiverAddress = detailEdit.getText().toString().trim();
        updateRequest.receiverIdcard = receiverIdcard;
        updateRequest.idcardBackSide = idcardBackSide;
        updateRequest.idcardFrontSide = idcardFrontSide;
        // The zip is not trimmed, so spaces count toward the six-character check in saveAddress.
        updateRequest.receiverZip = postCodeEdit.getText().toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: phone
     * present, 11 characters, all digits, name valid, name non-empty, ID card checks when the
     * number changed, then region, detail and zip. A request is sent only when every check passes.
     */
    private void saveAddress() {
        collectForm();
        if (TextUtils.isEmpty(updateRequest.receiverPhone)) {
            ToastUtil2.showError(context.getApplicationContext(), getString(R.string.address_judge_phone));
        } else if(updateRequest.receiverPhone.length()==11){
            boolean isTel=true;
            // The loop does not stop at the first non-digit, but the result is the same because
            // isTel only ever changes from true to false.
            for (int i=0;i<updateRequest.receiverPhone.length();i++){
                if (updateRequest.receiverPhone.charAt(i) < '0' || updateRequest.receiverPhone.charAt(i) > '9') {
                    isTel = false;
                }
            }
            if(!isTel){
                ToastUtil2.showError(context, getString(R.string.address_receive_phone_not_11dig));
            }
            else if (!LinkUtils.isNameValid(updateRequest.receiver)) {
                ToastUtil2.showError(context.getApplicationContext(), getString(R.string.address_judge_name));
            } else if (TextUtils.isEmpty(updateRequest.receiver)) {
                ToastUtil2.showError(context.getApplicationContext(), getString(R.string.address_name_error));
            } else if (!TextUtils.isEmpty(updateRequest.receiverIdcard) &&
                    !updateRequest.receiverIdcard.equals(addrInfo.data.receiverIdcard)) {
                // A changed, non-empty number is handled only in this branch, so the region,
                // detail and zip checks are repeated after the ID card checks.
                if(!LinkUtils.isIdCardFormatValid(updateRequest.receiverIdcard)){
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcare));
                }else if(!LinkUtils.isIdCardNumberValid(updateRequest.receiverIdcard)){
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_id));
                }else if(!LinkUtils.isIdCardValid(updateRequest.receiverIdcard)){
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard));
                }else if(!LinkUtils.isIdCardDateValid(updateRequest.receiverIdcard)){
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard_day));
                }else if(provinceId==0 || cityId==0 || districtId==0){
                    ToastUtil2.showError(context.getApplicationContext(), getString(R.string.address_judge_address));
                }else if(TextUtils.isEmpty(updateRequest.receiverAddress)){
                    ToastUtil2.showError(context.getApplicationContext(), getString(R.string.address_judge_details));
                }else if(updateRequest.receiverZip.length()!=6){
                    ToastUtil2.showError(context, getString(R.string.address_post_num_error));
                }else {
                    // If toFieldMap throws IllegalAccessException, nothing is sent and only a
                    // stack trace is printed; otherwise event 11019.1.1 is reported with the
                    // current uin, and the result returns through onEvent(BeanResult) under TAG.
                    try {
                        Report.getInstance().reportEvent("11019.1.1", AppPrefs.getUin());
                        AddressApi.initService().updateAddr(updateRequest.toFieldMap(), TAG);
                        Logger.d("----------------------->>>>>json:" + updateRequest.toJson());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }
            }else if(provinceId==0 || cityId==0 || districtId==0) {
                ToastUtil2.showError(context.getApplicationContext(), getString(R.string.address_judge_address));
            } else if (TextUtils.isEmpty(updateRequest.receiverAddress)) {
                ToastUtil2.showError(context.getApplicationContext(), getString(R.string.address_judge_details));
            } else if (updateRequest.receiverZip.length() != 6) {
                ToastUtil2.showError(context, getString(R.string.address_post_num_error));
            } else {
                try {
                    Report.getInstance().reportEvent("11019.1.1", AppPrefs.getUin());
                    AddressApi.initService().updateAddr(updateRequest.toFieldMap(), TAG);
                    Logger.d("----------------------->>>>>json:" + updateRequest.toJson());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }else {
            // Any phone length other than 11 ends here.
            ToastUtil2.showError(context, getString(R.string.address_receive_phone_not_11dig));
        }

    }

    /**
     * 地址选择
     */
    private void showAddressPicker(final int type,final ArrayList<AddrItemInfo> optionsItems,long cityId) {
        // Hides the soft keyboard first, using the phone box's window token, which identifies this
        // activity's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen){
            imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        }
        picker = new CityPickerView<>(this);
        picker.setItems(optionsItems);
        picker.setTitle(getString(R.string.address_select_address));
        picker.setCyclic(false);
        // The cityId parameter is the id to preselect at any level and shadows the field, so the
        // listener writes AddressUpdateActivity.this.cityId. id counts the items before the match:
        // with ids 11, 12, 13 and target 13 it ends at 2; with no match it reaches 3 on the last
        // item and resets to 0, selecting the first entry.
        int id = 0;
        if(cityId>0){
            for(AddrItemInfo info:optionsItems){
                if(info.addressId==cityId){
                    break;
                }
                id++;
                if(id==optionsItems.size()){
                    id=0;
                }
            }
        }
        picker.setCurrentItem(id);
        picker.setOnOptionsSelectListener(new CityPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option) {
                // type is 1 for province, 2 for city and 3 for district, as the callers pass it.
                AddrItemInfo addr = optionsItems.get(option);
                if (type == 1) {
                    // A new province resets city and district to 0, clears the city name and zip,
                    // and hides the district row until a city is chosen.
                    provinceId = addr.addressId;
                    AddressUpdateActivity.this.cityId = 0;
                    districtId = 0;
                    addressView.setText(addr.addressName);
                    cityView.setText("");
                    cityLayout.setVisibility(View.VISIBLE);
                    districtLayout.setVisibility(View.GONE);
                    postCodeEdit.setText("");
                } else if (type == 2) {
                    // A new city resets the district to 0 and clears the district name and the
                    // zip.
                    AddressUpdateActivity.this.cityId = addr.addressId;
                    districtId = 0;
                    cityView.setText(addr.addressName);
                    districtView.setText("");
                    districtLayout.setVisibility(View.VISIBLE);
                    postCodeEdit.setText("");
                } else {
                    // Only a district pick fills the postcode, from that item's zipCode.
                    districtId = addr.addressId;
                    districtView.setText(addr.addressName);
                    postCodeEdit.setText(addr.zipCode);
                }
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration covers only the resumed state, so results posted while paused do not reach
        // this activity's handlers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker first; otherwise it asks before discarding changes, and
        // leaves directly when nothing changed.
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
        } else if(isFormChanged()){
            showBackDialog();
        }else{
            super.onBackPressed();
        }
    }

    private boolean isFormChanged(){
        // Compares the collected form with the loaded address: name, phone, zip (where null counts
        // as empty), detail and the three ids. The ID card number and photos are not compared, so
        // changing only those leaves without asking.
        collectForm();
        return !addrInfo.data.receiver.equals(updateRequest.receiver) ||
                !addrInfo.data.receiverPhone.equals(updateRequest.receiverPhone) ||
                !(addrInfo.data.receiverZip == null ? "" : addrInfo.data.receiverZip).equals(postCodeEdit.getText().toString()) ||
                !addrInfo.data.receiverAddress.equals(updateRequest.receiverAddress) ||
                addrInfo.data.provinceId != updateRequest.provinceId ||
                addrInfo.data.cityId != updateRequest.cityId ||
                addrInfo.data.districtId != updateRequest.districtId;
    }

    private void showBackDialog() {
        // Built once and reused; its button clicks arrive at onDialogClick below.
        if (backDialog == null) {
            backDialog = new ConfirmDialog.DialogBuilder().setContext(this).setMessage(R.string.address_no_save_back_hint).setPositiveButton(R.string.text_yes).setNegativeButton(R.string.text_no).setCancelable(true).setCanceledOnTouchOutside(true).create();
            backDialog.setOnDialogClickListener(this);
        }
        backDialog.show();
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        // The positive button leaves through super.onBackPressed, which skips the change check in
        // this class's override; other buttons do nothing here.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            super.onBackPressed();
        }
    }
}
