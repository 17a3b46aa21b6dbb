/*
 * Keeps a static registry from integer page codes to BaseView subclasses, builds pages from it by
 * reflection and places them in a BaseActivity. It also owns the single popup menu that the pages
 * share. The registry is filled in the static initializer and can be extended with registerView.
 * getView turns a code into a new instance, the loadView overloads show that instance, and
 * backToView returns to an existing instance found by class name. popOptionMenu, closePopMenu and
 * getPopwinView all work on one static popWin and popView pair, so only one popup is tracked at a
 * time.
 */
package com.dorrafen.micropay.view;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.sdk.view.LauncherView;
import com.dorrafen.micropay.sdk.view.MacrPayCheckView;
import com.dorrafen.micropay.sdk.view.MacrSelectCardView;
import com.dorrafen.micropay.sdk.view.MacroCertifyUserView;
import com.dorrafen.micropay.sdk.view.MacroCheckStrongCertifyStatusView;
import com.dorrafen.micropay.sdk.view.MacroImagePreviewView;
import com.dorrafen.micropay.sdk.view.MacroInputCardView;
import com.dorrafen.micropay.sdk.view.MacroInputMoreView;
import com.dorrafen.micropay.sdk.view.MacroPayBankListView;
import com.dorrafen.micropay.sdk.view.MacroPayChangeWayLoginView;
import com.dorrafen.micropay.sdk.view.MacroPayFailView;
import com.dorrafen.micropay.sdk.view.MacroPayFgtPwdView;
import com.dorrafen.micropay.sdk.view.MacroPayNfcInputMore;
import com.dorrafen.micropay.sdk.view.MacroPayOkView;
import com.dorrafen.micropay.sdk.view.MacroPaySetPayPwdView;
import com.dorrafen.micropay.sdk.view.MacroPaySuccessView;
import com.dorrafen.micropay.sdk.view.MacroPayValidateUserInfoView;
import com.dorrafen.micropay.sdk.view.MacroPayVerifyView;
import com.dorrafen.micropay.sdk.view.MacroStrongCertifyView;
import com.dorrafen.micropay.sdk.view.MacroSupportedBankView;
import com.dorrafen.micropay.sdk.view.MacroWithDrawMainView;
import com.dorrafen.micropay.sdk.view.MacroWithDrawOkView;
import com.dorrafen.micropay.sdk.view.MacroYijiInputBankNumView;
import com.dorrafen.micropay.sdk.view.MacroYijiInputCardView;
import com.dorrafen.micropay.sdk.view.MacroYijiInputMoreView;
import com.dorrafen.micropay.sdk.view.MacroYijiPayVerifyView;
import com.dorrafen.micropay.sdk.view.MacroYijiSelectCardView;
import com.dorrafen.micropay.sdk.view.MacrorUserProtocolView;
import com.dorrafen.micropay.sdk.view.WithDrawLauncherView;

/**
 * 视图管理器
 */
public class BaseViewManager {
    /**
     * Keyed by the page codes below. The codes need not be contiguous, and get returns null for an
     * unregistered code.
     */
    private static SparseArray<Class<? extends BaseView>> viewMap = new SparseArray<Class<? extends BaseView>>();
    /**
     * popWin and popView are set together by popOptionMenu and cleared together by closePopMenu or
     * the dismiss listener. Both are static, so every activity and view shares them.
     */
    private static PopupWindow popWin;
    private static View popView;

    /**
     * Page codes are distinct ints used as keys into viewMap and passed to loadView, getView and
     * backToView.
     */
    public static final int MACROPAY_LAUNCHER = 7;// 主页

    public static final int MACROPAY_INPUT_CARD = 1;// 输入银行卡号页

    public static final int MACROPAY_INPUT_MORE = 2;// 输入其他必要信息页

    public static final int MACROPAY_PAY_VERIFY = 3;// 支付验证页

    public static final int MACROPAY_PAY_OK = 4;// 绑卡成功页

    public static final int MACROPAY_BANK_LIST = 10;// 选择银行卡

    public static final int MACROPAY_SELECT_CARD = 5;// 选择卡页，已绑支付方式页

    public static final int MACROPAY_PAY_CHECK = 6;// 支付信息确认页

    public static final int MACROPAY_SUPPORTED_LIST = 8;// 支持银行卡列表页

    public static final int MACROPAY_AGREEMENT = 9;// 协议页

    public static final int MACROPAY_YIJI_SELECT_CARD = 11;// 选择卡页，已绑支付方式页

    public static final int MACROPAY_YIJI_INPUT_CARD = 12;// 输入银行卡号页

    public static final int MACROPAY_YIJI_INPUT_MORE = 13;// 输入其余必要信息页

    public static final int MACROPAY_YIJI_PAY_VERIFY = 14;// 支付验证页

    public static final int MACROPAY_YIJI_FORGET_PWD = 15;// 钱包忘记密码页

