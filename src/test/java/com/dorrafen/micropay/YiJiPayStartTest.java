package com.dorrafen.micropay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dorrafen.micropay.sdk.YijiPayActivity;
import com.dranerel.android.AppRun;
import com.dranerel.android.wxapi.pay.YiJiPayManager;
import com.dranerel.framework.constants.AppConstants;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.micropay.MicropayGateway;

/** YiJiPayManager.startPay opens the micropay SDK's cashier, which asks its gateway for the trade and shows it. */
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
    }

    @Test
    public void startPayOpensTheCashierWithTheGatewaysTrade() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YiJiPayManager manager = YiJiPayManager.getInstance(caller);
        gateway = new MicropayGateway(secret(manager));
        String tradeNo = "T" + System.nanoTime();
        gateway.addTrade(tradeNo, "O-YIJI-1", "88.00", "测试商户", "1", "100001");
        // the SDK's gateway setting: the application's "serverUrl" meta-data, pointed at the stand-in
        android.content.pm.ApplicationInfo app = shadowOf(caller.getPackageManager()).getInternalMutablePackageInfo(caller.getPackageName()).applicationInfo;
        if (app.metaData == null) app.metaData = new Bundle();
        app.metaData.putString("serverUrl", gateway.start(0));

        manager.startPay(tradeNo, "100001");
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(YijiPayActivity.class.getName(), started.getComponent().getClassName());
        YijiPayActivity cashier = Robolectric.buildActivity(YijiPayActivity.class, started).setup().get();
        View root = cashier.getWindow().getDecorView();
        // the cashier's card page shows the trade: seller, merchant order and amount (in the device's currency format)
        assertTrue(AppRun.waitFor(() -> shows(root, "测试商户") && shows(root, "O-YIJI-1") && shows(root, "88.00"), 10000));
        assertTrue(gateway.receivedServices().contains("queryTradeInfo"));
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
