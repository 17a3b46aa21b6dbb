/*
 * Lists the user's bound payout accounts and routes to their editors. The activity stays
 * registered with EventBus from onCreate to onDestroy and requests the list again in each
 * onResume, so returning from an editor refreshes the rows. Each row is styled by its cardType,
 * and tapping a row opens the matching editor with that row's data. The right title view opens the
 * chooser for adding a new account. Both paths pass FLAG_FROM_BINDED_LIST, which
 * DistBindingBankActivity reads to reopen this list after a save.
 */
package com.dranerel.android.distribution.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.lib.base.util.MoneyFormatter;
import com.dranerel.lib.distribution.user.api.DistIncomeApi;
import com.dranerel.lib.distribution.user.bean.DistGetBindedBankListBean;

import de.greenrobot.event.EventBus;

public class DistBindedBankListActivity extends ApActivity implements View.OnClickListener {

  private TextView titleView;
  private RelativeLayout backButton;
  private TextView rightView;
  private ListView bankListView;
  private DistBindedBankListActivity.BankCardAdapter bankAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dist_binded_bank_list_activity);
    // Registering before the first request in onResume ensures the reply is not missed.
    // Unregistering only in onDestroy keeps the list receiving replies while another screen covers
    // it.
    EventBus.getDefault().register(this);
    initViews();
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on first start and on every return, so edits made in an editor show up when the user
    // comes back.
    DistIncomeApi.getInstance(appContext.getApplicationContext()).requestBindedBankList();
  }

  private void initViews() {
    bankListView = (ListView) findViewById(R.id.distBindCardLV);
    bankAdapter = new DistBindedBankListActivity.BankCardAdapter(this, R.layout.dist_my_bind_card_item);
    bankListView.setAdapter(bankAdapter);

    titleView = (TextView) findViewById(R.id.titleTV);
    titleView.setText(getString(R.string.dist_text_my_applycash_bind_title));
    backButton = (RelativeLayout) findViewById(R.id.backBtn);
    rightView = (TextView) findViewById(R.id.rightTV);
    backButton.setOnClickListener(this);
    rightView.setOnClickListener(this);
  }

  /**
   * Replaces every row with the reply's list. A reply with a non-zero errCode keeps the old rows
   * and shows no message.
   */
  public synchronized void onEvent(DistGetBindedBankListBean bean) {
    if (bean.errCode == 0) {
      bankAdapter.clear();
      bankAdapter.addAll(bean.obj);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override public void onClick(View v) {
    if (v == backButton) {
      finish();
    } else if (v == rightView) {
      Intent intent = new Intent(appContext, DistBindingBankListActivity.class);
      // The chooser forwards this flag unchanged to whichever editor is picked.
      intent.putExtra(DistBindingBankActivity.EXTRA_ENTER_FLAG, DistBindingBankActivity.FLAG_FROM_BINDED_LIST);
      startActivity(intent);
    }
  }

  /**
   * Binds one GetBindCardIssuingBankInfo per row through BaseListAdapter.convert. It is an inner
   * class so its click handlers can use the activity's appContext and startActivity.
   */
  class BankCardAdapter extends BaseListAdapter<DistGetBindedBankListBean.GetBindCardIssuingBankInfo> {

    public BankCardAdapter(Context context, int layoutResId) {
      super(context, layoutResId);
    }

    @Override protected void convert(ViewHolder helper, final DistGetBindedBankListBean.GetBindCardIssuingBankInfo item) {
      helper.setText(R.id.bankNameTV, item.bankName);
      helper.setText(R.id.trueNameTV, MoneyFormatter.maskName(item.trueName));

      // cardType is final so the click listener below can capture it. Types "2" and "3" get their
      // own icon, background and maskAccount; every other type is treated as a bank card, with
      // maskBankCard and the default icon and background.
      final String cardType = item.cardType;
      // 卡号
      if ("2".equals(cardType)) {
        helper.setImageResource(R.id.ic_dist_my_applycash_type, R.mipmap.ic_dist_my_applycash_zfb);
        helper.setBackgroundResource(R.id.bg_dist_my_applycash_item, R.drawable.bg_dist_my_applycash_zfb_item);
        helper.setText(R.id.cardIdTV, MoneyFormatter.maskAccount(item.card));
      } else if ("3".equals(cardType)) {
        helper.setImageResource(R.id.ic_dist_my_applycash_type, R.mipmap.ic_dist_my_applycash_wx);
        helper.setBackgroundResource(R.id.bg_dist_my_applycash_item, R.drawable.bg_dist_my_applycash_wx_item);
        helper.setText(R.id.cardIdTV, MoneyFormatter.maskAccount(item.card));
      } else {
        helper.setText(R.id.cardIdTV, MoneyFormatter.maskBankCard(item.card));
        helper.setImageResource(R.id.ic_dist_my_applycash_type, R.mipmap.ic_dist_my_applycash_unionpay);
        helper.setBackgroundResource(R.id.bg_dist_my_applycash_item, R.drawable.bg_dist_my_applycash_item);
      }

      helper.setOnClickListener(R.id.item_detail_bank, new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent;
          // Type "2" opens the zfb editor and "3" the WeChat one; every other type opens the
          // bank-card editor.
          if ("2".equals(cardType)) {
            intent = new Intent(appContext, DistBindingZfbActivity.class);
          } else if ("3".equals(cardType)) {
            intent = new Intent(appContext, DistBindingWXActivity.class);
          } else {
            intent = new Intent(appContext, DistBindingBankActivity.class);
          }
          Bundle bundle = new Bundle();
          // The whole item travels as a Serializable extra, which DistBindingBankActivity reads
          // under EXTRA_BANK_INFO to prefill its fields.
          bundle.putSerializable(DistBindingBankActivity.EXTRA_BANK_INFO, item);
          intent.putExtra(DistBindingBankActivity.EXTRA_ENTER_FLAG, DistBindingBankActivity.FLAG_FROM_BINDED_LIST);
          intent.putExtras(bundle);
          startActivity(intent);
        }
      });
    }
  }
}
