/*
 * Edits or deletes one delivery address, and hides the delete button when the intent carries no
 * address id. The form is filled from intent extras, and for an existing address the province,
 * city and district ids are taken from the comma-separated region path. Tapping the address row
 * opens a wheel picker that replaces those ids, the shown region text and the post code. Save
 * validates the form and sends an update through AddrApi, while delete asks for confirmation and
 * then sends a removal. Each result comes back as an EventBus event handled by the matching
 * onEvent method, and the activity is only registered between onResume and onPause.
 */
package com.dranerel.android.module.addr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dranerel.lib.base.utils.CustomDialog;
import com.dranerel.lib.base.utils.Logger;
import com.dranerel.lib.base.utils.MoneyFormatter;
import com.dranerel.lib.module.addr.api.AddrApi;
import com.dranerel.lib.module.addr.bean.AddrBean;
import com.dranerel.lib.module.addr.bean.AddrRemoveAddr;
import com.dranerel.lib.module.addr.bean.AddrUpdateAdd;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改地址
 */
public class AddressUpdateActivity extends ApActivity implements View.OnClickListener {
    private TextView deleteView; // 删除
    private TextView saveView; // 保存地址
    private TextView addressView; // 地址
    private EditText postCodeEdit; // 邮编
    private EditText nameEdit; // 收件人名字
    private EditText phoneEdit; // 收件人电话
    private EditText idCardEdit; // 收件人身份证
    private EditText detailEdit; // 详细地址（不包括省市县）
    private RelativeLayout backView;
    /**
     * Region ids sent on save. They are set in initData from the region path and replaced by the
     * picker's selection, and an empty provinceId stops saving at the region check.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Post code the picker reports for the chosen city, copied into the post code field when the
     * picker is confirmed.
     */
    private String cityZip;
    /**
     * Rebuilt on every save attempt; only the instance from the latest attempt reaches AddrApi.
     */
    private AddrBean addrBean;

