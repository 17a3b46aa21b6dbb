/*
 * Daily sign-in screen: it shows the week's award grid, the user's points and a list of coupons
 * that points can be swapped for. Every server call goes through UserApiClient after showing a
 * loading dialog. Each reply arrives as an EventBus event, handled by the onEvent overload for its
 * bean type, which updates the views and dismisses the dialog in every branch. A successful
 * sign-in or coupon swap requests the page again, so the grid, points and coupon list refresh. Two
 * ConfirmDialogs are built once on first use and reused; data for each use reaches their views
 * through show listeners, the dialog's stored data and the confirm button's tag.
 */
package com.dranerel.android.template.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanSign;
import com.dranerel.android.template.bean.BeanSignPage;
import com.dranerel.android.template.bean.BeanSignSwappingCoupon;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.adapter.BaseListAdapter;
import com.dranerel.framework.widget.adapter.ViewHolder;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import com.dranerel.framework.widget.view.FillListView;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class SignActivity extends ApActivity implements View.OnClickListener, ConfirmDialog.DialogClickListener {
    private View backView;
    private TextView pointText;
    private View pointIcon;
    private Button signButton;
    private GridView signGrid;
    private TextView signHintText;
    private TextView hintText;
    private View couponView;
    private FillListView couponList;

    /**
     * Last page bean that came back successfully; it is null until the first such reply, and while
     * it is null the sign button sends nothing.
     */
    private BeanSignPage signPage;
    private AwardAdapter awardAdapter;
    private SwappingAdapter couponAdapter;
    /**
     * Exchange dialog and its message view; the view is looked up when the dialog is created and
     * filled on each show.
     */
    private ConfirmDialog exchangeDialog;
    private TextView dialogMessageText;
    /**
     * Sign-hint dialog and its child views, all null until the dialog is first created; onClick
     * compares clicks against the close and confirm views by reference, so those clicks only match
     * once they are set.
     */
    private ConfirmDialog signHintDialog;
    private TextView dialogPointText;
    private TextView dialogSignHintText;
    private SimpleDraweeView dialogCouponImage;
    private View dialogCloseView;
    private View dialogConfirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before the first request is sent lets the page reply reach onEvent;
        // onDestroy unregisters, so the finished activity gets no more events.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_activity_sign);
        enableSwipe();

        initViews();
        requestSignPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        backView = this.findViewById(R.id.backBtn);
        pointText = (TextView) this.findViewById(R.id.pointTV);
        pointIcon = this.findViewById(R.id.pointIV);
        signButton = (Button) this.findViewById(R.id.signBtn);
        signGrid = (GridView) this.findViewById(R.id.singGV);
        signHintText = (TextView) this.findViewById(R.id.signHintTV);
        hintText = (TextView) this.findViewById(R.id.hintTV);
        couponView = this.findViewById(R.id.couponTV);
        couponList = (FillListView) this.findViewById(R.id.couponLV);

        backView.setOnClickListener(this);
        pointIcon.setOnClickListener(this);
        signButton.setOnClickListener(this);
        couponView.setOnClickListener(this);

        initAwardGrid();
        initCouponList();
    }

    private void initAwardGrid() {
        awardAdapter = new AwardAdapter(this, R.layout.sign_gv_item_new);
        signGrid.setAdapter(awardAdapter);
    }

    private void initCouponList() {
        couponAdapter = new SwappingAdapter(this, R.layout.sign_point_lv_item_new);
        couponList.setAdapter(couponAdapter);
    }

    /**
     * Loads the page data, whose reply is handled in onEvent(BeanSignPage); requestSign and
     * requestExchange follow the same pattern with their own reply types.
     */
    private void requestSignPage() {
        this.showLoadingDialog();
        UserApiClient.initService().getSignPage();
    }

    private void requestSign() {
        this.showLoadingDialog();
        UserApiClient.initService().getSignInfo();
    }

    /**
     * type is the SwappingItem's type, read from the item the exchange dialog holds.
     */
    private void requestExchange(int type) {
        this.showLoadingDialog();
        UserApiClient.initService().getSignSwapCoupon(type);
    }

    @Override
    public void onClick(View v) {
        if (backView == v) {
            this.finish();
        } else if (v == pointIcon) {
            Intent intent = new Intent(this, TWebActivity.class);
            intent.putExtra("url", AppConstants.URL_INTEGRAL_HELP);
            intent.putExtra("EXTRA_TITLE", this.getString(R.string.user_points));
            this.startActivity(intent);
        } else if (signButton == v) {
            // The report is sent on every tap, even when no sign request follows.
            Report.getInstance().reportEvent("11016.11.2", AppPrefs.getUin());
            // Only a loaded page whose sign flag is exactly "N" triggers a request; with "Y", null
            // or any other value the tap sends nothing.
            if (signPage != null) {
                if ("N".equals(signPage.data.sign)) {
                    this.requestSign();
                }
            }
        } else if (couponView == v) {
            Intent intent = new Intent(this, UserCouponActivity.class);
            startActivity(intent);
        } else if (dialogCloseView == v) {
            signHintDialog.dismiss();
        } else if (dialogConfirmView == v) {
            // The tag is the link set by the latest showSignHintDialog call; it may be null or
            // empty.
            String actUrl = (String) dialogConfirmView.getTag();

            Intent intent = new Intent();
            // With no link, go back to the home screen of TemplateActivity, clearing the
            // activities above it; a link the app router can't open is loaded in the in-app web
            // page instead.
            if (TextUtils.isEmpty(actUrl)) {
                intent.setClass(this, TemplateActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_HOME");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            } else if (!AppJsonRouter.openUrl(this, actUrl)) {
                intent = new Intent(this, TWebActivity.class);
                intent.putExtra("url", actUrl);
                this.startActivity(intent);
            }

            // The dialog closes in every branch, after any navigation has started.
            signHintDialog.dismiss();
        }
    }

    /**
     * Any success refills both adapters from scratch, so a repeated reply replaces rows rather
     * than appending them.
     */
    public void onEvent(BeanSignPage bean) {
        if (bean.isSuccessCode()) {
            signPage = bean;
            awardAdapter.clear();
            awardAdapter.addAll(bean.data.awardList);

            signHintText.setText(bean.data.status);
            hintText.setText(bean.data.explain);
            // "Y" means already signed: the button shows the signed text and is deselected; any
            // other value shows the sign text and selects it.
            signButton.setText("Y".equals(bean.data.sign) ? R.string.user_sign_my_yet_sign : R.string.user_sign_my_sign);

            if ("Y".equals(bean.data.sign)) {
                signButton.setSelected(false);
            } else {
                signButton.setSelected(true);
            }
            pointText.setText(String.valueOf(bean.data.point));
            couponAdapter.clear();
            couponAdapter.addAll(bean.data.listSwapping);
        } else if (bean.isErrorCode()) {
            ToastUtil2.showErrorToast(this, this.getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showMessageToast(this, bean.desc);
            }
        }
        this.dismissLoadingDialog();
    }

    public void onEvent(BeanSign bean) {
        if (bean.isSuccessCode()) {
            // The text is set at once; the page refresh below then updates the rest of the screen,
            // this button included.
            signButton.setText(R.string.user_sign_my_yet_sign);
            requestSignPage();

            // With no description, a plain toast shows the coin count; otherwise the hint dialog
            // shows the award image and link as well.
            if (TextUtils.isEmpty(bean.data.description)) {
                ToastUtil2.showInfoToast(this, this.getString(R.string.user_sign_points_hint, bean.data.coin));
            } else {
                showSignHintDialog(bean.data.coin, bean.data.description, bean.data.award, bean.data.linkaddress);
            }
        } else if (bean.isErrorCode()) {
            ToastUtil2.showErrorToast(this, this.getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showMessageToast(this, bean.desc);
            }
        }
        this.dismissLoadingDialog();
    }

    public void onEvent(BeanSignSwappingCoupon bean) {
        if (bean.isSuccessCode()) {
            ToastUtil2.showSuccessToast(this, R.string.user_sign_ex_coupon_suc);
            // Passing -1 as point hides the points line in the hint dialog.
            showSignHintDialog(-1, bean.data.description, bean.data.award, bean.data.linkaddress);
            requestSignPage();
        } else if (bean.isErrorCode()) {
            ToastUtil2.showErrorToast(this, this.getString(R.string.text_network_error));
        } else {
            if (!TextUtils.isEmpty(bean.desc)) {
                ToastUtil2.showMessageToast(this, bean.desc);
            }
        }
        this.dismissLoadingDialog();
    }

    private void showExchangeDialog(final BeanSignPage.SwappingItem item) {
        // Built only once; later calls reuse the same dialog.
        if (exchangeDialog == null) {
            exchangeDialog = new ConfirmDialog.DialogBuilder()
                    .setContext(this).setTitle(R.string.user_sign_ex_coupon_dialog_title).setMessageGravity(Gravity.CENTER_HORIZONTAL).setCancelText(R.string.text_cancel).setConfirmText(R.string.text_confirm).setCanceledOnTouchOutside(true).setCancelable(true)
                    .build();
        }
        // The listener is replaced on every call so the show callback sees this call's item;
        // otherwise the text would keep the first item ever picked.
        exchangeDialog.setOnDialogShowListener(new ConfirmDialog.OnDialogShowListener() {
            @Override
            public void onDialogCreate(int tag, Dialog dlg) {
                dialogMessageText = (TextView) exchangeDialog.findViewById(R.id.message);
            }

            @Override
            public void onDialogShow(int tag, Dialog dlg) {
                dialogMessageText.setText(SignActivity.this.getString(R.string.user_sign_ex_coupon_dialog_hint, item.title, item.demand));
            }
        });
        exchangeDialog.setOnDialogClickListener(this);
        // Stored here so onDialogClick can read the item back when confirm is pressed.
        exchangeDialog.setData(item);
        exchangeDialog.show();
    }

    private void showSignHintDialog(final int point, final String description, final String award, final String actUrl) {
        if (signHintDialog == null) {
            // Built once with the custom hint layout over a transparent background.
            signHintDialog = new ConfirmDialog.DialogBuilder().setContext(this).setContentLayout(R.layout.sign_hint_dialog).setCancelable(true).setBackgroundColor(this.getResources().getColor(R.color.transparent)).build();
        }
        // Replaced on each call so onDialogShow uses this call's point, description, award and
        // link.
        signHintDialog.setOnDialogShowListener(new ConfirmDialog.OnDialogShowListener() {
            @Override
            public void onDialogCreate(int tag, Dialog dlg) {
                dialogPointText = (TextView) signHintDialog.findViewById(R.id.pointTV);
                dialogSignHintText = (TextView) signHintDialog.findViewById(R.id.signHintTV);
                dialogCouponImage = (SimpleDraweeView) signHintDialog.findViewById(R.id.couponSDV);
                dialogCloseView = signHintDialog.findViewById(R.id.closeBtn);
                dialogConfirmView = signHintDialog.findViewById(R.id.confirmBtn);

                // Both buttons go to this activity's onClick, which tells them apart by reference.
                dialogCloseView.setOnClickListener(SignActivity.this);
                dialogConfirmView.setOnClickListener(SignActivity.this);
            }

            @Override
            public void onDialogShow(int tag, Dialog dlg) {
                // -1：兑换优惠券后的提示，不显示积分标题
                if (point == -1) {
                    dialogPointText.setVisibility(View.GONE);
                } else {
                    dialogPointText.setVisibility(View.VISIBLE);
                    dialogPointText.setText(SignActivity.this.getString(R.string.user_sign_points_hint, point));
                }
                dialogSignHintText.setText(description);
                ImageLoader.loadImage(dialogCouponImage, award);
                // onClick reads this tag to decide where confirm leads.
                dialogConfirmView.setTag(actUrl);
            }
        });
        signHintDialog.show();
    }

    @Override
    public void onDialogClick(int tag, int which, Dialog dlg) {
        // Only the confirm button of the exchange dialog sends a request. The coupon type comes
        // from the item stored by setData in showExchangeDialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (exchangeDialog == dlg) {
                BeanSignPage.SwappingItem swappingItem = (BeanSignPage.SwappingItem) exchangeDialog.getData();
                requestExchange(swappingItem.type);
            }
        }
    }

    /**
     * Fills the award grid, one cell per entry of the page's awardList.
     */
    public class AwardAdapter extends BaseListAdapter<BeanSignPage.AwardItem> {

        public AwardAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void convert(ViewHolder helper, BeanSignPage.AwardItem signAward) {
            // isSign 1 marks a signed day; any other value counts as unsigned.
            boolean isSign = signAward.isSign == 1 ? true : false;
            if ("point".equals(signAward.type)) {
                // setBackground exists from JELLY_BEAN on; older versions use
                // setBackgroundDrawable to clear the same background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    helper.getView(R.id.awardTV).setBackground(null);
                } else {
                    helper.getView(R.id.awardTV).setBackgroundDrawable(null);
                }
                // Point days show, for example, "+5" for award 5; the date is shown only for days
                // not yet signed.
                helper.setText(R.id.awardTV, "+" + signAward.award);
                helper.setTextSize(R.id.awardTV, R.dimen.font_h6);
                helper.setTextColorList(R.id.awardTV, R.drawable.text_sign);
                if (isSign) {
                    helper.setVisible(R.id.dateTV, false);
                } else {
                    helper.setVisible(R.id.dateTV, true);
                }
            } else if ("coupon".equals(signAward.type)) {
                helper.setBackgroundRes(R.id.awardTV, R.drawable.bg_sign_coupon_grid_new);
                helper.setText(R.id.giftTV, signAward.award + "元");
                helper.setVisible(R.id.giftTV, true);
                helper.setVisible(R.id.dateTV, false);
                helper.setTextSize(R.id.awardTV, R.dimen.font_h8);
                helper.setTextColorList(R.id.awardTV, R.drawable.text_sign_coupon);
            }
            helper.setVisible(R.id.signIV, isSign);
            // The selected state gives the cell and the award text their signed look.
            helper.getView(R.id.signRL).setSelected(isSign);
            helper.getView(R.id.awardTV).setSelected(isSign);

            // The date turns white only when it equals the today string resource.
            if (getString(R.string.user_sign_toady).equals(signAward.date)) {
                helper.setTextColorRes(R.id.dateTV, R.color.white);
            }
            helper.setText(R.id.dateTV, signAward.date);
        }

    }

    /**
     * Fills the coupon list; each row's exchange area opens the confirm dialog for that row's
     * item.
     */
    public class SwappingAdapter extends BaseListAdapter<BeanSignPage.SwappingItem> {
        public SwappingAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        protected void convert(ViewHolder helper, final BeanSignPage.SwappingItem item) {
            helper.setText(R.id.couponTV, item.title);
            helper.setText(R.id.validityTV, item.couponDesc);
            helper.setText(R.id.exchageTV, item.demand);
            helper.setText(R.id.tv_coupon_deadline, item.timeLimit);
            helper.setOnClickListener(R.id.exchageLL, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 reports one event code, and every other type reports the second.
                    Report.getInstance().reportEvent(item.type == 1 ? "11016.11.3" : "11016.11.4", AppPrefs.getUin());
                    showExchangeDialog(item);
                }
            });

        }
    }
}
