package com.dorrafen.micropay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cn.udesk.R;
import com.dorrafen.micropay.sdk.YijiPayActivity;
import com.dorrafen.micropay.sdk.view.ImageSelector;
import com.dorrafen.micropay.sdk.view.picview.ImageUploadManager;
import com.dorrafen.micropay.util.SdkClient;
import com.dranerel.android.AppRun;
import com.dranerel.android.module.order.activity.PayFromOrderActivity;
import com.dranerel.android.wxapi.pay.YiJiPayManager;
import com.dranerel.framework.constants.AppConstants;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.micropay.MicropayGateway;

/**
 * YiJiPayManager.startPay opens the micropay SDK's cashier, which asks its gateway for the trade and shows it;
 * the card page and the holder page then lead to the card payment, which the gateway leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class YiJiPayStartTest {
    private MicropayGateway gateway;

    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @After
    public void stop() {
        if (gateway != null) gateway.stop();
        SdkClient.SERVER_URL = null;   // the next test's cashier reads its gateway setting again
    }

    /** Starts the gateway stand-in with one trade for the merchant order and amount, and returns the trade's number. */
    private String gatewayWithTrade(Activity caller, YiJiPayManager manager, String outOrderNo, String amount) throws Exception {
        gateway = new MicropayGateway(secret(manager));
        String tradeNo = "T" + System.nanoTime();
        gateway.addTrade(tradeNo, outOrderNo, amount, "测试商户", "1", "100001");
        // the SDK's gateway setting: the application's "serverUrl" meta-data, pointed at the stand-in
        android.content.pm.ApplicationInfo app = shadowOf(caller.getPackageManager()).getInternalMutablePackageInfo(caller.getPackageName()).applicationInfo;
        if (app.metaData == null) app.metaData = new Bundle();
        app.metaData.putString("serverUrl", gateway.start(0));
        return tradeNo;
    }

    @Test
    public void startPayOpensTheCashierWithTheGatewaysTrade() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YiJiPayManager manager = YiJiPayManager.getInstance(caller);
        String tradeNo = gatewayWithTrade(caller, manager, "O-B-7788", "256.40");

        manager.startPay(tradeNo, "100001");
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(YijiPayActivity.class.getName(), started.getComponent().getClassName());
        YijiPayActivity cashier = Robolectric.buildActivity(YijiPayActivity.class, started).setup().get();
        View root = cashier.getWindow().getDecorView();
        // the cashier's card page shows the trade: seller, merchant order and amount (in the device's currency format)
        assertTrue(AppRun.waitFor(() -> shows(root, "测试商户") && shows(root, "O-B-7788") && shows(root, "256.40"), 10000));
        assertTrue(gateway.receivedServices().contains("queryTradeInfo"));

        // card page: no card number gives the SDK's message; a card number is looked up and leads to the holder page
        View next = cashier.findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        next.performClick();
        assertEquals("请输入有效的银行卡号", ShadowToast.getTextOfLatestToast());
        // the number shows in groups of four; a backspace after a group's space takes the digit before it
        EditText card = cashier.findViewById(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        card.setText("62220202");
        card.setSelection(5);
        card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("6220 202", card.getText().toString());
        assertEquals(3, card.getSelectionEnd());
        type(cashier, R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView, "6222020200112233445");
        next.performClick();
        assertTrue(AppRun.waitFor(() -> shows(root, "(尾号 3445)"), 10000));
        // holder page: the holder's details, the SMS code requested (card check, then the code) and entered, then pay
        type(cashier, R.style.Base_Widget_AppCompat_ListView_Menu, "张三");
        type(cashier, R.style.Base_Widget_AppCompat_PopupMenu_Overflow, "11010519491231002X");
        type(cashier, R.style.Base_Widget_AppCompat_SeekBar, "13800138000");
        cashier.findViewById(R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation).performClick();
        assertTrue(AppRun.waitFor(() -> "短信发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        type(cashier, R.style.Base_Widget_AppCompat_TextView_SpinnerItem, "123456");
        // the phone changed and a new code asked for: paying waits for that code, not going on with the one sent to the old phone
        type(cashier, R.style.Base_Widget_AppCompat_SeekBar, "13900139000");
        cashier.findViewById(R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation).performClick();
        cashier.findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.waitFor(() -> "短信发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        cashier.findViewById(com.dranerel.android.R.style.SuperActivityToast_Button_Button).performClick();
        // the gateway leaves it unpaid (PAY_FAIL): the SDK's fail page gives its own message and the gateway's reason
        assertTrue(AppRun.waitFor(() -> shows(root, "抱歉，您的订单支付失败") && shows(root, "支付未完成"), 10000));
        java.util.List<String> sent = gateway.receivedServices();
        assertEquals(java.util.Arrays.asList("validateBankCard", "getVerifyCode", "mobilePay"), sent.subList(sent.size() - 3, sent.size()));
    }

    @Test
    public void cashierOpenedAgainOverItselfLeavesEachWithItsOwnBack() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YiJiPayManager manager = YiJiPayManager.getInstance(caller);
        String tradeNo = gatewayWithTrade(caller, manager, "O-B-7789", "18.00");
        manager.startPay(tradeNo, "100001");
        YijiPayActivity first = Robolectric.buildActivity(YijiPayActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(AppRun.waitFor(() -> shows(first.getWindow().getDecorView(), "O-B-7789"), 10000));
        // the Yiji choice tapped again: a second cashier opens over the first, and back leaves it
        manager.startPay(tradeNo, "100001");
        YijiPayActivity second = Robolectric.buildActivity(YijiPayActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(AppRun.waitFor(() -> shows(second.getWindow().getDecorView(), "O-B-7789"), 10000));
        second.onBackPressed();
        assertTrue(second.isFinishing());
        // back on the first cashier, now on top again, leaves it too
        first.onBackPressed();
        assertTrue(first.isFinishing());
    }

    @Test
    public void payChoiceScreenShowsEachChoiceAndYijiOpensTheCashier() {
        // started as the order screens do: with the order id extra
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayFromOrderActivity.class);
        intent.putExtra(PayFromOrderActivity.EXTRA_ORDERID_KEY, "O-B-7788");
        PayFromOrderActivity pay = Robolectric.buildActivity(PayFromOrderActivity.class, intent).setup().get();
        int screen = pay.getResources().getDisplayMetrics().heightPixels, top = 0;
        int[] ids = {com.dranerel.android.R.id.payTypeYiji, com.dranerel.android.R.id.payTypeUnion,
                com.dranerel.android.R.id.payTypeZFB, com.dranerel.android.R.id.payTypeWX, com.dranerel.android.R.id.backBtn};
        String[] names = {"易极付", "银联", "支付宝", "微信", "返回"};
        for (int i = 0; i < ids.length; i++) {
            TextView choice = pay.findViewById(ids[i]);
            int[] at = new int[2];
            choice.getLocationOnScreen(at);
            assertEquals(names[i], choice.getText().toString());
            assertTrue(names[i], choice.isShown() && choice.getHeight() > 0 && at[1] >= top && at[1] + choice.getHeight() <= screen);
            top = at[1] + choice.getHeight();
        }
        pay.findViewById(com.dranerel.android.R.id.payTypeYiji).performClick();
        assertEquals(YijiPayActivity.class.getName(), shadowOf(pay).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void certificatePhotoCaptureHandsTheCameraContentUris() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pictures under the storage root, as on a device (Robolectric keeps it apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");      // roots kept from an earlier test's storage
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // the upload fragment's selector, started from its fragment; then the strong-certify view's manager, by its dialog
        Fragment fragment = new Fragment();
        host.getFragmentManager().beginTransaction().add(fragment, "upload").commitNow();
        new ImageSelector(fragment, null, null, Robolectric.buildActivity(YijiPayActivity.class).get()).selectFromCapture();
        assertEquals("content", ((Uri) shadowOf(host).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        ImageUploadManager manager = new ImageUploadManager(host);
        manager.onCreate();
        manager.getImageWays(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("content", ((Uri) shadowOf(host).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The security key YiJiPayManager hands the SDK for this build's host setting. */
    static String secret(YiJiPayManager manager) throws ReflectiveOperationException {
        java.lang.reflect.Field f = YiJiPayManager.class.getDeclaredField(AppConstants.HOST_STATUS ? "prodSecret" : "testSecret");
        f.setAccessible(true);
        return (String) f.get(manager);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
