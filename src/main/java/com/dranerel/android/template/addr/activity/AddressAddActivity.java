/*
 * Runs the screen for adding a delivery address: the receiver's name, phone, optional ID card
 * number with front and back photos, a province, city and district chosen in cascading pickers,
 * the street detail and a six-digit postcode. Area lists, location lookups and the save call are
 * all requested through AddressApi, and their results come back as EventBus events into the
 * matching onEvent overload. The flag pendingPick and the two caches link a tap on an area field
 * to the reply that opens its picker. Saving checks the form, sends it as a field map tagged with
 * TAG, and closes the screen only when a BeanResult carrying that tag reports success.
 */
package com.dranerel.android.template.addr.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.addr.picker.CityPickerView;
import com.dranerel.android.template.bean.BeanCity;
import com.dranerel.android.template.bean.BeanDistrict;
import com.dranerel.android.template.bean.BeanPosotionAddr;
import com.dranerel.android.template.bean.BeanProvince;
import com.dranerel.android.template.bean.BeanResult;
import com.dranerel.android.template.bean.inner.AddrItemInfo;
import com.dranerel.android.template.bean.request.BeanAddAddress;
import com.dranerel.framework.api.service.AddressApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.location.LocationManager;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.dranerel.framework.report.manager.Report;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加收货地址
 */
public class AddressAddActivity extends ApActivity implements View.OnClickListener, ConfirmDialog.DialogClickListener {
    /**
     * Passed to addAddr as the request tag and checked in onEvent(BeanResult), so only save
     * replies for this screen are handled.
     */
    public static final String TAG = "AddressAddActivity";

    /**
     * Callers pass one of these two values under ENTER_ACTION; only they make a successful save
     * set a result Intent before finishing.
     */
    public static final String ENTER_FROM_CENTER = "enter_from_center";
    public static final String ENTER_FROM_PAY = "enter_from_pay";
    public static final String ENTER_ACTION = "enter_action";
    /**
     * Set from the Intent in onCreate, where it is null if the extra is absent;
     * onEvent(BeanResult) checks it with TextUtils.isEmpty.
     */
    private String enterAction = "";


    private EditText nameEdit; // 姓名
    private EditText phoneEdit; // 手机号
    private TextView idCardText; // 身份证号
    private TextView addressText; // 省份显示框
    private EditText detailsEdit; // 详细地址
    private EditText postCodeEdit; // 邮编
    private TextView saveText; // 保存按钮
    private View locationView; // 定位按钮
    private View cityLayout; // 市一栏
    private View districtLayout; // 区一栏
    private TextView cityText; // 市
    private TextView districtText; // 区
    private EditText idCardEdit; // 身份证号输入框

    private TextView deleteText; // 删除按钮
    private RelativeLayout idCardDetailLayout;
    private CheckBox defaultCheckBox;
    private RelativeLayout backButton;

    /**
     * Kept as "Y" or "N" by the checkbox listener and copied into the request unchanged.
     */
    private String isDefault = "N"; // 是否是默认地址

    private LocationManager locationClient; //定位管理类

    /**
     * Zero means not chosen: submitForm rejects the form while any of the three ids is 0, and a
     * new province or city pick resets the levels below it to 0.
     */
    private long provinceId = 0; // 省份id
    private long cityId = 0; // 市id
    private long districtId = 0; // 区id
    private String zipCode;

    private BeanAddAddress addressBean;
    private String idCardFrontSide;
    private String idCardBackSide;
    private String idCardNumber;
    /**
     * Area lists keyed by the parent id they were loaded for, province id for cities and city id
     * for districts, so reopening a picker for the same parent needs no new request.
     */
    private HashMap<Long, BeanCity> cityCache = new HashMap<Long, BeanCity>();
    private HashMap<Long, BeanDistrict> districtCache = new HashMap<Long, BeanDistrict>();

