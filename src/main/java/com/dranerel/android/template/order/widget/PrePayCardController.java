/*
 * Splits an order's payable amount between prepaid cards and account balance, and reports each new
 * split through onAmountChanged. The constructor looks up views in the activity layout and fires a
 * card-list request. onEvent takes a card-list response and fills prepayCardList, keeping earlier
 * selections where it can. updateRealPay redoes both deductions whenever the price changes. The
 * card selector dialog, the balance switch and the balance edit box let the user change each part;
 * the balance part is capped at the smaller of the balance and what the cards leave unpaid. The
 * class also shows the pay-password dialogs and forwards the entered password. setBalance and
 * setListener must be called before these paths run, because balance starts null and several
 * listener calls are not null-checked.
 */
package com.dranerel.android.template.order.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.template.bean.BeanPreCardSelInfo;
import com.dranerel.android.template.order.widget.view.SwitchView;
import com.dranerel.android.template.user.widget.PayPwdDialog;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrePayCardController implements View.OnClickListener {
    private Activity activity;
    /**
     * Request type passed to getPreCardSelection on every card-list fetch.
     */
    private String payType = "NORMAL";

    private PayPwdDialog payPwdDialog;
    private PrePayCardController.PrePayCardListener listener;
    /**
     * True while at least one card covers part of the amount; updateRealPay then picks cards again
     * for the new price.
     */
    private boolean hasSelCard = false;
    private PrepayCardSelector prepayCardSelectDialog;
    private ConfirmDialog dialog;

    /**
     * Amount to pay before any card or balance deduction.
     */
    public BigDecimal realPay = BigDecimal.ZERO;
    /**
     * Target the cards should cover: realPay minus the balance deduction at the time it was
     * computed.
     */
    public BigDecimal selectedAmount = BigDecimal.ZERO;
    /**
     * Sum of the balances of the selected cards; this can be more than selectedAmount.
     */
    public BigDecimal usedAmount = BigDecimal.ZERO;
    /**
     * Deduction actually taken from cards: the smaller of usedAmount and selectedAmount.
     */
    private BigDecimal cardAmount = BigDecimal.ZERO;
    /**
     * What is still unpaid after cards; it caps the balance deduction.
     */
    public BigDecimal remainBalance = BigDecimal.ZERO;
    public BigDecimal balanceUsedAmount = BigDecimal.ZERO;
    private BigDecimal totalAmount;
    private BigDecimal cutAmount;
    private RelativeLayout preCardLayout;//预付卡
    private TextView bindPreCardText;//预付卡文本
    private RelativeLayout balanceCutLayout;//余额抵扣布局
    private TextView canUseCountText;//可用预付卡数量
    private List<BeanPreCardSelInfo.PrepayCardItem> prepayCardList;//预付卡列表
    private EditText balanceUsedEdit;
    private TextView balanceUsedText;

    private BigDecimal balance;//账户余额
    private RelativeLayout balanceLayout;//余额抵扣布局
    private View balanceLine;
    private TextView balanceText;//账户余额
    private SwitchView balanceSwitch;//余额开关
    /**
     * Mirrors the balance switch; while true, card changes recompute the balance deduction.
     */
    private boolean balanceUsed = false;

    public PrePayCardController(Activity activity) {
        this.activity = activity;
        initViews();
        initListeners();
    }

    /**
     * First resets every derived amount. For a zero or negative price it stops there, without
     * touching views or calling the listener. Otherwise it picks cards again if a selection
     * existed, then redoes the balance deduction if the switch is on.
     */
    public void updateRealPay(BigDecimal realPrice) {
        realPay = realPrice;
        selectedAmount = BigDecimal.ZERO;
        usedAmount = BigDecimal.ZERO;
        cardAmount = BigDecimal.ZERO;
        remainBalance = BigDecimal.ZERO;
        balanceUsedAmount = BigDecimal.ZERO;
        Logger.debug("hasSelCard:" + hasSelCard);
        if (realPrice.compareTo(BigDecimal.ZERO) > 0) {
            if (hasSelCard) {
                // balanceUsedAmount was just zeroed, so the card target equals the full realPrice
                // here.
                selectedAmount = realPrice.subtract(balanceUsedAmount);
                if (selectedAmount.compareTo(BigDecimal.ZERO) < 0) {
                    hasSelCard = false;
                    for (int i = 0; i < prepayCardList.size(); i++) {
                        prepayCardList.get(i).isSelect = false;
                    }
                    selectedAmount = BigDecimal.ZERO;
                    bindPreCardText.setText("可用预付卡" + prepayCardList.size() + "张");
                    canUseCountText.setVisibility(View.GONE);
                } else {
                    //从小到大排序
                    Collections.sort(prepayCardList, new Comparator() {
                        public int compare(Object arg0, Object arg1) {
                            BeanPreCardSelInfo.PrepayCardItem user0 = (BeanPreCardSelInfo.PrepayCardItem) arg0;
                            BeanPreCardSelInfo.PrepayCardItem user1 = (BeanPreCardSelInfo.PrepayCardItem) arg1;
                            // Sorts ascending by balance so the smallest cards are used first.
                            return user0.balance.compareTo(user1.balance) > 0 ? 1 : (user0.balance.compareTo(user1.balance) == 0 ? 0 : -1);
                        }
                    });
                    // Greedy pass: each card is cleared, then selected while the running sum is
                    // still below the target. Example: target 100 and cards 30, 50, 80 give sums
                    // 30, 80, then 160, so all three are selected and usedAmount is 160.
                    BigDecimal selNum = BigDecimal.ZERO;
                    for (int i = 0; i < prepayCardList.size(); i++) {
                        prepayCardList.get(i).isSelect = false;
                        if (selNum.compareTo(selectedAmount) < 0) {
                            BigDecimal cardValue = prepayCardList.get(i).balance;
                            selNum = selNum.add(cardValue);
                            prepayCardList.get(i).isSelect = true;
                        }
                    }
                    usedAmount = selNum;
                    // cardAmount becomes the smaller of usedAmount and the target, so the example
                    // above deducts 100 and shows 已选3张.
                    if (usedAmount.compareTo(selectedAmount) < 0) {
                        hasSelCard = true;
                        cardAmount = usedAmount;
                        bindPreCardText.setText(PriceFormatter.formatNegativePrice(cardAmount));
                        updateSelectedCount();
                    } else {
                        hasSelCard = true;
                        cardAmount = selectedAmount;
                        bindPreCardText.setText(PriceFormatter.formatNegativePrice(cardAmount));
                        updateSelectedCount();
                    }
                    // Called without a null check, so a listener must be set before a price change
                    // that follows a card selection.
                    listener.onAmountChanged(cardAmount, balanceUsedAmount, prepayCardList);
                }
            }
            //重新更新余额抵扣的值
            if (balanceUsed) {
                // balance must already be set through setBalance, or this comparison fails on
                // null.
                if (balance.compareTo(BigDecimal.ZERO) <= 0) {
                    balanceUsed = false;
                    balanceUsedAmount = BigDecimal.ZERO;
                    resetBalanceUsed(true);
                } else {//判断余额不为0的情况，判断实际支付金额和预付卡金额的关系
                    // Example: realPrice 100 with cardAmount 60 leaves remainBalance 40.
                    // applyBalance then deducts the smaller of balance and 40. If the cards cover
                    // everything, the switch is turned off instead.
                    if (realPrice.compareTo(cardAmount) > 0) {
                        remainBalance = realPrice.subtract(cardAmount);
                        //开关变成开
                        balanceUsed = true;
                        applyBalance(true);
                    } else {
                        //关闭余额抵扣，关闭开关
                        balanceUsed = false;
                        resetBalanceUsed(true);
                    }
                }
            }
        }
    }

    /**
     * Counts the selected items and shows that count, for example 已选2张.
     */
    private void updateSelectedCount() {
        int num = 0;
        for (int i = 0; i < prepayCardList.size(); i++) {
            if (prepayCardList.get(i).isSelect) {
                num++;
            }
        }
        canUseCountText.setText("已选" + num + "张");
        canUseCountText.setVisibility(View.VISIBLE);
    }

    public void setListener(PrePayCardController.PrePayCardListener listener) {
        this.listener = listener;
    }

    /**
     * Every view is looked up in the activity's content view, so the controller must be built
     * after the layout is set.
     */
    private void initViews() {
        preCardLayout = (RelativeLayout) activity.findViewById(R.id.preCardRL);
        balanceCutLayout = (RelativeLayout) activity.findViewById(R.id.balanceCutRL);
        bindPreCardText = (TextView) activity.findViewById(R.id.bindPreCardTV);
        canUseCountText = (TextView) activity.findViewById(R.id.canuseCount);
        balanceText = (TextView) activity.findViewById(R.id.balanceTV);
        balanceUsedText = (TextView) activity.findViewById(R.id.balanceUsedTVR);
        balanceUsedEdit = (EditText) activity.findViewById(R.id.balanceUsedTV);
        balanceSwitch = (SwitchView) activity.findViewById(R.id.balanceSwitchView);
        balanceLayout = (RelativeLayout) activity.findViewById(R.id.balanceRl);
        balanceLine = activity.findViewById(R.id.balanceLine);
        RelativeLayout balanceCutPriceRL = (RelativeLayout) activity.findViewById(R.id.balanceCutPriceRL);

        // Starts empty and is filled by onEvent or by a confirmed selection from the card dialog.
        prepayCardList = new ArrayList<BeanPreCardSelInfo.PrepayCardItem>();
        //是否显示余额
        Logger.debug("balanceRl:" + AppPrefs.isVip());
        // Only VIP users see the balance row, its divider and the deduction row.
        if (AppPrefs.isVip()) {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceLine.setVisibility(View.VISIBLE);
            balanceCutPriceRL.setVisibility(View.VISIBLE);
        } else {
            balanceLayout.setVisibility(View.GONE);
            balanceLine.setVisibility(View.GONE);
            balanceCutPriceRL.setVisibility(View.GONE);
        }

        Logger.debug("newlist:" + prepayCardList.size());
        //获取预付卡数据
        UserApiClient.initService().getPreCardSelection(payType, 0, 50);
    }

    private void initListeners() {
        preCardLayout.setOnClickListener(this);
        balanceSwitch.setOnStateChangedListener(new SwitchView.SwitchStateListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // With no positive balance the switch snaps back to off. The same happens when the
                // cards already cover realPay.
                if (balance.compareTo(BigDecimal.ZERO) <= 0) {
                    balanceSwitch.toggleSwitch(false);
                    ToastUtil2.show(activity, "暂无可使用余额");

                } else {
                    // Example: realPay 100 with cardAmount 70 leaves 30 for the balance to cover.
                    if (realPay.compareTo(cardAmount) > 0) {
                        //还剩余
                        remainBalance = realPay.subtract(cardAmount);
                        //开关变成开
                        balanceUsed = true;
                        applyBalance(true);
                    } else {//提示不需要使用余额
                        balanceSwitch.toggleSwitch(false);
                        ToastUtil2.show(activity, "预付卡已足够支付，请提交订单");
                    }
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {//重新计算余额
                // Clears the balance deduction and then picks cards again for the full realPay.
                // Because balanceUsed is already false, updateRealPay skips its balance step, and
                // resetBalanceUsed then hides the row and reports the result.
                balanceUsed = false;
                balanceUsedAmount = BigDecimal.ZERO;
                updateRealPay(realPay);
                resetBalanceUsed(true);
            }
        });

        balanceUsedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {//输入的字符超过剩余金额时，显示最大金额
                // Text that is not a valid number counts as zero, and empty text resets the
                // deduction and the label to 0.
                if (!TextUtils.isEmpty(editable.toString())) {
                    BigDecimal used;
                    try {
                        used = new BigDecimal(editable.toString());
                    } catch (NumberFormatException e) {
                        used = BigDecimal.ZERO;
                    }
                    // Input above the smaller of balance and remainBalance is clamped to it.
                    // Rewriting the text re-enters this watcher with the clamped value.
                    BigDecimal maxUsed = balance.min(remainBalance);
                    if (used.compareTo(maxUsed) > 0) {
                        balanceUsedAmount = maxUsed;
                        balanceUsedEdit.setText(PriceFormatter.formatDecimal(balanceUsedAmount.toString()));
                        balanceUsedText.setText(PriceFormatter.formatNegativePrice(balanceUsedAmount));
                        balanceUsedEdit.setSelection(balanceUsedEdit.getText().length());
                        ToastUtil2.show(activity, "已超过最大使用额度");
                    } else {
                        balanceUsedAmount = used;
                        balanceUsedText.setText(PriceFormatter.formatNegativePrice(balanceUsedAmount));
                    }
                } else {
                    balanceUsedAmount = BigDecimal.ZERO;
                    balanceUsedText.setText("0");
                    balanceUsedEdit.setSelection("".length());
                }
                // Reports on every text change, including the setText calls from applyBalance and
                // from the clamp above.
                if (listener != null) {
                    listener.onAmountChanged(cardAmount, balanceUsedAmount, prepayCardList);
                }
            }
        });
    }

    /**
     * Turns the switch off, zeroes the balance deduction, hides the deduction row and reports the
     * new split.
     */
    private void resetBalanceUsed(boolean calverify) {
        balanceSwitch.toggleSwitch(false);
        balanceUsedAmount = BigDecimal.ZERO;
        balanceCutLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAmountChanged(cardAmount, balanceUsedAmount, prepayCardList);
        }
    }

    /**
     * Acts only while the switch state is on, and deducts the smaller of balance and
     * remainBalance. Example: balance 30 and remainBalance 50 give 30. The setText below also
     * fires the TextWatcher, so the listener is notified twice.
     */
    private void applyBalance(boolean calverify) {
        if (balanceUsed) {
            if (balance.compareTo(BigDecimal.ZERO) > 0) {
                balanceCutLayout.setVisibility(View.VISIBLE);
                balanceSwitch.toggleSwitch(true);
                if (balance.compareTo(remainBalance) < 0) {
                    balanceUsedAmount = balance;
                } else {//balance大于等于remainBalance
                    balanceUsedAmount = remainBalance;
                }
                balanceUsedEdit.setText(PriceFormatter.formatDecimal(balanceUsedAmount.toString()));
                balanceUsedText.setText(PriceFormatter.formatNegativePrice(balanceUsedAmount));
                if (listener != null) {
                    listener.onAmountChanged(cardAmount, balanceUsedAmount, prepayCardList);
                }
            } else {
                ToastUtil2.show(activity, "余额不足");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preCardRL://预付卡
                openPrepayCardSelector();
                break;
        }
    }

    private void openPrepayCardSelector() {
        // Opens the selector only when the balance deduction leaves something unpaid. Example:
        // realPay 100 minus a balance deduction of 30 gives a card target of 70.
        if (realPay.compareTo(balanceUsedAmount) > 0) {//剩余未付金额
            selectedAmount = realPay.subtract(balanceUsedAmount);
            prepayCardSelectDialog = new PrepayCardSelector(activity);
            prepayCardSelectDialog.show(selectedAmount, usedAmount, prepayCardList);
            prepayCardSelectDialog.setSelectListener(new PrepayCardSelector.OnSelectListener() {
                @Override
                public void onDismissed() {
                }

                @Override
                public void onConfirmed(List<BeanPreCardSelInfo.PrepayCardItem> dataList, BigDecimal hasUsedCount) {
                    // Copies each confirmed item into a new object, so later changes to the
                    // dialog's items do not affect this list.
                    prepayCardList.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        BeanPreCardSelInfo.PrepayCardItem src = dataList.get(i);
                        BeanPreCardSelInfo.PrepayCardItem newItem = new BeanPreCardSelInfo.PrepayCardItem();
                        newItem.account = src.account;
                        newItem.endTime = src.endTime;
                        newItem.cardId = src.cardId;
                        newItem.userId = src.userId;
                        newItem.status = src.status;
                        newItem.cardType = src.cardType;
                        newItem.isSelect = src.isSelect;
                        newItem.balance = src.balance;
                        newItem.cardValue = src.cardValue;
                        prepayCardList.add(newItem);
                    }
                    prepayCardSelectDialog.dismiss();
                    usedAmount = hasUsedCount;
                    // Selected cards below the target: with zero selected, the row shows the
                    // available count or 无可用; otherwise the card sum is deducted. Cards at or
                    // above the target deduct exactly the target.
                    if (usedAmount.compareTo(selectedAmount) < 0) {//卡不足
                        if (usedAmount.compareTo(BigDecimal.ZERO) == 0) {//没有选取任何卡
                            cardAmount = BigDecimal.ZERO;
                            if (prepayCardList.size() == 0) {
                                bindPreCardText.setText("无可用");
                                canUseCountText.setVisibility(View.GONE);
                            } else {
                                bindPreCardText.setText("可用预付卡" + prepayCardList.size() + "张");
                                canUseCountText.setVisibility(View.GONE);
                            }
                            hasSelCard = false;
                        } else {
                            hasSelCard = true;
                            cardAmount = usedAmount;
                            bindPreCardText.setText(PriceFormatter.formatNegativePrice(cardAmount));
                            updateSelectedCount();
                        }

                    } else {
                        hasSelCard = true;
                        cardAmount = selectedAmount;
                        bindPreCardText.setText(PriceFormatter.formatNegativePrice(cardAmount));
                        updateSelectedCount();
                    }
                    // With balance in use, the balance deduction is recomputed against what the
                    // confirmed cards leave unpaid.
                    if (balanceUsed) {//重新更新余额抵扣的值
                        if (realPay.compareTo(cardAmount) > 0) {
                            remainBalance = realPay.subtract(cardAmount);
                            applyBalance(true);
                        } else {
                            balanceUsed = false;
                            resetBalanceUsed(true);
                        }
                    } else {
                        // Reports with the dialog's own list rather than the copy, and calls the
                        // listener without a null check.
                        listener.onAmountChanged(cardAmount, balanceUsedAmount, dataList);
                    }

                }
            });
        } else {
            ToastUtil2.show(activity, "剩余金额已足够支付，请提交订单");
        }
    }

    /**
     * Stores the balance that the switch and the deduction math rely on, and shows it in the
     * balance label.
     */
    public void setBalance(BigDecimal apiBalance) {
        this.balance = apiBalance;
        balanceText.setText("可用余额:" + PriceFormatter.formatPrice(balance) + "元");
    }

    public void showPayPwdDialog() {
        // The password dialog is created once and reused; each entered password is forwarded
        // through onPasswordInput.
        if (payPwdDialog == null) {
            payPwdDialog = new PayPwdDialog(activity);
            payPwdDialog.setListener(new PayPwdDialog.PayPwdListener() {
                @Override
                public void onPasswordEntered(String payPwd) {
                    if (listener != null) {
                        listener.onPasswordInput(payPwd);
                    }
                }
            });
        }
        payPwdDialog.show();
    }

    public void showPwdErrorDialog(String desc) {
        // Builds a new non-cancelable dialog on each call. payPwdDialog must already exist,
        // because both buttons close it.
        dialog = new ConfirmDialog.DialogBuilder().setContext(activity).setTitle(activity.getString(R.string.pay_safe_error_dialog_title))
                .setMessageGravity(Gravity.CENTER)
                .setMessage(desc).setCancelText(activity.getString(R.string.text_cancel)).setConfirmText(activity.getString(R.string.user_forget_pwd))
                .setCancelable(false)
                .build();
        dialog.setDialogClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onDialogClick(int mDialogId, int button, Dialog dialog) {
                switch (button) {
                    case Dialog.BUTTON_POSITIVE:
                        PrePayCardController.this.dialog.dismiss();
                        payPwdDialog.dismiss();
                        break;
                    case Dialog.BUTTON_NEGATIVE:
                        PrePayCardController.this.dialog.dismiss();
                        // The cancel button also clears the entered password before closing.
                        payPwdDialog.resetPassword();
                        payPwdDialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    public void dismissPayPwdDialog() {
        if (payPwdDialog != null && payPwdDialog.isShowing()) {
            payPwdDialog.dismiss();
        }
    }

    public void onEvent(BeanPreCardSelInfo bean) {
        // A failed response only shows its desc as a toast, and only when desc is non-empty.
        if (bean.isSuccessCode()) {
            if (bean.data != null) {
                if (bean.data.list == null || bean.data.list.size() == 0) {
                    bindPreCardText.setText("无可用");
                    canUseCountText.setVisibility(View.GONE);
                } else {
                    Logger.debug("lists:" + prepayCardList.size());
                    // Selection is carried over by card id. New cards end up unselected.
                    if (prepayCardList.size() != 0) {
                        for (int i = 0; i < bean.data.list.size(); i++) {
                            bean.data.list.get(i).isSelect = false;
                        }
                        // 只保留新旧列表共有部分的选中状态
                        for (int i = 0; i < bean.data.list.size(); i++) {
                            for (int j = 0; j < prepayCardList.size(); j++) {
                                // Compares ids through String.valueOf, so ids of any type that
                                // print the same will match.
                                if (String.valueOf(prepayCardList.get(j).cardId).equals(String.valueOf(bean.data.list.get(i).cardId))) {
                                    bean.data.list.get(i).isSelect = prepayCardList.get(j).isSelect;
                                }
                            }
                        }
                    }
                    prepayCardList.clear();
                    for (int i = 0; i < bean.data.list.size(); i++) {
                        BeanPreCardSelInfo.PrepayCardItem src = bean.data.list.get(i);
                        BeanPreCardSelInfo.PrepayCardItem newItem = new BeanPreCardSelInfo.PrepayCardItem();
                        newItem.account = src.account;
                        newItem.endTime = src.endTime;
                        newItem.cardId = src.cardId;
                        newItem.userId = src.userId;
                        newItem.status = src.status;
                        newItem.cardType = src.cardType;
                        newItem.isSelect = src.isSelect;
                        newItem.balance = src.balance;
                        newItem.cardValue = src.cardValue;
                        prepayCardList.add(newItem);
                    }
                    // Updates only the card label; cardAmount and the reported amounts are left as
                    // they were.
                    if (usedAmount.compareTo(selectedAmount) <= 0) {
                        if ((usedAmount.compareTo(BigDecimal.ZERO) == 0)) {
                            if (prepayCardList.size() == 0) {
                                bindPreCardText.setText("无可用");
                            } else {
                                bindPreCardText.setText("可用预付卡" + prepayCardList.size() + "张");
                            }
                            canUseCountText.setVisibility(View.GONE);
                        } else {
                            bindPreCardText.setText(PriceFormatter.formatNegativePrice(cardAmount));
                            updateSelectedCount();
                        }
                    } else {
                        bindPreCardText.setText(PriceFormatter.formatNegativePrice(cardAmount));
                        updateSelectedCount();
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showMessage(activity, bean.desc);
            }
        }
    }

    /**
     * Sends the same card-list request as the constructor.
     */
    public void loadPrepayCardsAgain() {
        UserApiClient.initService().getPreCardSelection(payType, 0, 50);
    }

    public interface PrePayCardListener {
        public void onPasswordInput(String password);

        /**
         * Receives the card deduction, the balance deduction and the card list with its current
         * selection flags.
         */
        public void onAmountChanged(BigDecimal cardAmount, BigDecimal balanceAmount, List<BeanPreCardSelInfo.PrepayCardItem> prepayCardList);
    }
}
