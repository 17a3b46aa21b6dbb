/*
 * Lists the addresses returned by AddrApi and lets the user pick one, edit one or start adding a
 * new one. onCreate reads the entry mode (enterAction) and the currently chosen address id
 * (enterAid) from the launching intent. onResume registers on the default EventBus and requests
 * the list, and the AddrList reply arrives in onEvent, which refills the adapter. In select mode
 * ("1") the chosen address goes back to the caller through setResult, either from a row tap or, on
 * back, as the entry matching enterAid; the two entry values instead return result codes 144 or
 * 145. Row rendering, the checkmark and each row's edit button live in the inner AddressAdapter.
 */
package com.dranerel.android.module.addr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.module.addr.api.AddrApi;
import com.dranerel.lib.module.addr.bean.AddrList;

import de.greenrobot.event.EventBus;

public class AddressActivity extends ApActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /** ENTER_FROM_CENTER 从用户中心过来 */
    public static final String ENTER_FROM_CENTER = "enter_from_center";
    /** ENTER_FROM_PAY 从支付结算中心过来 */
    public static final String ENTER_FROM_PAY = "enter_from_pay";
    /** EXTRA_ENTER_ACTION 从哪里跳转 */
    public static final String EXTRA_ENTER_ACTION = "enter_action";
    /**
     * Intent extra holding the aid of the currently chosen address; rows with this aid are drawn
     * checked, and back in select mode returns that entry.
     */
    public static final String EXTRA_ENTER_AID = "enter_aid";
    /**
     * Values of EXTRA_ENTER_ACTION: select mode returns a picked address, and manage mode hides
     * the row checkmarks.
     */
    public static final String ACTION_SELECT = "1";
    public static final String ACTION_MANAGE = "0";

    /**
     * Extra keys used to prefill AddressUpdateActivity from a row's edit button.
     */
    public static final String EXTRA_AID = "extra_aid";
    public static final String EXTRA_RECEIVER_PHONE = "extra_receiver_phone";
    public static final String EXTRA_RECEIVER = "extra_receiver";
    public static final String EXTRA_RECEIVER_IDCARD = "extra_receiver_idcard";
    public static final String EXTRA_ADDRESS = "extra_address";
    public static final String EXTRA_RECEIVER_ADDRESS = "extra_receiver_address";
    public static final String EXTRA_RECEIVER_ZIP = "extra_receiver_zip";
    public static final String EXTRA_REGION_PATH = "extra_regionpath";
    public static final String EXTRA_USER = "extra_user";

    /**
     * Both are replaced by the intent extras in onCreate and are null when an extra is absent.
     */
    private String enterAction = "", enterAid = "";
    private AddressAdapter adapter;

    private RelativeLayout backLayout;
    private LinearLayout addLayout;
    private ListView addressListView;
    private TextView emptyTextView;
    /**
     * Latest successful list reply, read by the back button and the edit button; it is null until
     * the first successful reply.
     */
    private AddrList addrList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        enterAction = intent.getStringExtra(EXTRA_ENTER_ACTION);
        enterAid = intent.getStringExtra(EXTRA_ENTER_AID);
        setContentView(R.layout.address_activity);
        initViews();
        initList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering before sending the request means this activity is already listening when the
        // AddrList reply arrives; with unregister in onPause, the list is fetched again each time
        // the screen returns to the foreground, for example after the add or update screen closes.
        EventBus.getDefault().register(this);
        showLoadingMessage(getString(R.string.common_progress_title));
        AddrApi.getInstance(appContext.getApplicationContext()).getAddrList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /** 初始化View */
    private void initViews() {
        emptyTextView = (TextView) findViewById(R.id.addNoDataTV);
        backLayout = (RelativeLayout) findViewById(R.id.backBtn);
        addLayout = (LinearLayout) findViewById(R.id.addBtn);
        backLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
    }

    private void initList() {
        adapter = new AddressAdapter(appContext, R.layout.address_list_item);
        addressListView = (ListView) findViewById(R.id.getAllAddrListLV);
        addressListView.setOnItemClickListener(this);
        addressListView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        // In select mode, scans the last loaded list for the address whose aid equals enterAid and
        // returns it with result code 0, in the same format as a row tap; with no match or no
        // list, no result is set. The screen finishes in every case.
        if (v == backLayout) {
            if (!TextUtils.isEmpty(enterAction) && enterAction.equals(ACTION_SELECT)) {
                if (addrList != null && addrList.obj != null) {
                    final int SIZE = addrList.obj.size();
                    for (int i = 0; i < SIZE; i++) {
                        AddrList.AddrInfo addrInfo = addrList.obj.get(i);
                        // 返回与传入aid相同的地址
                        if (!TextUtils.isEmpty(enterAid) && enterAid.equals(addrInfo.aid)) {
                            Intent intent = new Intent();
                            // Fields are joined with "###": province "A", city "B", district "C"
                            // and street "D" give "A###B###C###D"; "user" joins receiver and phone
                            // the same way.
                            intent.putExtra("address", addrInfo.province + "###" + addrInfo.city + "###" + addrInfo.district + "###" + addrInfo.receiverAddress);
                            intent.putExtra("user", addrInfo.receiver + "###" + addrInfo.receiverPhone);
                            intent.putExtra("receiverIdcard", addrInfo.receiverIdcard);
                            intent.putExtra("aid", addrInfo.aid);
                            setResult(0, intent);
                        }
                    }

                }
            }
            finish();
        }
        if (v == addLayout) {
            Intent intent = new Intent(this, AddressAddActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called by EventBus with the AddrList reply. On errCode 0 the adapter contents are replaced
     * by bean.obj; on any other code a network error toast shows and the old rows stay. Either
     * way, the empty message appears when the adapter ends up with no rows, so a successful but
     * empty reply first hides it and then shows it again.
     */
    public void onEvent(AddrList bean) {
        dismissLoading();
        if (bean.errCode == 0) {
            emptyTextView.setVisibility(View.GONE);
            addrList = bean;
            adapter.clear();
            adapter.addAll(bean.obj);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(appContext, getString(R.string.text_network_error));
        }

        if (adapter.getCount() <= 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            emptyTextView.setText(getString(R.string.user_my_address_empty));
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the adapter's rows.
        if (adapter == null || position >= adapter.getCount()) return;
        try {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            // Select mode returns the tapped address with result code 0 in the same "###" format
            // as the back button; the ENTER_FROM_CENTER and ENTER_FROM_PAY values instead finish
            // with result codes 144 and 145 and carry no address data.
            if (enterAction.equals(ACTION_SELECT)) {
                if (position < adapter.getCount()) {
                    Intent intent = new Intent();
                    intent.putExtra("address", ((AddrList.AddrInfo) adapter.getItem(position)).province + "###" + ((AddrList.AddrInfo) adapter.getItem(position)).city + "###" + ((AddrList.AddrInfo) adapter.getItem(position)).district + "###" + ((AddrList.AddrInfo) adapter.getItem(position)).receiverAddress);
                    intent.putExtra("user", ((AddrList.AddrInfo) adapter.getItem(position)).receiver + "###" + ((AddrList.AddrInfo) adapter.getItem(position)).receiverPhone);
                    intent.putExtra("receiverIdcard", ((AddrList.AddrInfo) adapter.getItem(position)).receiverIdcard);
                    intent.putExtra("aid", ((AddrList.AddrInfo) adapter.getItem(position)).aid);
                    setResult(0, intent);
                    finish();
                }
            } else if (enterAction.equals(ENTER_FROM_CENTER)) {
                Intent intent = new Intent();
                intent.putExtra("flag", "success");
                setResult(144, intent);
                finish();
            } else if (enterAction.equals(ENTER_FROM_PAY)) {
                Intent intent = new Intent();
                setResult(145, intent);
                finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds AddrList.AddrInfo rows: name, phone, concatenated address and formatted id card, plus
     * the checkmark and an edit button for each row.
     */
    class AddressAdapter extends BaseListAdapter<AddrList.AddrInfo> {

        private int selectedPosition = 0;

        public AddressAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        @Override
        protected void convert(ViewHolder helper, final AddrList.AddrInfo item) {
            helper.setText(R.id.itemNameTV, item.receiver);
            helper.setText(R.id.itemPhoneTV, item.receiverPhone);
            StringBuilder builderAddress = new StringBuilder();
            builderAddress.append(item.province);
            builderAddress.append(item.city);
            // A null district is replaced on the item itself, so both this text and the edit
            // button's EXTRA_ADDRESS avoid the literal "null" that string concatenation would
            // produce.
            if (item.district == null) {
                item.district = "";
            }
            builderAddress.append(item.district);
            helper.setText(R.id.itemAddressDetailsTV, builderAddress + item.receiverAddress);

            // Manage mode shows a margin in place of the checkmark. Every other mode, including a
            // null enterAction, shows the checkmark, checked and with a gray background only on
            // the row whose aid equals enterAid.
            if (ACTION_MANAGE.equals(enterAction)) {
                helper.setVisible(R.id.itemSelect, false);
                helper.setVisible(R.id.marginView, true);
            } else {
                helper.setVisible(R.id.itemSelect, true);
                helper.setVisible(R.id.marginView, false);
                if (!TextUtils.isEmpty(enterAid) && enterAid.equals(item.aid)) {
                    helper.setImageResource(R.id.itemSelect, R.mipmap.product_select_checked);
                    helper.setBackgroundRes(R.id.getAllAddrLN, R.drawable.bg_address_gray);
                } else {
                    helper.setImageResource(R.id.itemSelect, R.mipmap.product_select_unchecked);
                    helper.setBackgroundRes(R.id.getAllAddrLN, R.drawable.bg_address_white);
                }
            }

            helper.setOnClickListener(R.id.itemEditView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AddressUpdateActivity.class);

                    // listSize is passed only in select mode, and only once a list has loaded.
                    if (!TextUtils.isEmpty(enterAction) && enterAction.equals(ACTION_SELECT)) {
                        if (addrList != null && addrList.obj != null) {
                            int listFlag = addrList.obj.size();
                            intent.putExtra("listSize", listFlag);
                        }
                    }

                    intent.putExtra(EXTRA_AID, item.aid);
                    intent.putExtra(EXTRA_RECEIVER_PHONE, item.receiverPhone);
                    intent.putExtra(EXTRA_RECEIVER, item.receiver);
                    intent.putExtra(EXTRA_RECEIVER_IDCARD, item.receiverIdcard);
                    // EXTRA_ADDRESS carries province, city and district with no separators, unlike
                    // the "###" form returned to callers.
                    intent.putExtra(EXTRA_ADDRESS, item.province + item.city + item.district);
                    intent.putExtra(EXTRA_RECEIVER_ADDRESS, item.receiverAddress);
                    intent.putExtra(EXTRA_RECEIVER_ZIP, item.receiverZip);
                    intent.putExtra(EXTRA_REGION_PATH, item.regionpath);
                    startActivity(intent);
                }
            });
            helper.setText(R.id.itemIdCardTV, MoneyFormatter.formatIdCard(item.receiverIdcard));
        }
    }

}
