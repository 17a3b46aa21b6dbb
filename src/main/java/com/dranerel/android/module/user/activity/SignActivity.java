/*
 * Shows the user's daily sign-in calendar and a list of coupons that can be bought with points,
 * and sends three server requests from it. Each request goes through UserApi or HomeApi while a
 * loading indicator shows. Replies come back to the onEvent methods, which EventBus calls by bean
 * type while the activity is registered. A successful sign-in or exchange reloads the sign info,
 * and the UserSign reply refills both adapters and the header texts. signInfo holds the latest
 * successful UserSign and gates the sign button. The two Dialog2 instances are built once and
 * reused, with their listeners and payload replaced on every show.
 */
package com.dranerel.android.module.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dranerel.android.MainActivity;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.util.LinkUtils;
import com.dranerel.android.base.widget.Dialog2;
import com.dranerel.android.base.widget.Dialog2.DialogButtonListener;
import com.dranerel.android.base.widget.Dialog2.DialogShowListener;
import com.dranerel.android.base.widget.FillListView;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.base.widget.adapter.BaseListAdapter;
import com.dranerel.android.base.widget.adapter.ViewHolder;
import com.dranerel.lib.module.home.api.HomeApi;
import com.dranerel.lib.module.home.bean.HomeSignOn;
import com.dranerel.lib.module.user.api.UserApi;
import com.dranerel.lib.module.user.bean.UserExchangeCoupon;
import com.dranerel.lib.module.user.bean.UserPointExCoupon.CouponInfo;
import com.dranerel.lib.module.user.bean.UserSign;
import com.dranerel.lib.module.user.bean.UserSign.SignInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * 签到、送券（积分兑换）
 *
 */
public class SignActivity extends ApActivity implements OnClickListener, DialogButtonListener {

    /**
     * Intent extra keys read in onCreate; the caller passes the user name and point total as
     * strings, and the total stays on screen until the first sign info reply replaces it.
     */
    public static final String EXTRA_NAME_KEY = "EXTRA_NAME";
    public static final String EXTRA_POINT_KEY = "EXTRA_POINT";

    private View backBtn;
    private View couponBtn;
    private Button signBtn;

    private View dialogCloseBtn;
    private View dialogConfirmBtn;

    private View pointIV;
    private TextView pointTV;
    private TextView signHintTV;
    private SignAdapter signAdapter;
    private CouponAdapter couponAdapter;

    private Dialog2 couponDialog;
    private Dialog2 signHintDialog;

    /**
     * Null until the first successful UserSign reply; while it is null a tap on the sign button
     * does nothing.
     */
    private UserSign signInfo; // 签到信息
    private FillListView couponListView;
    private GridView signGridView;
    private TextView hintTV;

    private TextView dialogHintTV;
    private TextView dialogPointTV;
    private TextView dialogMessageTV;