    /**
     * address is the region text shown in addressView, regionPath is the comma-separated region
     * path from the intent, and aid is the id of the address being edited, as the intent gave it.
     */
    String address, regionPath, aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_updata_ctivity);

        // initViews must run first because initData writes into the views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        // 找到视图ID
        backView = (RelativeLayout) findViewById(R.id.backBtn);
        addressView = (TextView) findViewById(R.id.addressTV);
        nameEdit = (EditText) findViewById(R.id.inputNameET);
        phoneEdit = (EditText) findViewById(R.id.inputPhoneET);
        idCardEdit = (EditText) findViewById(R.id.inputIdCardET);
        detailEdit = (EditText) findViewById(R.id.inputDetailsAddressET);
        postCodeEdit = (EditText) findViewById(R.id.inputPostCodeET);
        saveView = (TextView) findViewById(R.id.saveTV);
        backView = (RelativeLayout) findViewById(R.id.backBtn);
        deleteView = (TextView) findViewById(R.id.userAddressDeleteTV);

        // 设置监听事件
        saveView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    /**
     * 获取Extra数据
     */
    private void initData() {
        Intent intent = getIntent();
        aid = intent.getStringExtra("extra_aid");
        // Without an address id there is nothing to delete.
        if (TextUtils.isEmpty(aid)) {
            deleteView.setVisibility(View.GONE);
        }
        String receiverPhone = intent.getStringExtra("extra_receiver_phone"); // 接收人电话
        String receiver = intent.getStringExtra("extra_receiver"); // 接收人
        String receiverIdcard = intent.getStringExtra("extra_receiver_idcard"); // 接收人身份证
        regionPath = intent.getStringExtra("extra_regionpath"); // 地址位置
        address = intent.getStringExtra("extra_address"); // 地址
        String receiverAddress = intent.getStringExtra("extra_receiver_address"); // 接收地址
        String receiverZip = intent.getStringExtra("extra_receiver_zip"); // 接收邮编
        if (!TextUtils.isEmpty(aid)) {
            // Element 0 of the split path is skipped. With four parts, elements 1 to 3 become the
            // province, city and district ids, so "x,p,c,d" gives p, c and d. With three parts the
            // district id stays empty, and with any other length all three stay empty, so save
            // stops at the region check until a region is picked.
            String[] locations = regionPath.split(",");
            String province = "", city = "", couny = "";
            if (locations.length == 4) {
                province = locations[1];
                city = locations[2];
                couny = locations[3];
            } else if (locations.length == 3) {
                province = locations[1];
                city = locations[2];
            }
            provinceId = province;
            cityId = city;
            districtId = couny;

        }

        Logger.d("address = " + address);

        // 数据绑定
        addressView.setText(address);
        nameEdit.setText(receiver);
        phoneEdit.setText(receiverPhone);
        idCardEdit.setText(receiverIdcard);
        detailEdit.setText(receiverAddress);
        postCodeEdit.setText(receiverZip);
    }

    // 接收新增地址协议返回
    public void onEvent(AddrUpdateAdd bean) {
        // On errCode 0 a success toast is shown and the screen closes. Any other code shows the
        // server message and leaves the form open.
        if (bean.errCode == 0) {
            ToastUtils.show(appContext, getString(R.string.updata_success));
            finish();
        } else {
            ToastUtils.show(appContext, bean.errMsg);
        }
    }

    // 接收删除地址返回
    public void onEvent(AddrRemoveAddr bean) {
        // Hides the progress that was shown when the delete was confirmed, whatever the outcome.
        // On success the server message is shown and the screen closes.
        dismissLoading();
        if (bean.errCode == 0) {
            ToastUtils.show(appContext, bean.errMsg);
            finish();
        } else {
            ToastUtils.show(appContext, bean.errMsg);
        }
    }

    /**
     * 删除对话框
     */
    private void showDeleteDialog(final String aid) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle(R.string.text_notify);
        dialog.setMessage(R.string.address_delete);
        dialog.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading message is shown before the request, so that the AddrRemoveAddr
                // handler can dismiss it when the result arrives.
                showLoadingMessage(getString(R.string.common_progress_title));
                AddrApi.getInstance(appContext.getApplicationContext()).removeAddress(aid);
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
        switch (v.getId()) {
            case R.id.userAddressDeleteTV:

                // 传过来的集合大小
                if (getIntent().hasExtra("listSize")) {
                    int listSize = getIntent().getIntExtra("listSize", -1);
                    if (listSize > 1) {// 集合的大小大于1可以删除
                        showDeleteDialog(aid);
                    } else if (listSize == 1) {// 集合的大小是1是最后一个
                        ToastUtils.show(appContext, getString(R.string.address_delete_lastOne));
                    }
                } else {
                    showDeleteDialog(aid);
                }
                break;
            case R.id.addressTV:
                showAddressPicker();
                break;
            case R.id.saveTV:
                saveAddress();
                break;
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * 保存地址
     */
    private void saveAddress() {

        // The form fields and the current region ids are copied into a fresh bean before any check
        // runs.
        addrBean = new AddrBean();
        addrBean.aid = aid;
        addrBean.receiverPhone = phoneEdit.getText().toString();
        addrBean.receiver = nameEdit.getText().toString();
        addrBean.receiverIdcard = idCardEdit.getText().toString();
        addrBean.provinceId = provinceId;
        addrBean.cityId = cityId;
        addrBean.districtId = districtId;
        addrBean.receiverAddress = detailEdit.getText().toString();
        addrBean.receiverZip = postCodeEdit.getText().toString();

        // The checks run in a fixed order and only the first failure is shown: a post code of
        // exactly 6 characters, the phone format, a non-empty phone, the name format, a non-empty
        // name, a set provinceId, and then a non-empty detail address.
        if (postCodeEdit.getText().toString().length() != 6) {
            ToastUtils.show(appContext, R.string.address_post_num_error);
        } else {
            addrBean.receiverZip = postCodeEdit.getText().toString();
            if (!MoneyFormatter.isValidPhone(addrBean.receiverPhone)) {
                ToastUtils.show(appContext.getApplicationContext(), getString(R.string.address_judge_numberphone));
            } else if (TextUtils.isEmpty(addrBean.receiverPhone)) {
                ToastUtils.show(appContext.getApplicationContext(), getString(R.string.address_judge_phone));
            } else if (!MoneyFormatter.isValidName(addrBean.receiver)) {
                ToastUtils.show(appContext.getApplicationContext(), getString(R.string.address_judge_name));
            } else if (TextUtils.isEmpty(addrBean.receiver)) {
                ToastUtils.show(appContext.getApplicationContext(), R.string.address_name_error);
            } else if (TextUtils.isEmpty(provinceId)) {
                ToastUtils.show(appContext.getApplicationContext(), getString(R.string.address_judge_address));
            } else if (TextUtils.isEmpty(addrBean.receiverAddress)) {
                ToastUtils.show(appContext.getApplicationContext(), getString(R.string.address_judge_details));
            } else {
                // Reached only when every check passes. The result arrives as AddrUpdateAdd in
                // onEvent.
                AddrApi.getInstance(appContext.getApplicationContext()).updateAddress(addrBean);
            }
        }
    }

    // 自定义wheelPickers
    private void showAddressPicker() {
        // Full-screen dialog holding the address picker. Tapping itemRL closes it and changes
        // nothing.
        final CustomDialog mDialog = new CustomDialog(this, R.style.dialog_with_fullscreen,
                R.layout.user_address_customdialog);
        mDialog.show();
        final AddAddressPicker picker = (AddAddressPicker) mDialog.findViewById(R.id.AddAddressPicker);
        mDialog.findViewById(R.id.itemRL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // Presets the picker to the ids currently held, whether they came from the intent or from
        // an earlier pick.
        picker.setAddress(provinceId, cityId, districtId);
        mDialog.findViewById(R.id.confirmTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, ArrayList<String>> mAddressInfo = picker.getCurrentInfo();
                // Confirm does nothing until the picker reports isReady, so the dialog stays open
                // until then.
                boolean isChanged = picker.isReady();
                String province = "";
                String city = "";
                String couny = "";
                if (isChanged) {
                    cityZip = ((AddAddressPicker) mDialog.findViewById(R.id.AddAddressPicker)).getCityZip();
                    if (mAddressInfo != null) {
                        // Each map entry holds the region name at index 0 and its id at index 1.
                        // The names are joined with no separator, so names A, B and C show as ABC.
                        // A region missing from the map keeps its earlier id but adds no name.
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

                    StringBuilder builder = new StringBuilder();
                    builder.append(province);
                    builder.append(city);
                    builder.append(couny);
                    addressView.setText(builder);
                    // Replaces whatever post code was typed. When the picker has no zip the field
                    // is cleared, and the next save then fails the 6-character check.
                    postCodeEdit.setText(TextUtils.isEmpty(cityZip) ? "" : cityZip);
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each register here is matched by the unregister in onPause, so the bus holds this
        // instance only while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
