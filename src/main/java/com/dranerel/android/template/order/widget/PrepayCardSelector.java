/*
 * Shows the user's prepay cards in a bottom popup, lets them tick cards against an amount limit,
 * and returns the ticked copies and the running total through OnSelectListener. show builds the
 * popup, copies the caller's cards into items and binds them to PrepayCardAdapter. The adapter's
 * checkbox handler changes the shared hasSelCount and each copy's isSelect. refreshData reloads
 * items while the popup is open, and dismiss or the popup's dismiss listener restores the
 * activity's window alpha.
 */
package com.dranerel.android.template.order.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanPreCardSelInfo;
import com.dranerel.android.template.user.activity.PrepayCardBindingActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.adapter.recyclerview.CommonAdapter;
import com.dranerel.framework.widget.adapter.recyclerview.ViewHolderHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrepayCardSelector implements View.OnClickListener {

    /**
     * show and dismiss check this for null before doing any UI work.
     */
    private Activity activity;

    /**
     * Null until show runs; each show call builds a new window and replaces this reference.
     */
    public PopupWindow popupWindow;

    public OnSelectListener selectListener;

    /**
     * Upper limit that the selected total is compared against; show overwrites it on every call.
     */
    public BigDecimal canUsedCount = BigDecimal.ZERO;

    /**
     * Running sum of the balances of ticked cards. show seeds it, the adapter's checkbox handler
     * changes it, and onConfirmed receives it.
     */
    public BigDecimal hasSelCount = BigDecimal.ZERO;

    private RecyclerView recyclerView;

    private PrepayCardAdapter adapter;

    private TextView emptyView;

    public PrepayCardSelector(Activity context) {
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Copies of the caller's cards, owned by this selector and shared with the adapter, so ticking
     * changes isSelect on the copies and not on the objects in the list passed to show.
     */
    private List<BeanPreCardSelInfo.PrepayCardItem> items = new ArrayList<BeanPreCardSelInfo.PrepayCardItem>();

    /**
     * Requires a non-null list and an activity layout containing R.id.order_confirm, which anchors
     * the popup. Both counts are stored before the adapter binds because convert reads them to
     * shade rows.
     */
    public void show(BigDecimal preCardCanUsedCount, BigDecimal preCardHasSelCount, List<BeanPreCardSelInfo.PrepayCardItem> list) {
        if (activity != null) {
            this.canUsedCount = preCardCanUsedCount;
            this.hasSelCount = preCardHasSelCount;
            View view = View.inflate(activity, R.layout.precrd_select, null);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            DisplayMetrics d = activity.getResources().getDisplayMetrics();
            // Height is 60% of the screen, so a 1920 px tall screen gives 1152 px; this replaces
            // the WRAP_CONTENT given to the constructor.
            popupWindow.setHeight((int) (d.heightPixels * 0.6));
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_have_share_top_pop));
            // Runs for each dismissal, whether from the close icon, the bind link, an outside
            // touch or dismiss(), so the alpha is restored and onDismissed is reported each time.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(activity, 1f);
                    if (selectListener != null) {
                        selectListener.onDismissed();
                    }
                }
            });
            popupWindow.showAtLocation((View) activity.findViewById(R.id.order_confirm), Gravity.BOTTOM, 0, 0);
            recyclerView = (RecyclerView) view.findViewById(R.id.dataRV);
            Button select_sure = (Button) view.findViewById(R.id.select_sure);
            emptyView = (TextView) view.findViewById(R.id.nullDataTV);
            BeanPreCardSelInfo.PrepayCardItem item1 = null;
            for (int i = 0; i < list.size(); i++) {
                item1 = list.get(i);
            }
            // An empty list shows the nullDataTV message in place of the RecyclerView.
            if (list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // Clearing first lets show be called again without the previous cards staying in the
            // shared list.
            items.clear();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            BeanPreCardSelInfo.PrepayCardItem prepayCardItem = null;
            BeanPreCardSelInfo.PrepayCardItem pci = null;
            for (int i = 0; i < list.size(); i++) {
                prepayCardItem = list.get(i);
                // Field-by-field copy, so the adapter mutates its own objects rather than the
                // caller's.
                pci = new BeanPreCardSelInfo.PrepayCardItem();
                pci.account = prepayCardItem.account;
                pci.endTime = prepayCardItem.endTime;
                pci.cardId = prepayCardItem.cardId;
                pci.userId = prepayCardItem.userId;
                pci.status = prepayCardItem.status;
                pci.cardType = prepayCardItem.cardType;
                pci.isSelect = prepayCardItem.isSelect;
                pci.balance = prepayCardItem.balance;
                pci.cardValue = prepayCardItem.cardValue;
                items.add(pci);
            }

            adapter = new PrepayCardAdapter(activity, R.layout.user_prepay_card_sel_item, items);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Fades the activity window to half opacity while the popup is up; the dismiss
            // listener sets it back to 1.
            setWindowAlpha(activity, 0.5f);
            select_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeanPreCardSelInfo.PrepayCardItem item = null;
                    for (int i = 0; i < items.size(); i++) {
                        item = items.get(i);
                    }
                    // Passes every copied card, ticked or not, together with the total; the popup
                    // is not dismissed here.
                    selectListener.onConfirmed(items, hasSelCount);
                }
            });
            TextView bindNewCard = (TextView) view.findViewById(R.id.bindNewCard);
            ImageView close = (ImageView) view.findViewById(R.id.close);
            bindNewCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            bindNewCard.getPaint().setAntiAlias(true);//抗锯齿
            // Opens the card binding screen and closes the popup, which in turn fires onDismissed.
            bindNewCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, PrepayCardBindingActivity.class);
                    activity.startActivity(intent);
                    popupWindow.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Valid only after show, because popupWindow is created there.
     */
    public void dismiss() {
        if (activity != null) {
            setWindowAlpha(activity, 1f);
            popupWindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window, not the popup's. With FLAG_DIM_BEHIND added,
     * 0.5 fades the page behind the popup and 1 restores it.
     */
    public void setWindowAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    /**
     * Binds one row per card and enforces the limit: a card can be ticked only while hasSelCount
     * is below canUsedCount.
     */
    class PrepayCardAdapter extends CommonAdapter<BeanPreCardSelInfo.PrepayCardItem> {

        public PrepayCardAdapter(Context context, int layoutId, List<BeanPreCardSelInfo.PrepayCardItem> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolderHelper helper, final BeanPreCardSelInfo.PrepayCardItem item, final int position) {
            helper.setText(R.id.balanceTV, PriceFormatter.formatPrice(item.balance));
            // Keeps only the first ten characters of endTime; a shorter string throws
            // StringIndexOutOfBoundsException.
            helper.setText(R.id.endTimeTV, "有效期至" + item.endTime.substring(0, 10));
            helper.setText(R.id.cardValueTV, PriceFormatter.formatDecimal(item.cardValue.toString()) + "元面值");
            helper.setText(R.id.cardTypeTV, item.cardType);
            final RelativeLayout preCard_RL = (RelativeLayout) helper.getView(R.id.preCard_RL);
            final CheckBox selectCB = (CheckBox) helper.getView(R.id.selectCB);

            if (item.isSelect)
                selectCB.setChecked(true);
            else
                selectCB.setChecked(false);
            // Unticked rows fade to 0.8 once the total has reached the limit, showing they can't
            // be added. Ticked rows stay fully opaque so they can still be unticked.
            if (!item.isSelect) {
                if (hasSelCount.compareTo(canUsedCount) < 0) {
                    preCard_RL.setAlpha(1f);
                } else {
                    preCard_RL.setAlpha(0.8f);
                }
            } else {
                preCard_RL.setAlpha(1f);
            }
            // The limit is checked before adding, so the last card may push the total past it.
            // With canUsedCount 100 and hasSelCount 60, ticking a card with balance 50 gives 110,
            // and any further tick is reverted with a toast.
            selectCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectCB.isChecked()) {
                        if (hasSelCount.compareTo(canUsedCount) < 0) {
                            hasSelCount = hasSelCount.add(item.balance);
                            item.isSelect = true;
                        } else {
                            selectCB.setChecked(false);
                            Toast.makeText(mContext, "所选预付卡已可以抵扣所需金额", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Unticking subtracts the same balance that ticking added, so the total
                        // moves back by exactly that card's amount.
                        hasSelCount = hasSelCount.subtract(item.balance);
                        item.isSelect = false;
                    }
                    // Rebinds all rows so that every unticked row's fade reflects the new total.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * onDismissed fires on each close of the popup; onConfirmed fires when the confirm button is
     * pressed.
     */
    public interface OnSelectListener {
        void onDismissed();

        void onConfirmed(List<BeanPreCardSelInfo.PrepayCardItem> list, BigDecimal hasSelCount);
    }

    /**
     * Does nothing before show has created the adapter. The list is always made visible, even
     * when the new list is empty.
     */
    public void refreshData(List<BeanPreCardSelInfo.PrepayCardItem> list) {
        if (adapter != null) {
            Logger.d("notifyData");
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Refilling the same list object keeps the adapter bound to it. hasSelCount and
            // canUsedCount are left unchanged.
            items.clear();
            BeanPreCardSelInfo.PrepayCardItem prepayCardItem = null;
            BeanPreCardSelInfo.PrepayCardItem pci = null;
            for (int i = 0; i < list.size(); i++) {
                prepayCardItem = list.get(i);
                pci = new BeanPreCardSelInfo.PrepayCardItem();
                pci.account = prepayCardItem.account;
                pci.endTime = prepayCardItem.endTime;
                pci.cardId = prepayCardItem.cardId;
                pci.userId = prepayCardItem.userId;
                pci.status = prepayCardItem.status;
                pci.cardType = prepayCardItem.cardType;
                pci.isSelect = prepayCardItem.isSelect;
                pci.balance = prepayCardItem.balance;
                pci.cardValue = prepayCardItem.cardValue;
                items.add(pci);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
