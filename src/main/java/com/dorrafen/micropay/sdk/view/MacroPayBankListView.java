/*
 * Shows the user's bound bank cards inside the choose-card dialog and lets them pick one or go on
 * to add a new card. On creation the view reads the card list stored on the shared app object
 * under "bindBank" and gives it to an inner adapter. Each row marks the card stored under
 * "current_bindBank". Tapping a row makes that card the current one, redraws the list so the mark
 * moves, then closes the dialog after 300 ms. The back button, the back arrow and the add-card row
 * also close the dialog.
 */
package com.dorrafen.micropay.sdk.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;
import com.dorrafen.micropay.util.DialogUtils;
import com.dorrafen.micropay.view.BaseView;
import com.dorrafen.micropay.view.BaseViewManager;

import java.util.List;

/**
 * 已绑定银行卡列表
 */
public class MacroPayBankListView extends BaseView {

    public MacroPayBankListView(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected Object getContentViewID() {
        return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_banklist_view_layout);
    }

    @Override
    public void onBackPressed() {
        DialogUtils.dismissChooseCardDialog();
        super.onBackPressed();
    }

    private ListView bankList;
    private View addBank;
    List<CardBindInfo> banks;

    @Override
    protected void onCreateDone() {

        super.onCreateDone();
        this.bankList = (ListView) this.findViewById(R.id.yiji_bankCardList);
        this.findViewById(R.id.yiji_card_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.dismissChooseCardDialog();
            }
        });
        this.bankList.setDividerHeight(1);
        // Unchecked cast of the shared tag. The tag may be absent, leaving banks null, which the
        // adapter treats as zero rows.
        banks = (List<CardBindInfo>) mYjApp.getTag("bindBank");
        this.bankList.setAdapter(new BankListAdapter());
        this.addBank = this.findViewById(R.id.yiji_v_addCard);
        this.addBank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the add-bank-card view
                BaseViewManager.loadView(mContext, 26);
                // The next view is loaded first, and only then is the dialog closed.
                DialogUtils.dismissChooseCardDialog();
            }

        });
    }

    /**
     * 已绑定银行卡列表
     */
    class BankListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return banks == null ? 0 : banks.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the card. Rows fetch their card from banks
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View childView = null;
            // The layout source may return either a layout id to inflate or a ready-made View.
            // convertView is ignored, so every call builds a fresh row.
            Object item = ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_bind_bank_item_layout2);
            if (item instanceof Integer) {
                childView = LayoutInflater.from(mContext).inflate((Integer) item, null);
            } else {
                childView = (View) item;
            }

            CardBindInfo bank = banks.get(position);

            ImageView chooseFlag = (ImageView) childView.findViewById(R.id.yjp_fb_imgBtn);

            chooseFlag.setVisibility(View.GONE);
            // Identity comparison: the mark shows only when the stored current card is this very
            // object from the list, not an equal copy.
            if (bank == mYjApp.getTag("current_bindBank")) {
                chooseFlag.setVisibility(View.VISIBLE);
            }

            TextView cardType = (TextView) childView.findViewById(R.id.yjp_fb_storeCard);
            // cardType takes precedence, and bankCardType is the fallback when it is null. Any
            // value other than "DEBIT_CARD" or "DEBIT" shows the credit-card label, e.g. cardType
            // "CREDIT_CARD" gives 信用卡.
            if (bank.cardType != null) {
                if ("DEBIT_CARD".equals(bank.cardType)) {
                    cardType.setText("储蓄卡");
                } else {
                    cardType.setText("信用卡");
                }
            } else {
                if ("DEBIT".equals(bank.bankCardType)) {
                    cardType.setText("储蓄卡");
                } else {
                    cardType.setText("信用卡");
                }
            }

            TextView cardName = (TextView) childView.findViewById(R.id.yjp_tv_item_bankName);
            TextView shortNo = (TextView) childView.findViewById(R.id.yjp_tv_cardNo);
            cardName.setText(bank.bankName);
            // Shows the last four digits in parentheses, preferring bankAccountNo over bankCardNo,
            // e.g. "6222001234" gives "(1234)". The chosen number needs at least four characters.
            if (bank.bankAccountNo != null)
                shortNo.setText("(" + bank.bankAccountNo.substring(bank.bankAccountNo.length() - 4) + ")");
            else
                shortNo.setText("(" + bank.bankCardNo.substring(bank.bankCardNo.length() - 4) + ")");

            childView.setClickable(true);
            childView.setFocusable(true);
            childView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's tag is the CardBindInfo set just before the row is returned.
                    // Notifying the adapter rebuilds the rows, so the mark moves to this card.
                    mYjApp.setTag("current_bindBank", v.getTag());
                    BankListAdapter.this.notifyDataSetChanged();
                    // The 300 ms delay leaves the moved mark visible before the dialog closes.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.dismissChooseCardDialog();
                        }
                    }, 300);
                }
            });

            childView.setTag(bank);
            return childView;
        }

    }
}