    /**
     * Set when a tap has to wait for a list request; the next successful list reply of any level
     * clears it and opens that list's picker, and a failed reply only shows a toast while it is
     * set.
     */
    private boolean pendingPick = false;
    private CityPickerView addressPicker;
    private BeanProvince provinceBean;
    private ConfirmDialog noSaveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, which looks up its views, and the bus is registered
        // before the first request so the province reply is not missed.
        enterAction = getIntent().getStringExtra(ENTER_ACTION);
        setContentView(R.layout.address_updata_activity_new);
        initViews();
        EventBus.getDefault().register(this);
        // Loaded at startup with pendingPick still false, so the reply is only stored in
        // provinceBean and no picker opens.
        loadProvinces();
        initLocation();
    }

    private void loadProvinces() {
        showLoadingDialog();
        AddressApi.initService().getProvinces();
    }

    /**
     * Builds the location client but does not start it; it runs only when the location view is
     * tapped, which also shows the loading dialog.
     */
    public void initLocation() {
        locationClient = new LocationManager(this, new LocationManager.AddressListener() {
            @Override
            public void onAddressResult(LocationManager.AddressInfo addr) {
                // A null result ends the lookup here, so the dialog opened on tap must be
                // dismissed; on success it stays up until onEvent(BeanPosotionAddr).
                if (addr == null) {
                    ToastUtil2.showError(AddressAddActivity.this,
                            getString(R.string.user_address_location_fail));
                    dismissLoadingDialog();
                } else {
                    Logger.d("-------------------->>>>ApLocationClient:" + addr.toString());
                    // Sends the located names to the server, which answers with ids and a zip code
                    // through onEvent(BeanPosotionAddr).
                    AddressApi.initService().getPositionAddr(addr.province,
                            addr.city, addr.county);
                }
            }
        });
    }

    private void initViews() {
        addressText = (TextView) findViewById(R.id.addressTV);
        nameEdit = (EditText) findViewById(R.id.inputNameET);
        phoneEdit = (EditText) findViewById(R.id.inputPhoneET);
        idCardText = (TextView) findViewById(R.id.inputIdCardET);
        detailsEdit = (EditText) findViewById(R.id.inputDetailsAddressET);
        postCodeEdit = (EditText) findViewById(R.id.inputPostCodeET);
        saveText = (TextView) findViewById(R.id.saveTV);
        backButton = (RelativeLayout) findViewById(R.id.backBtn);
        deleteText = (TextView) findViewById(R.id.userAddressDeleteTV);
        idCardDetailLayout = (RelativeLayout) findViewById(R.id.idCardDetailRL);
        defaultCheckBox = (CheckBox) findViewById(R.id.isDefaultCB);
        cityLayout = findViewById(R.id.cityLL);
        districtLayout = findViewById(R.id.districtLL);
        cityText = (TextView) findViewById(R.id.cityTV);
        districtText = (TextView) findViewById(R.id.districtTV);
        idCardEdit = (EditText) findViewById(R.id.idCardTV);
        locationView = findViewById(R.id.locationTV);
        // The layout is shared with an edit screen; a new address has nothing to delete.
        deleteText.setVisibility(View.GONE);

        addressText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        districtText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        idCardDetailLayout.setOnClickListener(this);
        locationView.setOnClickListener(this);
        // Keeps isDefault in step with the checkbox so collectForm can read the field instead of
        // the view.
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = "Y";
                } else {
                    isDefault = "N";
                }
            }
        });
    }

    /**
     * Handles every click registered in initViews, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.idCardDetailRL:
                // Before opening the photo screen the name must be present and the ID number must
                // pass all four LinkUtils checks, in the same order submitForm uses.
                String name = nameEdit.getText().toString().trim();
                idCardNumber = idCardEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil2.showError(context, getString(R.string.user_address_name_new_null));
                    return;
                }
                if (TextUtils.isEmpty(idCardNumber)) {
                    ToastUtil2.showError(context, getString(R.string.user_address_idcare_null));
                    return;
                }
                if (!LinkUtils.checkIdCardFormat(idCardNumber)) {
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcare));
                    return;
                }
                if (!LinkUtils.checkIdCardDigits(idCardNumber)) {
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_id));
                    return;
                }
                if (!LinkUtils.checkIdCardCode(idCardNumber)) {
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard));
                    return;
                }
                if (!LinkUtils.checkIdCardDate(idCardNumber)) {
                    ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard_day));
                    return;
                }
                // Any photos and number already returned are passed on so the photo screen can
                // show them again; request code 500 is matched in onActivityResult.
                Intent intent = new Intent(context, IDCardActivity.class);
                intent.putExtra("EXTRA_IDCARDF_RONTSIDE", idCardFrontSide);
                intent.putExtra("EXTRA_IDCARD_BACKSIDE", idCardBackSide);
                intent.putExtra("EXTRA_RECEIVER_IDCARD", idCardNumber);
                intent.putExtra("EXTRA_USER", name);
                startActivityForResult(intent, 500);
                break;
            case R.id.saveTV:
                submitForm();
                break;
            case R.id.addressTV:
                // If the province list has not arrived or its load failed, it is requested again
                // and the picker opens from onEvent(BeanProvince).
                if (provinceBean == null) {
                    pendingPick = true;
                    loadProvinces();
                } else {
                    showPicker(1, provinceBean.data, provinceId);
                }
                break;
            case R.id.locationTV:
                // Null only before initLocation has run, which onCreate does first.
                if (locationClient != null) {
                    showLoadingDialog();
                    locationClient.start();
                }
                break;
            case R.id.cityTV:
                // With no province chosen provinceId is 0, so the cache misses and cities are
                // requested with parent id 0.
                if (cityCache.containsKey(provinceId)) {
                    showPicker(2, cityCache.get(provinceId).data, cityId);
                } else {
                    pendingPick = true;
                    showLoadingDialog();
                    AddressApi.initService().getCities(provinceId);
                }
                break;
            case R.id.districtTV:
                // Same pattern as the city field, keyed by cityId.
                if (districtCache.containsKey(cityId)) {
                    showPicker(3, districtCache.get(cityId).data, districtId);
                } else {
                    pendingPick = true;
                    showLoadingDialog();
                    AddressApi.initService().getDistricts(cityId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only an RESULT_OK reply to request 500 with data stores the photo paths and number; a
     * cancelled photo screen keeps the earlier values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从身份证照片页面返回，保存身份证信息
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 500 && data != null) {
                idCardFrontSide = data.getStringExtra("EXTRA_IDCARDF_RONTSIDE");
                idCardBackSide = data.getStringExtra("EXTRA_IDCARD_BACKSIDE");
                idCardNumber = data.getStringExtra("EXTRA_RECEIVER_IDCARD");
            }
        }
    }

    /**
     * Copies the views and selection state into addressBean, creating it on first use; both
     * submitForm and hasInput call it, so it always reads the current screen.
     */
    private void collectForm() {
        if (addressBean == null) {
            addressBean = new BeanAddAddress();
        }
        // Reads the edit box again, so a number returned by the photo screen is replaced by
        // whatever the box holds now.
        idCardNumber = idCardEdit.getText().toString().trim();
        addressBean.receiver = nameEdit.getText().toString().trim();
        addressBean.receiverPhone = phoneEdit.getText().toString().trim();
        addressBean.provinceId = provinceId;
        addressBean.cityId = cityId;
        addressBean.districtId = districtId;
        addressBean.receiverAddress = detailsEdit.getText().toString().trim();
        addressBean.receiverIdcard = idCardNumber;
        addressBean.idcardBackSide = idCardBackSide;
        addressBean.idcardFrontSide = idCardFrontSide;
        addressBean.isdefault = isDefault;
    }

    // 表单提交
    private void submitForm() {
        // Checks run in order and stop at the first failure with a toast: name, phone, optional ID
        // card, area ids, detail address, postcode.
        collectForm();
        boolean isTel = true;
        if (TextUtils.isEmpty(addressBean.receiver)) {
            ToastUtil2.showError(getApplicationContext(), getString(R.string.address_name_error));
            return;
        }
        if (!LinkUtils.checkName(addressBean.receiver)) {
            ToastUtil2.showError(getApplicationContext(), getString(R.string.address_judge_name));
            return;
        }
        if (TextUtils.isEmpty(addressBean.receiverPhone)) {
            ToastUtil2.showError(getApplicationContext(), getString(R.string.address_judge_phone));
            return;
        }
        // Only a string of exactly 11 characters, all digits, gets past this block; for example
        // "1380013800a" or a 10-digit number both show the same error.
        if (addressBean.receiverPhone.length() == 11) {
            for (int i = 0; i < addressBean.receiverPhone.length(); i++) {
                char c = addressBean.receiverPhone.charAt(i);
                if (!Character.isDigit(c)) {
                    isTel = false;
                    break;
                }
            }
            if (!isTel) {
                ToastUtil2.showError(context, getString(R.string.address_receive_phone_not_11dig));
                return;
            }
        } else {
            ToastUtil2.showError(context, getString(R.string.address_receive_phone_not_11dig));
            return;
        }
        // After the plain length and digit test, LinkUtils applies its own mobile number check.
        if (!LinkUtils.checkMobile(addressBean.receiverPhone)) {
            ToastUtil2.showError(getApplicationContext(), getString(R.string.address_judge_numberphone));
            return;
        }

        // The ID card is optional here: an empty box skips all four checks.
        if (!TextUtils.isEmpty(addressBean.receiverIdcard)) {
            if (!LinkUtils.checkIdCardFormat(addressBean.receiverIdcard)) {
                ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcare));
                return;
            }
            if (!LinkUtils.checkIdCardDigits(addressBean.receiverIdcard)) {
                ToastUtil2.showError(getApplicationContext(), getString(R.string.address_id));
                return;
            }
            if (!LinkUtils.checkIdCardCode(addressBean.receiverIdcard)) {
                ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard));
                return;
            }
            if (!LinkUtils.checkIdCardDate(addressBean.receiverIdcard)) {
                ToastUtil2.showError(getApplicationContext(), getString(R.string.address_idcard_day));
                return;
            }
        }

        // All three levels must be chosen; any id still 0 fails.
        if (addressBean.provinceId == 0l || addressBean.cityId == 0l || addressBean.districtId == 0l) {
            ToastUtil2.showError(getApplicationContext(), getString(R.string.address_judge_address));
            return;
        }

        if (TextUtils.isEmpty(addressBean.receiverAddress)) {
            ToastUtil2.showError(getApplicationContext(), getString(R.string.address_judge_details));
            return;
        }

        // The postcode is checked without trimming, so " 12345" has length 6 and passes, while a
        // trimmed 5-digit value fails.
        if (postCodeEdit.getText().toString().length() != 6) {
            ToastUtil2.showError(context, getString(R.string.address_post_num_error));
            return;
        }
        // Set only after validation, because collectForm does not copy the postcode.
        addressBean.receiverZip = postCodeEdit.getText().toString();

        // 上传服务器
        try {
            // toFieldMap can throw IllegalAccessException; if it does, the stack trace is printed,
            // nothing is sent and the save button stays enabled.
            HashMap<String, String> addr = addressBean.toFieldMap();
            AddressApi.initService().addAddr(addr, TAG);
            Report.getInstance().reportEvent("11019.1.1", AppPrefs.getUserId());

            // Disabled until the tagged reply arrives in onEvent(BeanResult), so a second tap
            // cannot send the same address twice.
            saveText.setEnabled(false);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to the save request; any BeanResult posted on the bus arrives here, so the tag check
     * comes first.
     */
    public void onEvent(BeanResult bean) {
        if (bean != null) {
            if (!bean.isEquals(TAG)) {
                return;
            }
            // Re-enabled for every tagged reply, so after a failure the user can try again.
            saveText.setEnabled(true);
            if (bean.isSuccessCode() && bean.data.result) {
                ToastUtil2.showSuccess(context,
                        getString(R.string.address_add_success));
                // The result Intent carries From=ADD_ADDR with code RESULT_CANCELED, and only for
                // the two known entry points; other callers get no result set.
                if (!TextUtils.isEmpty(enterAction) && (ENTER_FROM_CENTER.equals(enterAction) || ENTER_FROM_PAY.equals(enterAction))) {
                    Intent intent = new Intent();
                    intent.putExtra("From", "ADD_ADDR");
                    setResult(Activity.RESULT_CANCELED, intent);
                }
                finish();
            } else if (bean.isErrorCode()) {
                ToastUtil2.showError(context,
                        getString(R.string.text_network_error));
            } else {
                ToastUtil2.showError(context, bean.desc);
            }
        }
    }

    /**
     * Always dismisses the dialog, including after the startup load that showed it.
     */
    public void onEvent(BeanProvince bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            provinceBean = bean;
            // Opens the picker only when a tap on the province field was waiting for this list.
            if (pendingPick) {
                pendingPick = false;
                showPicker(1, bean.data, provinceId);
            }
        } else {
            if (pendingPick) {
                ToastUtil2.showError(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.user_address_addr_fail));
            }
        }
    }

    /**
     * The cache key comes from the first city's parentAddressId, so all items are taken to share
     * one parent; an empty list is neither cached nor shown, and pendingPick stays set.
     */
    public void onEvent(BeanCity bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            if (!bean.data.isEmpty()) {
                // An existing entry for the same parent is kept, not replaced.
                if (!cityCache.containsKey(bean.data.get(0).parentAddressId)) {
                    cityCache.put(bean.data.get(0).parentAddressId, bean);
                }
                if (pendingPick) {
                    pendingPick = false;
                    showPicker(2, bean.data, cityId);
                }
            }
        } else {
            if (pendingPick) {
                ToastUtil2.showError(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.user_address_addr_fail));
            }
        }
    }

    /**
     * Mirrors onEvent(BeanCity) for districts, caching by the city id found in the first item.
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
                    showPicker(3, bean.data, districtId);
                }
            }
        } else {
            if (pendingPick) {
                ToastUtil2.showError(this, bean.isErrorCode() ? getString(R.string.text_network_error) : getString(R.string.user_address_addr_fail));
            }
        }
    }

    /**
     * Reply to a location lookup; on failure the dialog closes without a message and the fields
     * are left unchanged.
     */
    public void onEvent(BeanPosotionAddr bean) {
        dismissLoadingDialog();
        saveText.setEnabled(true);
        if (bean.isSuccessCode()) {
            fillDefaultAddress(bean);
        }
    }

    /**
     * Fills all three levels and the zip code at once from the located defaults and shows the city
     * and district rows, so the form can be saved without opening any picker.
     */
    private void fillDefaultAddress(BeanPosotionAddr bean) {
        provinceId = bean.data.defaultProvince.addressId;
        cityId = bean.data.defaultCityId.addressId;
        districtId = bean.data.defaultDistrictId.addressId;
        zipCode = bean.data.defaultDistrictId.zipCode;
        addressText.setText(bean.data.defaultProvince.addressName);
        cityText.setText(bean.data.defaultCityId.addressName);
        districtText.setText(bean.data.defaultDistrictId.addressName);
        postCodeEdit.setText(TextUtils.isEmpty(zipCode) ? "" : zipCode);
        cityLayout.setVisibility(View.VISIBLE);
        districtLayout.setVisibility(View.VISIBLE);
    }

    /**
     * type 1, 2 and 3 stand for province, city and district; selectedId is the id already chosen
     * at that level, used to preselect a row.
     */
    private void showPicker(final int type, final ArrayList<AddrItemInfo> optionsItems, long selectedId) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard first so it does not cover the picker.
        boolean isOpen = imm.isActive();
        if (isOpen) {// 隐藏输入法
            imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        }

        addressPicker = new CityPickerView<AddrItemInfo>(this);
        addressPicker.setItems(optionsItems);
        addressPicker.setTitle(getString(R.string.address_select_address));
        addressPicker.setCyclic(false);

        // Finds the index of selectedId, or 0 if it is 0 or absent. With three items and the match
        // at index 2, id ends at 2; with no match it reaches 3 after the last item and wraps to 0.
        int id = 0;
        if (selectedId > 0) {
            for (AddrItemInfo addr : optionsItems) {
                if (addr.addressId == selectedId) {
                    break;
                }
                id += 1;
                if (id == optionsItems.size()) id = 0;
            }
        }
        addressPicker.setCurrentItem(id);
        // options1 is an index into optionsItems, the same list passed to setItems.
        addressPicker.setOnOptionsSelectListener(new CityPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1) {
                AddrItemInfo addr = optionsItems.get(options1);
                // A new province clears the city and district ids and the postcode, shows the city
                // row and hides the district row, so the lower levels must be chosen again.
                if (type == 1) {
                    provinceId = addr.addressId;
                    cityId = 0;
                    districtId = 0;
                    addressText.setText(addr.addressName);
                    cityText.setText("");
                    cityLayout.setVisibility(View.VISIBLE);
                    districtLayout.setVisibility(View.GONE);
                    postCodeEdit.setText("");
                } else if (type == 2) {
                    // A new city clears only the district and postcode and shows the district row.
                    cityId = addr.addressId;
                    districtId = 0;
                    cityText.setText(addr.addressName);
                    districtText.setText("");
                    districtLayout.setVisibility(View.VISIBLE);
                    postCodeEdit.setText("");
                } else {
                    // Choosing a district fills the postcode from that item, the only place a
                    // picker sets it.
                    districtId = addr.addressId;
                    districtText.setText(addr.addressName);
                    postCodeEdit.setText(addr.zipCode);
                }
            }
        });
        addressPicker.show();
    }

    @Override
    protected void onDestroy() {
        // Registered from onCreate to onDestroy, so a response arriving while the screen is paused
        // is still handled.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Back first closes an open picker, then asks before discarding entered data, and leaves
     * directly only when the form is empty.
     */
    @Override
    public void onBackPressed() {
        if (addressPicker != null && addressPicker.isShowing()) {
            addressPicker.dismiss();
        } else if (hasInput()) {
            showNoSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs collectForm for its side effect of filling addressBean; true if any text field, area id
     * or photo path holds a value. The default checkbox is not counted.
     */
    private boolean hasInput() {
        collectForm();
        return !(TextUtils.isEmpty(addressBean.receiver)
                && TextUtils.isEmpty(addressBean.receiverIdcard)
                && TextUtils.isEmpty(addressBean.receiverPhone)
                && addressBean.provinceId == 0 && addressBean.cityId == 0 && addressBean.districtId == 0
                && TextUtils.isEmpty(postCodeEdit.getText().toString().trim())
                && TextUtils.isEmpty(addressBean.receiverAddress)
                && TextUtils.isEmpty(addressBean.idcardBackSide)
                && TextUtils.isEmpty(addressBean.idcardFrontSide));
    }

    /**
     * Built once and reused; this activity receives its button clicks through onDialogClick.
     */
    private void showNoSaveDialog() {
        if (noSaveDialog == null) {
            noSaveDialog = new ConfirmDialog.DialogBuilder()
                    .setContext(this)
                    .setMessage(R.string.address_no_save_back_hint)
                    .setPositiveButton(R.string.text_yes)
                    .setNegativeButton(R.string.text_no)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .build();
            noSaveDialog.setOnDialogClickListener(this);
        }
        noSaveDialog.show();
    }

    /**
     * Calls the superclass back handler directly, since the overridden onBackPressed would show
     * this dialog again.
     */
    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            super.onBackPressed();
        }
    }
}