    public static final int MACROPAY_YIJI_VALIDATE_USERINFO =16;// 钱包忘记密码验证方式页

    public static final int MACROPAY_SET_PAYPWD = 17;// 钱包设置支付密码页

    public static final int MACROPAY_WITHDRAW_LAUNCHER = 18;// 钱包提现页

    public static final int MACROPAY_WITHDRAW_MAIN = 19;// 钱包提现页

    public static final int MACROPAY_WITHDRAW_OK = 20;// 钱包提现页

    public static final int MACROPAY_CHANGEWAY_LOGIN = 21; // 钱包支付页

    public static final int MACROPAY_CERTIFY_USER = 23;// 钱包支付页

    public static final int MACROPAY_PAY_SUCCESS = 24;// 绑卡成功页

    public static final int MACROPAY_PAY_FAIL = 25;// 绑卡失败页

    public static final int MACROPAY_NFC_BINDCARD = 22;// nfc支付

    public static final int MACROPAY_YIJI_INPUT_BANKNUM = 26;// 钱包银行卡添加输入银行卡号界面

    public static final int MACROPAY_NFC_INPUT_MORE = 27;// nfc支付中补充信息

    public static final int MACROPAY_LARGE_AMOUNT_VIEW = 28;// 钱包大额账户绑卡

    public static final int MACROPAY_IMAGE_PREVIEW = 29;// 图像改造兼容对比界面

    public static final int MACROPAY_CHECK_STRONG_CERTIFY_STATUS = 30;// 钱包绑定选择银行卡状态查询

    static {
        // 输入银行卡号页
        viewMap.put(MACROPAY_INPUT_CARD, MacroInputCardView.class);
        // 输入其余必要信息页
        viewMap.put(MACROPAY_INPUT_MORE, MacroInputMoreView.class);
        // 新绑卡输入和验证页
        viewMap.put(MACROPAY_PAY_VERIFY, MacroPayVerifyView.class);
        // 新绑卡成功页
        viewMap.put(MACROPAY_PAY_OK, MacroPayOkView.class);
        // 选择银行卡
        viewMap.put(MACROPAY_BANK_LIST, MacroPayBankListView.class);
        // 选择卡页
        viewMap.put(MACROPAY_SELECT_CARD, MacrSelectCardView.class);
        // 主页
        viewMap.put(MACROPAY_LAUNCHER, LauncherView.class);
        // 支付信息确认页
        viewMap.put(MACROPAY_PAY_CHECK, MacrPayCheckView.class);
        // 支持银行卡列表页
        viewMap.put(MACROPAY_SUPPORTED_LIST, MacroSupportedBankView.class);
        // 协议页
        viewMap.put(MACROPAY_AGREEMENT, MacrorUserProtocolView.class);

        // 已绑支付方式页
        viewMap.put(MACROPAY_YIJI_SELECT_CARD, MacroYijiSelectCardView.class);
        // 绑卡输入银行卡号页
        viewMap.put(MACROPAY_YIJI_INPUT_CARD, MacroYijiInputCardView.class);
        // 绑卡输入其余必要信息页
        viewMap.put(MACROPAY_YIJI_INPUT_MORE, MacroYijiInputMoreView.class);
        // 支付验证页
        viewMap.put(MACROPAY_YIJI_PAY_VERIFY, MacroYijiPayVerifyView.class);
        // 钱包忘记密码页
        viewMap.put(MACROPAY_YIJI_FORGET_PWD, MacroPayFgtPwdView.class);
        // 钱包忘记密码验证方式页
        viewMap.put(MACROPAY_YIJI_VALIDATE_USERINFO, MacroPayValidateUserInfoView.class);
        // 钱包银行卡添加设置支付密码界面
        viewMap.put(MACROPAY_SET_PAYPWD, MacroPaySetPayPwdView.class);
        // 钱包提现界面
        viewMap.put(MACROPAY_WITHDRAW_LAUNCHER, WithDrawLauncherView.class);
        // 提现主界面
        viewMap.put(MACROPAY_WITHDRAW_MAIN, MacroWithDrawMainView.class);
        // 提现成功界面
        viewMap.put(MACROPAY_WITHDRAW_OK, MacroWithDrawOkView.class);
        // 钱包支付选择登录其他登录方式界面
        viewMap.put(MACROPAY_CHANGEWAY_LOGIN, MacroPayChangeWayLoginView.class);
        // 钱包认证界面（用户注册时）
        viewMap.put(MACROPAY_CERTIFY_USER, MacroCertifyUserView.class);
        // 钱包绑卡成功界面
        viewMap.put(MACROPAY_PAY_SUCCESS, MacroPaySuccessView.class);
        // 钱包绑卡失败界面
        viewMap.put(MACROPAY_PAY_FAIL, MacroPayFailView.class);
        // 钱包银行卡添加输入银行卡号界面
        viewMap.put(MACROPAY_YIJI_INPUT_BANKNUM, MacroYijiInputBankNumView.class);
        // nfc付款输入补充界面
        viewMap.put(MACROPAY_NFC_INPUT_MORE, MacroPayNfcInputMore.class);

        // A later put or registerView call with an existing code replaces the class registered
        // here.
        viewMap.put(MACROPAY_LARGE_AMOUNT_VIEW, MacroStrongCertifyView.class);

        viewMap.put(MACROPAY_IMAGE_PREVIEW, MacroImagePreviewView.class);

        viewMap.put(MACROPAY_CHECK_STRONG_CERTIFY_STATUS,MacroCheckStrongCertifyStatusView.class);
    }