    /**
     * These defaults become null when the intent lacks the extras, since getStringExtra returns
     * null for a missing key.
     */
    private String pointValue = "";
    private String userName = "";
    private SimpleDraweeView dialogCouponImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before any request is sent, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_activity);

        pointValue = getIntent().getStringExtra(EXTRA_POINT_KEY);
        userName = getIntent().getStringExtra(EXTRA_NAME_KEY);
        // Views and adapters must exist before requestSignInfo, because the reply handler writes
        // into them.
        initViews();
        requestSignInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        backBtn = findViewById(R.id.backBtn);
        pointTV = (TextView) findViewById(R.id.pointTV);
        pointIV = findViewById(R.id.pointIV);
        signBtn = (Button) findViewById(R.id.signBtn);
        signGridView = (GridView) findViewById(R.id.singGV);
        signHintTV = (TextView) findViewById(R.id.signHintTV);
        hintTV = (TextView) findViewById(R.id.hintTV);
        couponBtn = findViewById(R.id.couponTV);
        couponListView = (FillListView) findViewById(R.id.couponLV);
        backBtn.setOnClickListener(this);
        pointIV.setOnClickListener(this);
        signBtn.setOnClickListener(this);
        couponBtn.setOnClickListener(this);
        // The intent values give a first header; onEvent(UserSign) rewrites it with the server's
        // total.
        pointTV.setText(getString(R.string.user_sign_my_point, userName, pointValue));
        initSignAdapter();
        initCouponAdapter();
    }

    private void initSignAdapter() {
        signAdapter = new SignAdapter(this, R.layout.sign_gv_item);
        signGridView.setAdapter(signAdapter);
    }

    private void initCouponAdapter() {
        couponAdapter = new CouponAdapter(this, R.layout.sign_point_lv_item);
        couponListView.setAdapter(couponAdapter);
    }

    /**
     * The loading indicator shown here is dismissed in the reply handlers, either directly or
     * through the sign info reload that follows a success.
     */
    private void requestSignInfo() {
        showLoading();
        UserApi.getInstance(this).getSignInfo();
    }

    private void requestSign() {
        showLoading();
        HomeApi.getInstance(this).signOn();
    }

    private void exchangeCoupon(int type) {
        showLoading();
        UserApi.getInstance(this).exchangeCoupon(type);
    }

    @Override
    public void onClick(View v) {
        if (backBtn == v) {
            finish();
        } else if (v == pointIV) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "http://m.examplemall.example/user-level.html?appJson={type:600}#!/explain-bean");
            intent.putExtra("EXTRA_TITLE", getString(R.string.user_points));
            startActivity(intent);
        } else if (signBtn == v) {
            // Signing is requested only when sign info has loaded and reports signInToday as 0;
            // otherwise the tap is ignored.
            if (signInfo != null && signInfo.obj.signInToday == 0) {
                // 去签到
                requestSign();
            }
        } else if (couponBtn == v) {
            Intent intent = new Intent(this, UserCouponActivity.class);
            startActivity(intent);
        } else if (dialogCloseBtn == v) {
            signHintDialog.dismiss();
        } else if (dialogConfirmBtn == v) {
            // 去系统首页
            String actUrl = (String) dialogConfirmBtn.getTag();
            // The tag holds the link stored by the last showSignHintDialog. An empty or null link
            // leads to the home screen. Otherwise LinkUtils gets the first try, and a WebActivity
            // opens the link when openLink returns false.
            Intent intent = new Intent();
            if (TextUtils.isEmpty(actUrl)) {
                intent.setClass(this, MainActivity.class);
                intent.putExtra("enterAction", "ACTION_ENTER_HOME");
                // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the task
                // and removes the activities above it, instead of stacking a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                if (!LinkUtils.openLink(this, actUrl)) {
                    Intent webIntent = new Intent(this, WebActivity.class);
                    webIntent.putExtra("url", actUrl);
                    startActivity(webIntent);
                }
            }
            // The hint dialog is closed after navigation in both branches.
            signHintDialog.dismiss();
        }
    }

    /**
     * Applies a sign info reply. On errCode 0 it stores the bean, replaces the calendar and coupon
     * lists, and updates the status, explanation, button text and point header. Any other code
     * only shows a network error toast. Loading is dismissed in both cases.
     */
    public void onEvent(UserSign bean) {
        if (bean.errCode == 0) {
            signInfo = bean;
            signAdapter.clear();
            signAdapter.addAll(bean.obj.list);
            signHintTV.setText(bean.obj.status);
            hintTV.setText(bean.obj.explain);
            // signInToday 1 gives the already-signed label; any other value gives the sign label.
            signBtn.setText(bean.obj.signInToday == 1 ? R.string.user_sign_my_yet_sign : R.string.user_sign_my_sign);
            pointTV.setText(getString(R.string.user_sign_my_point, userName, bean.obj.totalPoint));
            couponAdapter.clear();
            couponAdapter.addAll(bean.obj.listSwapping);
        } else {
            ToastUtils.show(this, getString(R.string.text_network_error));
        }
        dismissLoading();
    }

    /**
     * Sign-on reply. errCode 0 or 1001 with a body marks the button as signed and reloads sign
     * info. Without a description a toast follows: the points hint only when signOn is true and
     * errCode is 0, and the server message otherwise. With a description, the hint dialog shows
     * the points, text, award image and link. Any other reply dismisses loading and shows a toast,
     * using the generic network error for code 10086.
     */
    public void onEvent(HomeSignOn bean) {
        if ((bean.errCode == 0 || 1001 == bean.errCode) && bean.obj != null) {
            signBtn.setText(R.string.user_sign_my_yet_sign);
            // The reply to this reload dismisses the loading indicator started by requestSign.
            requestSignInfo();
            if (TextUtils.isEmpty(bean.obj.description)) {
                if (bean.obj.signOn && bean.errCode == 0) {
                    ToastUtils.show(this, getString(R.string.user_sign_points_hint, bean.obj.point));
                } else {
                    ToastUtils.show(this, bean.errMsg);
                }
            } else {
                showSignHintDialog(bean.obj.point, bean.obj.description, bean.obj.award, bean.obj.linkaddress);
            }
        } else {
            if (bean.errCode == 10086) {
                dismissLoading();
                ToastUtils.show(this, getString(R.string.text_network_error));
            } else {
                dismissLoading();
                ToastUtils.show(this, bean.errMsg);
            }
        }
    }

    /**
     * Exchange reply. Success shows a toast, opens the hint dialog with point -1 so the points
     * line is hidden, and reloads sign info. A failure shows the network error toast for code
     * 10086 and the server message for other codes.
     */
    public void onEvent(UserExchangeCoupon bean) {
        if (bean != null && bean.errCode == 0) {
            ToastUtils.show(this, R.string.user_sign_ex_coupon_suc);
            showSignHintDialog(-1, bean.obj.description, bean.obj.award, bean.obj.linkaddress);
            // 刷新签到信息
            requestSignInfo();
        } else {
            if (bean.errCode == 10086) {
                dismissLoading();
                ToastUtils.show(this, getString(R.string.text_network_error));
            } else {
                ToastUtils.show(this, bean.errMsg);
            }
        }
        dismissLoading();
    }

    /**
     * The confirmation dialog is built once. Each call replaces its show listener and tag, so the
     * message and the later onButtonClick both refer to the coupon tapped last.
     */
    private void showExchangeDialog(final CouponInfo signInfo) {
        if (couponDialog == null) {
            couponDialog = new Dialog2.Builder().setContext(this).setTitle(R.string.user_sign_ex_coupon_dialog_title).setStyle(1)
                    .setNegativeButton(R.string.text_cancel).setPositiveButton(R.string.text_confirm).setCancelable(Boolean.valueOf(true)).setCanceledOnTouchOutside(true)
                    .build();
        }

        couponDialog.setShowListener(new DialogShowListener() {

            @Override
            public void onCreate(int tag, Dialog dlg) {
                // onCreate only looks up the message view; onShow fills it on every display with
                // the coupon title and its demand.
                dialogMessageTV = (TextView) couponDialog.findViewById(R.id.message);
            }

            @Override
            public void onShow(int tag, Dialog dlg) {
                dialogMessageTV.setText(getString(R.string.user_sign_ex_coupon_dialog_hint, signInfo.title, signInfo.demand));
            }
        });
        couponDialog.setButtonListener(this);
        // onButtonClick reads this tag back to get the coupon type to exchange.
        couponDialog.setTag(signInfo);
        couponDialog.show();
    }

    /**
     * A point of -1 hides the points line, and any other value is formatted with the points hint
     * string. actUrl becomes the confirm button's tag for onClick.
     */
    private void showSignHintDialog(final int point, final String description, final String award, final String actUrl) {
        if (signHintDialog == null) {
            signHintDialog = new Dialog2.Builder().setContext(this).setLayout(R.layout.sign_hint_dialog).setCanceledOnTouchOutside(true)
                    .setBackgroundColor(getResources().getColor(R.color.transparent)).build();
        }

        signHintDialog.setShowListener(new DialogShowListener() {
            @Override
            public void onCreate(int tag, Dialog dlg) {
                // The dialog views are cached in fields and wired to this activity's onClick,
                // which tells them apart by identity.
                dialogPointTV = (TextView) signHintDialog.findViewById(R.id.pointTV);
                dialogHintTV = (TextView) signHintDialog.findViewById(R.id.signHintTV);
                dialogCouponImage = (SimpleDraweeView) signHintDialog.findViewById(R.id.couponSDV);
                dialogCloseBtn = signHintDialog.findViewById(R.id.closeBtn);
                dialogConfirmBtn = signHintDialog.findViewById(R.id.confirmBtn);
                dialogCloseBtn.setOnClickListener(SignActivity.this);
                dialogConfirmBtn.setOnClickListener(SignActivity.this);
            }

            @Override
            public void onShow(int tag, Dialog dlg) {
                if (point == -1) {
                    dialogPointTV.setVisibility(View.GONE);
                } else {
                    dialogPointTV.setVisibility(View.VISIBLE);
                    dialogPointTV.setText(getString(R.string.user_sign_points_hint, point));
                }
                dialogHintTV.setText(description);
                ImageLoader.loadImage(dialogCouponImage, award);
                dialogConfirmBtn.setTag(actUrl);
            }
        });
        signHintDialog.show();
    }

    /**
     * Only a positive click on the coupon dialog starts an exchange; no button listener is set on
     * the sign hint dialog, so its buttons go through onClick instead.
     */
    @Override
    public void onButtonClick(int tag, int which, Dialog dlg) {
        // 兑换积分
        if (which == Dialog.BUTTON_POSITIVE) {
            if (couponDialog == dlg) {
                CouponInfo couponInfo = (CouponInfo) couponDialog.getTag();
                exchangeCoupon(couponInfo.type);
            }
        }
    }

    /**
     * Renders one calendar day. Type 1 shows the award as a "+N" point text; type 2 shows it with
     * the coupon image and a smaller font; other types leave the award view as the holder provides
     * it. isSign 1 marks the cell's views as selected. The date is colored c4 when signed and c7
     * otherwise.
     */
    public class SignAdapter extends BaseListAdapter<SignInfo> {

        public SignAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, SignInfo item) {
            if (item.type == 1) {
                // setBackground exists from API 16; older versions clear the background through
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    helper.getView(R.id.awardTV).setBackground(null);
                } else {
                    helper.getView(R.id.awardTV).setBackgroundDrawable(null);
                }
                helper.setText(R.id.awardTV, "+" + item.award);
                helper.setTextSizeRes(R.id.awardTV, R.dimen.font_h6);
                helper.setBackgroundRes(R.id.awardTV, R.drawable.text_sign);
            } else if (item.type == 2) {
                helper.setImageRes(R.id.awardTV, R.drawable.bg_sign_coupon);
                helper.setText(R.id.awardTV, item.award);
                helper.setTextSizeRes(R.id.awardTV, R.dimen.font_h8);
                helper.setBackgroundRes(R.id.awardTV, R.drawable.text_sign_coupon);
            }

            boolean isSign = item.isSign == 1 ? true : false;

            helper.setSelected(R.id.signIV, isSign);
            helper.getView(R.id.signRL).setSelected(isSign);
            helper.getView(R.id.awardTV).setSelected(isSign);
            helper.setTextColorRes(R.id.dateTV, isSign ? R.color.dranerel_c4 : R.color.dranerel_c7);

            // Today's cell gets the signed color even before signing, found by comparing the date
            // text with the "today" string resource.
            if (getString(R.string.user_sign_toady).equals(item.date)) {
                helper.setTextColorRes(R.id.dateTV, R.color.dranerel_c4);
            }
            helper.setText(R.id.dateTV, item.date);
        }
    }

    /**
     * Lists exchangeable coupons; tapping a row's exchange area opens the confirmation dialog for
     * that row's coupon.
     */
    public class CouponAdapter extends BaseListAdapter<CouponInfo> {

        public CouponAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(ViewHolder helper, final CouponInfo item) {
            helper.setText(R.id.couponTV, item.title);
            helper.setText(R.id.validityTV, item.timeLimit);
            helper.setText(R.id.exchageTV, item.demand);
            helper.setOnClickListener(R.id.exchageLL, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExchangeDialog(item);
                }
            });
        }
    }
}
