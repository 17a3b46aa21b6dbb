/*
 * Lists the user's bound withdrawal accounts and links to screens for adding or editing them.
 * EventBus registration lasts from onCreate to onDestroy, and each onResume requests the account
 * list again, so the list refreshes after returning from a binding screen. A successful
 * DistBeanAccountInfo reply replaces the adapter contents. AccountAdapter styles each row by
 * boundType and opens the matching binding screen with the row's AccountInfo attached.
 */
package com.dranerel.distribution.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.AppResources.AppDrawables;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.ResBackgrounds;
import com.dranerel.distribution.bean.DistBeanAccountInfo;
import com.dranerel.distribution.bean.inner.AccountInfo;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

public class DistBindedBankListActivity extends ApActivity implements View.OnClickListener {
    /**
     * Extra key under which the tapped AccountInfo is passed to the binding screens.
     */
    public static final String bankInfoKey = "bankinfo";

    private TextView titleText;
    private RelativeLayout backLayout;
    private TextView rightText;
    private ListView listView;
    private AccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_binded_bank_list_activity);
        // Registered here rather than in onResume, so replies posted while the activity is stopped
        // but not destroyed still update the list.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first display, because onResume follows onCreate.
        DistUserApi.initService().getExtractAccountInfo();
    }

    private void initViews() {
        listView = (ListView) findViewById(AppResources.DistResId.distBindCardLV);
        adapter = new AccountAdapter(this, AppResources.DistResLayout.dist_my_bind_card_item);
        listView.setAdapter(adapter);

        titleText = (TextView) findViewById(AppResources.DistResId.titleTV);
        titleText.setText(getString(AppStrings.dist_text_my_applycash_bind_title));
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        rightText = (TextView) findViewById(AppResources.DistResId.rightTV);

        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * Replies that are not a success are ignored, and the previous rows stay in place.
     */
    public synchronized void onEvent(DistBeanAccountInfo bean) {
        if (bean.isSuccessCode()) {
            // Clearing before addAll makes each reply a full replacement, so repeated requests
            // from onResume do not duplicate rows.
            adapter.clear();
            adapter.addAll(bean.data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == rightText) {
            Intent intent = new Intent(context, DistBindingBankListActivity.class);
            // The row click below sends the same ENTER_FLAG value.
            intent.putExtra("ENTER_FLAG", "FROM_BINDED_LIST");
            startActivity(intent);
        }
    }

    class AccountAdapter extends BaseListAdapter<AccountInfo> {

        public AccountAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final AccountInfo item) {
            Logger.debug("DRANEREL", "###account = " + item.account);
            helper.setText(AppResources.DistResId.bankNameTV, item.bankName);
            helper.setText(AppResources.DistResId.trueNameTV, LinkUtils.maskName(item.userName));

            // Copied into a final local so the click listener below can capture it.
            final String cardType = item.boundType;
            if ("ALIPAY".equals(cardType)) {
                helper.setImageResource(AppResources.DistResId.ic_dist_my_applycash_type, AppDrawables.ic_dist_my_applycash_zfb);
                helper.setBackgroundResource(AppResources.DistResId.bg_dist_my_applycash_item, ResBackgrounds.bg_dist_my_applycash_zfb_item);
                helper.setText(AppResources.DistResId.cardIdTV, LinkUtils.maskAccount(item.account));
            } else if ("WX".equals(cardType)) {
                helper.setImageResource(AppResources.DistResId.ic_dist_my_applycash_type, AppDrawables.ic_dist_my_applycash_wx);
                helper.setBackgroundResource(AppResources.DistResId.bg_dist_my_applycash_item, ResBackgrounds.bg_dist_my_applycash_wx_item);
                helper.setText(AppResources.DistResId.cardIdTV, LinkUtils.maskAccount(item.account));
            } else {
                helper.setText(AppResources.DistResId.cardIdTV, LinkUtils.maskCardNumber(item.account));
                helper.setImageResource(AppResources.DistResId.ic_dist_my_applycash_type, AppDrawables.ic_dist_my_applycash_unionpay);
                helper.setBackgroundResource(AppResources.DistResId.bg_dist_my_applycash_item, ResBackgrounds.bg_dist_my_applycash_item);
            }
            helper.setOnClickListener(AppResources.DistResId.item_detail_bank, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen opened follows the same three-way boundType split as the row
                    // styling, so an unknown type is edited as a bank card.
                    Intent intent = null;
                    if ("ALIPAY".equals(cardType)) {//支付宝
                        intent = new Intent(DistBindedBankListActivity.this.context, DistBindingZfbActivity.class);
                    } else if ("WX".equals(cardType)) {//微信
                        intent = new Intent(DistBindedBankListActivity.this.context, DistBindingWXActivity.class);
                    } else {//银联
                        intent = new Intent(DistBindedBankListActivity.this.context, DistBindingBankActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    // putSerializable requires AccountInfo to be Serializable; the receiving
                    // screen reads it back under bankInfoKey.
                    bundle.putSerializable(bankInfoKey, item);
                    intent.putExtra("ENTER_FLAG", "FROM_BINDED_LIST");
                    intent.putExtras(bundle);
                    DistBindedBankListActivity.this.startActivity(intent);
                }
            });
        }
    }
}