    public static void backToView(BaseActivity activity, int action) {
        // The code must be registered, because a null from get makes getName throw here. If the
        // activity has no live instance of that class, nothing happens.
        BaseView view = activity.getView(viewMap.get(action).getName());
        if (view != null)
            activity.backToView(view);
    }

    /**
     * The shared popup is dismissed and released, and popView is cleared.
     */
    public static void closePopMenu() {
        // The fields are cleared even when no popup exists, so calling this twice does no harm.
        if (popWin != null) {
            popWin.dismiss();
        }
        popWin = null;
        popView = null;
    }

    /**
     * 扩大点击范围
     *
     * @param v
     */
    public static void extendsScope(final View v) {
        // Grows the hit rectangle by 80 px on each side and registers it on the parent. It needs v
        // to be laid out first.
        final Rect r = new Rect();
        v.getHitRect(r);
        int hor = 80;
        int ver = 80;
        r.inset(-hor, -ver);
        // Works the same way as BaseView.extendsScope and replaces any TouchDelegate already set
        // on the parent.
        if (v.getParent() instanceof View) {
            ((View) v.getParent()).setTouchDelegate(new TouchDelegate(r, v));
        }
    }

    public static View getPopwinView() {
        return popView;
    }

    public static BaseView getView(BaseActivity activity, int action) {
        // The class needs a public constructor taking exactly BaseActivity. An unregistered code,
        // a missing constructor or an exception thrown during construction (which runs the page's
        // onCreate) is printed, and null is returned.
        Class<? extends BaseView> cls = viewMap.get(action);
        BaseView v = null;
        try {
            v = (BaseView) cls.getConstructor(BaseActivity.class).newInstance(
                    activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static void loadView(BaseActivity activity, int action) {
        BaseView v = getView(activity, action);
        // A null view from getView leaves the current content unchanged. The istack and enter
        // overloads pass their extra argument straight to the matching setContentView.
        if (v != null) {
            activity.setContentView(v);
        }
    }

    public static void loadView(BaseActivity activity, int action, boolean istack) {
        BaseView v = getView(activity, action);
        if (v != null) {
            activity.setContentView(v, istack);
        }
    }

    public static void loadView(BaseActivity activity, int action, int enter) {
        BaseView v = getView(activity, action);
        if (v != null) {
            activity.setContentView(v, enter);
        }
    }

    /**
     * Each call dismisses any previous popup, inflates fresh content and builds a new PopupWindow,
     * so popView always refers to the latest menu.
     */
    public static View popOptionMenu(BaseActivity activity, int res, final PopupWindow.OnDismissListener lis) {
        // Dismissing here runs the old popup's dismiss listener, so the previous caller's lis is
        // notified before the fields are replaced.
        if (popWin != null) {
            popWin.dismiss();
        }
        // The layout is inflated with no parent, so the root layout params in res are dropped. The
        // window is sized MATCH_PARENT in both directions instead.
        popView = LayoutInflater.from(activity).inflate(res, null);
        {
            // The last argument makes the window focusable, so it takes key input such as back.
            popWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWin.setBackgroundDrawable(new BitmapDrawable());
            // The translucent black background dims the screen around the menu content and
            // replaces the drawable set on the line before.
            popWin.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        }
        popWin.setContentView(popView);
        popWin.setTouchable(true);

        popWin.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWin.update();
        // Anchored at the bottom of the activity's current view with no offset. Because the window
        // fills the screen, the content's own layout decides where the menu sits.
        popWin.showAtLocation(activity.getCurrentView(), Gravity.BOTTOM, 0, 0);
        // Set after showing. On dismiss, lis (if any) is called and this popup is released.
        final PopupWindow win = popWin;
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismiss();
                }
                // The check keeps a late dismiss of an older window from clearing fields that
                // already point at a newer popup.
                if (popWin == win) {
                    popWin = null;
                    popView = null;
                }
            }
        });
        return popView;
    }

    /**
     * Replaces any class already mapped to action. Because the map is static, this affects every
     * later getView and loadView call.
     */
    public static void registerView(int action, Class<? extends BaseView> cls) {
        viewMap.put(action, cls);
    }
}
