/*
 * Robolectric tests of paying for orders: from the balance after buy-now, the pay-success page
 * with its shared coupons and scratch card, buying SVIP from an H5 page, routing of pay types, the
 * pay service's polling, and Alipay, WeChat and UnionPay payments the user leaves. Orders are
 * created and paid directly through api calls, while link and code issue their own OkHttp requests
 * carrying the session id. The confirm, submit, payIntent and payService helpers reproduce how the
 * confirm page starts payment and the PayService poll. Helpers from AccountJobTest, CartJobTest
 * and OrdersJobTest are reused, and the static helpers here serve OrdersJobTest in turn.
 */
package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.AccountJobTest.*;
import static com.dranerel.android.jobs.CartJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.module.order.activity.PayFromOrderActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.inner.ShowFeePageParam;
import com.dranerel.android.template.groupon.activity.GrouponDetailActivity;
import com.dranerel.android.template.helper.OrderJsonBuilder;
import com.dranerel.android.template.order.PayService;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;
import com.dranerel.android.template.order.activity.PaySuccessActivity;
import com.dranerel.android.template.order.activity.TemplateOrderDetailActivity;
import com.dranerel.android.template.order.activity.TemplateOrderListActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.android.wxapi.WXPayEntryActivity;
import com.dranerel.android.wxapi.bean.inner.AliPayContent;
import com.dranerel.android.wxapi.pay.AliPayManager;
import com.dranerel.android.wxapi.pay2.PayResultManager;
import com.dranerel.framework.util.AppPrefs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelbase.BaseResp;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Pay for an order, after payment, buy SVIP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobTest {
    /**
     * Starts the backend once for the class.
     */
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    /**
     * Only binds services before each test; no bus reset here.
     */
    @Before
    public void host() {
        AppRun.bindServices();
    }

    @Test
    public void boughtNowFromProductDetailAndPaidFromTheBalance() {
        TemplateActivity t = loggedIn();
        // Opens the product page for item 200101 directly by its extra.
        Intent detail = new Intent(t, ProductDetailActivity.class).putExtra("EXTRA_ITEM_CODE", "200101");
        ProductDetailActivity pd = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        // productDetail is filled once the page's request returns, so the buy button is tapped
        // only after that.
        assertTrue(until(() -> pd.productDetail != null));
        tap(root(pd), R.id.buyBtn);
        // The buy button opens a sheet in a separate window, so its confirm button is looked up in
        // the top window.
        assertTrue(until(() -> topWindow().findViewById(R.id.confirmBtn) != null));
        tap(topWindow(), R.id.confirmBtn);
        OrderConfirmActivity oc = AppRun.follow(pd, OrderConfirmActivity.class);
        assertTrue(until(() -> text(oc.findViewById(R.id.payTypeFLV), "余额支付") != null));
        // The total drops the price text's first character, a leading symbol, before parsing; for
        // example a text of one symbol then 59.00 gives 59.00.
        BigDecimal balance = balance(), total = new BigDecimal(textOf(root(oc), R.id.payPriceAllTV).substring(1));
        // Selects the balance row by tapping the selectRL near that label.
        tapAround(text(oc.findViewById(R.id.payTypeFLV), "余额支付"), R.id.selectRL);
        // Clears earlier toasts so toast() below reads the one from this payment.
        ShadowToast.reset();
        submit(oc);
        // Paying from the balance asks for confirmation in a dialog window first.
        assertTrue(until(() -> topWindow().findViewById(R.id.positiveBtn) != null));
        tap(topWindow(), R.id.positiveBtn);
        // paid from the balance; the app's pay service, started by its action, polls the result
        payService();
        Application app = RuntimeEnvironment.getApplication();
        Intent success = AppRun.next(app, PaySuccessActivity.class);
        // The success screen gets the confirm page's pay number.
        assertEquals(oc.orderData.payNo, success.getStringExtra(PaySuccessActivity.extraPayNo));
        assertEquals("支付成功", toast());
        // BigDecimal.equals also compares scale, so the backend's balance must keep the same scale
        // as the parsed total; 10.00 and 10.0 would not match.
        assertEquals(balance.subtract(total), balance());
        assertEquals("WAITDELIVER", OrdersJobTest.status(newestOrder()));
    }

    @Test
    public void paySuccessSharesCouponsAndScratchCardGivesPrize() {
        loggedIn();
        String payNo = paidOrder();
        Application app = RuntimeEnvironment.getApplication();
        // Starts the poll for an order already paid, so it leads straight to the success screen.
        Robolectric.buildService(PayService.class, payIntent(payNo)).create().startCommand(0, 1);
        Intent success = AppRun.next(app, PaySuccessActivity.class);
        PaySuccessActivity ps = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertTrue(until(() -> shown(root(ps), R.id.scratch_view) != null));
        // The coupon texts the success page should show are read from the same API for comparison.
        JsonObject share = api("b2c-marketing/api/payActivity/shareCoupons", "payNo", payNo).getAsJsonObject();
        assertTrue(until(() -> share.get("couponfree").getAsString().equals(textOf(root(ps), R.id.moneyTV))));
        assertEquals(share.get("coupontips").getAsString(), textOf(root(ps), R.id.redPacketTitleTV));
        AppRun.shot(ps, "pay-success");
        // Kept to tell when the share tap has put up a new window.
        View before = topWindow();
        tap(root(ps), R.id.shareBtnTV);
        assertTrue(until(() -> topWindow() != before));
        tap(topWindow(), R.id.txt_cancle);
        // the scratch card: scratched off, the prize taken, its button opens the prize
        assertNull(shown(root(ps), R.id.btnOp));
        scratch(ps.findViewById(R.id.scratch_view));
        assertTrue(until(() -> shown(root(ps), R.id.btnOp) != null));
        // The prize the scratch gave; taking it again is expected to answer code 35003 instead of
        // succeeding, as the scratch already took it.
        JsonObject prize = api("b2c-activity/api/lottery/scrapingLottery", "channel", "scrape", "payNo", payNo).getAsJsonObject();
        assertEquals(35003, code("b2c-activity/api/lottery/takeScrapePrize", "prizeId", prize.get("prizeId").getAsString(),
                "channel", "scrape", "orderNo", prize.get("orderNo").getAsString()));
        tap(root(ps), R.id.btnOp);
        AppRun.follow(ps, UserCouponActivity.class);
        // the order's page shows the prize again, already scratched
        TemplateOrderDetailActivity od = Robolectric.buildActivity(TemplateOrderDetailActivity.class, new Intent(ps, TemplateOrderDetailActivity.class)
                .putExtra(TemplateOrderDetailActivity.EXTRA_ORDER_NO, prize.get("orderNo").getAsString())).setup().get();
        assertTrue(until(() -> shown(root(od), R.id.btnGGL) != null));
        tap(root(od), R.id.btnGGL);
        assertTrue(until(() -> topWindow().findViewById(R.id.btnOp) != null));
        // Scratched state: the prize button shows and the card is hidden.
        assertTrue(topWindow().findViewById(R.id.btnOp).isShown());
        assertFalse(topWindow().findViewById(R.id.scratch_view).isShown());
    }

    @Test
    public void svipBoughtOnItsPageWithTheBalance() {
        TemplateActivity t = loggedIn();
        // The SVIP page is served by the backend at /svip.html.
        String page = AppRun.backend().url() + "/svip.html";
        TWebActivity web = Robolectric.buildActivity(TWebActivity.class, new Intent(t, TWebActivity.class).putExtra("url", page)).setup().get();
        WebView view = find(root(web), WebView.class);
        // Only records which URL was loaded; no page script runs in Robolectric.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        BigDecimal balance = balance();
        // the page's balance button, tapped: its link is appJson type 800
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link(page, "BALANCE"));
        // the page is called back with the outcome (the callback's name is under a key the source hides)
        assertTrue(until(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).endsWith("('success')")));
        // The balance is expected to fall by 19.90 and the user to become SVIP.
        assertEquals(balance.subtract(new BigDecimal("19.90")), balance());
        assertEquals("Y", api("b2c-user/api/users/getUsersInfo").getAsJsonObject().get("isSvip").getAsString());
    }

    static BigDecimal balance() {
        return api("b2c-user/api/users/getUsersInfo").getAsJsonObject().get("balance").getAsBigDecimal();
    }

    /** The link of a pay button on an H5 page, as the web view shows it to the user's session. */
    static String link(String page, String payType) {
        // Fetches the page with the session cookie, so the links read are those this session's
        // page contains.
        okhttp3.Request req = new okhttp3.Request.Builder().url(page).header("Cookie", "sid=" + AppPrefs.getSid()).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) {
            // Picks the href of the anchor whose whole text is payType, as in <a
            // href="...">BALANCE</a>; payType goes into the pattern unescaped.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\">" + payType + "<").matcher(r.body().string());
            // A missing link fails the test here instead of returning null.
            assertTrue(m.find());
            return m.group(1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Strokes a finger over the whole view, row by row. */
    static void scratch(View v) {
        // Every event shares time t; the down is at (0,0), then rows every 10 px from 0 to h, each
        // with five points 0, w/4, w/2, 3w/4, w (for w = 200: 0, 50, 100, 150, 200), ending with
        // an up at (w,h).
        int w = v.getWidth(), h = v.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= h; y += 10)
            for (int x = 0; x <= w; x += w / 4) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? x : w - x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w, h, 0));
    }

    /** The code the stand-in answers a call of the logged-in session with. */
    static int code(String path, String... kv) {
        // kv holds name, value pairs; an odd count throws on the last name's missing value.
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // The session id goes in the A-SID header, and only the reply's code is read, so a refused
        // call returns its code instead of failing.
        okhttp3.Request req = new okhttp3.Request.Builder().url(AppRun.backend().url() + "/" + path)
                .header("A-SID", AppPrefs.getSid()).post(form.build()).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject().get("code").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An order saved and paid from the balance through the stand-in (checkout and paying are the other tests'); its pay number. */
    static String paidOrder() {
        // Saves a one-piece order of 200201 with a flat param shape, unlike placeOrder's list, and
        // reads the pay number from the save reply.
        String payNo = api("b2c-order/api/order/saveorder", "params", "{\"itemCode\":\"200201\",\"buyNum\":1,\"aid\":\"" + OrdersJobTest.idCardAddress() + "\"}")
                .getAsJsonObject().get("payNo").getAsString();
        api("b2c-order/api/order/balancePay", "payNo", payNo);
        return payNo;
    }

    @Test
    public void payTypesGoToTheirChannels() {
        // Each type is set on the manager, then dispatched trimmed; only WeChat, Alipay and
        // balance reach the listener.
        PayResultManager m = PayResultManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        PayResultManager.PayListener channels = new PayResultManager.PayListener() {
            public void onWechatPay(String payNo) { calls.add("wechat " + payNo); }
            public void onAliPay(String payNo) { calls.add("alipay " + payNo); }
            public void onBalancePay(String payNo) { calls.add("balance " + payNo); }
        };
        for (String type : new String[]{"WX", "ALIPAY", "TYPE_ALI_GLOBAL", "BALANCE", " WX ", "TYPE_UNION", "TYPE_YIJI", ""}) {
            m.setPayWay(type);
            m.dispatchPay(type.trim(), channels);
        }
        // Expected: " WX " trimmed goes to WeChat as "WX", both Alipay types go to Alipay, and
        // TYPE_UNION, TYPE_YIJI and "" call nothing.
        assertEquals(Arrays.asList("wechat WX", "alipay ALIPAY", "alipay TYPE_ALI_GLOBAL", "balance BALANCE", "wechat WX"), calls);
    }

    @Test
    public void payPollEndsInFailureOrTheGroupOfAGrouponOrder() {
        loggedIn();
        Application app = RuntimeEnvironment.getApplication();
        // an order left to WeChat stays unpaid: five polls, then the failure is told and the poll stops
        String unpaid = api("b2c-order/api/order/saveorder", "params", "{\"itemCode\":\"200201\",\"buyNum\":1,\"aid\":\""
                + OrdersJobTest.idCardAddress() + "\"}").getAsJsonObject().get("payNo").getAsString();
        // The service polls an unpaid order; the failure toast is awaited up to 30000 ms.
        PayService poll = Robolectric.buildService(PayService.class, payIntent(unpaid)).create().startCommand(0, 1).get();
        assertTrue(AppRun.waitFor(() -> "支付结果查询失败".equals(toast()), 30000));
        // The service must stop itself after telling the failure, and no screen opens.
        assertTrue(shadowOf(poll).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a paid groupon order opens its group
        String groupon = api("b2c-order/api/order/saveorder", "params", "{\"itemCode\":\"200101\",\"buyNum\":1,\"groupId\":\"G1\",\"aid\":\""
                + OrdersJobTest.idCardAddress() + "\"}").getAsJsonObject().get("payNo").getAsString();
        api("b2c-order/api/order/balancePay", "payNo", groupon);
        Robolectric.buildService(PayService.class, payIntent(groupon)).create().startCommand(0, 1);
        Intent group = AppRun.next(app, GrouponDetailActivity.class);
        // The group screen gets the groupOpenId the pay-results API reports for this payment.
        assertEquals(api("b2c-order/api/orderpay/payresults", "payNo", groupon).getAsJsonObject().get("groupOpenId").getAsString(),
                group.getStringExtra(GrouponDetailActivity.GROUP_OPEN_ID_EXTRA));
    }

    @Test
    public void alipayAndWeChatLeaveTheOrderUnpaidAndSaySo() {
        TemplateActivity t = loggedIn();
        // Alipay: its stand-in answers that the user left the payment
        OrderConfirmActivity ali = confirm(t, "200201");
        tapAround(text(ali.findViewById(R.id.payTypeFLV), "支付宝"), R.id.selectRL);
        submit(ali);
        assertTrue(until(() -> "支付失败".equals(toast())));
        // After the failure the confirm page opens the unpaid list and the order stays WAITPAY.
        assertWaitPayList(ali);
        // WeChat is not installed; its answer that the user left the payment comes back to WXPayEntryActivity
        OrderConfirmActivity wx = confirm(t, "200201");
        // No pay type is tapped here: the test expects WeChat to be the confirm page's default.
        ShadowToast.reset();
        submit(wx);
        assertTrue(until(() -> "请先安装微信客户端".equals(toast())));
        // The cancelled WeChat response is handed straight to onResp as a BaseResp of type 5 with
        // ERR_USER_CANCEL.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        BaseResp left = new BaseResp() {
            @Override
            public int getType() { return 5; }
        };
        left.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(left);
        assertEquals("已取消微信支付", toast());
        assertWaitPayList(wx);
        // the same order paid from an H5 page (appJson 810) with Alipay: the page's callback hears of the failure
        TWebActivity web = Robolectric.buildActivity(TWebActivity.class, new Intent(t, TWebActivity.class)
                .putExtra("url", AppRun.backend().url() + "/s/order")).setup().get();
        WebView view = find(root(web), WebView.class);
        // A type-810 appJson names the pay number, ALIPAY and the callback "paid"; it is
        // URL-encoded into an app.html link for the web client to intercept.
        String appJson = "{\"type\":810,\"payNo\":\"" + wx.orderData.payNo + "\",\"payType\":\"ALIPAY\",\"cbFunName\":\"paid\"}";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, AppRun.backend().url() + "/app.html?appJson=" + Uri.encode(appJson));
        // The page is called back with ('error') and the order stays unpaid.
        assertTrue(until(() -> String.valueOf(shadowOf(view).getLastLoadedUrl()).endsWith("('error')")));
        assertEquals("WAITPAY", OrdersJobTest.status(newestOrder()));
    }

    @Test
    public void orderPaidFromThePayChoiceScreenSignsItsPayNumber() throws ReflectiveOperationException {
        loggedIn();
        String orderNo = OrdersJobTest.placeOrder();
        // gopay is read first for the pay number and the amount due, which the Alipay call is
        // checked against.
        JsonObject goPay = api("b2c-order/api/orderpay/gopay", "orderNo", orderNo).getAsJsonObject();
        String payNo = goPay.get("payNo").getAsString();
        PayFromOrderActivity pay = Robolectric.buildActivity(PayFromOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayFromOrderActivity.class).putExtra(PayFromOrderActivity.EXTRA_ORDERID_KEY, orderNo)).setup().get();
        // Alipay: its stand-in is handed the order's pay number and amount, and answers that the user left the payment
        ShadowToast.reset();
        tap(root(pay), R.id.payTypeZFB);
        assertTrue(until(() -> "支付失败".equals(toast())));
        // The request's content is read through reflection from AliPayManager's private
        // payContent.
        java.lang.reflect.Field f = AliPayManager.class.getDeclaredField("payContent");
        f.setAccessible(true);
        AliPayContent ali = (AliPayContent) f.get(AliPayManager.getInstance(pay));
        assertEquals(payNo, ali.out_trade_no);
        assertEquals(goPay.get("needpay").getAsString(), ali.total_fee);
        tap(root(pay), R.id.payTypeWX);
        assertTrue(until(() -> "请先安装微信客户端".equals(toast())));
        // UnionPay: the plugin stand-in is started with the order's trade number and answers that it was cancelled
        while (shadowOf(pay).getNextStartedActivityForResult() != null) ;   // the screens the log-in left started
        tap(root(pay), R.id.payTypeUnion);
        assertTrue(until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null));
        // The trade number is expected to be "UP" followed by the pay number.
        assertEquals("UP" + payNo, shadowOf(pay).peekNextStartedActivityForResult().intent.getStringExtra("tn"));
        // Returns an empty result to the UnionPay launch, which the page reports as cancelled.
        forResult(pay, a -> { });
        assertEquals("已取消银联支付", toast());
        assertEquals("WAITPAY", OrdersJobTest.status(orderNo));
    }

    /** The confirm page asked for the unpaid orders' list, and the order stays unpaid. */
    static void assertWaitPayList(OrderConfirmActivity oc) {
        // The confirm page's next started activity must be the list opened on WAITPAY.
        Intent list = AppRun.next(oc, TemplateOrderListActivity.class);
        assertEquals("WAITPAY", list.getStringExtra(TemplateOrderListActivity.EXTRA_FROM_KEY));
        assertEquals("WAITPAY", OrdersJobTest.status(newestOrder()));
    }

    /** The confirm page for one piece of a product, opened as the product page's buy button opens it. */
    static OrderConfirmActivity confirm(TemplateActivity t, String itemCode) {
        // CART_EXTRA is built as the buy button builds it, for one piece with an empty second
        // argument.
        Intent i = new Intent(t, OrderConfirmActivity.class)
                .putExtra(OrderConfirmActivity.CART_EXTRA, OrderJsonBuilder.buildBuyItemJson(new ShowFeePageParam(1, itemCode), ""));
        OrderConfirmActivity oc = Robolectric.buildActivity(OrderConfirmActivity.class, i).setup().get();
        // Waits for the pay-type list to load before returning.
        assertTrue(until(() -> text(oc.findViewById(R.id.payTypeFLV), "支付宝") != null));
        return oc;
    }

    /** Taps the pay button of the confirm page; an address without an ID card gets one typed in. */
    static void submit(OrderConfirmActivity oc) {
        tap(root(oc), R.id.tv_pay_activity_to_pay);
        // When the order requires an ID card, the dialog's field is filled and payment continued.
        if ("Y".equals(oc.orderData.checkIdCard)) {
            ((EditText) topWindow().findViewById(R.id.id_no)).setText("110101199003074477");
            tap(topWindow(), R.id.continue_to_pay);
        }
    }

    /**
     * Same query as placeOrder: the list's first entry is taken as the newest order.
     */
    static String newestOrder() {
        return api("b2c-order/api/order/orderList", "orderStatus", "ALL", "startNum", "0").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("orderNo").getAsString();
    }

    /** The intent with which the confirm page starts the pay service. */
    static Intent payIntent(String payNo) {
        // The package is set explicitly because Android from API 21 rejects implicit service
        // intents.
        return new Intent(PayService.serviceAction).setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PayService.payNoExtra, payNo);
    }

    /** The pay service the app started by its action, run by the host. */
    static PayService payService() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, since the lambda can only capture effectively final locals.
        Intent[] poll = new Intent[1];
        assertTrue(until(() -> {
            // Drains all started services and keeps the last one with the pay action.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
                if (PayService.serviceAction.equals(i.getAction())) poll[0] = i;
            return poll[0] != null;
        }));
        // Resolving through the package manager checks the action maps to PayService in the
        // manifest.
        assertEquals(PayService.class.getName(), app.getPackageManager().resolveService(poll[0], 0).serviceInfo.name);
        // Builds, creates and starts the service with the app's own intent, returning it.
        return Robolectric.buildService(PayService.class, poll[0]).create().startCommand(0, 1).get();
    }
}
