/*
 * Robolectric tests that drive the app's order screens against a backend started once per class by
 * AppRun.backend(). Each test logs in through loggedIn, creates and moves orders straight through
 * api calls, then taps through the activities it reaches with AppRun.follow or AppRun.next.
 * Because screens and requests finish asynchronously, until polls each expected state. Before
 * every test the bus is reset and the app's services are bound. The static helpers placeOrder,
 * idCardAddress, status, payNo and cartCount are shared with PayJobTest, so changing what they
 * return changes both classes.
 */
package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.AccountJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.dranerel.android.base.activity.TWebActivity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.OrderListPro;
import com.dranerel.android.template.helper.OrderStatus;
import com.dranerel.android.template.order.activity.TemplateOrderDetailActivity;
import com.dranerel.android.template.order.activity.TemplateOrderListActivity;
import com.dranerel.android.template.order.activity.TemplateOrderLogisticsActivity;
import com.dranerel.android.template.order.activity.TemplateOrderMyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Orders: list by status, detail, cancel, the unpaid countdown's close, logistics, confirm receipt, re-buy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersJobTest {
    /**
     * ITEM is the default item of placeOrder and the item code expected in the after-sales URL;
     * TITLE is the text the detail screen is awaited with, so it must be the text an order of ITEM
     * shows.
     */
    static final String ITEM = "200101", TITLE = "雪肌补水保湿面膜";

    /**
     * Runs once for the class, before the per-test set-up, so every test here shares one backend
     * and its accumulated orders.
     */
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    /**
     * Runs before each test, after the class-level backend: freshBus first, then the services
     * bind, so a test does not see the previous test's bus.
     */
    @Before
    public void host() {
        freshBus();
        AppRun.bindServices();
    }

    @Test
    public void unpaidOrderCancelledFromItsDetailThenBoughtAgain() {
        TemplateActivity t = loggedIn();
        // Two items of one piece each, ITEM and 200201; the later buy-again check relies on this
        // count of two.
        String orderNo = placeOrder(ITEM, "200201");
        myTab(t).findViewById(R.id.noPaymentView).performClick();
        TemplateOrderListActivity list = AppRun.follow(t, TemplateOrderListActivity.class);
        // The list loads after the screen opens, so its status label is polled rather than read
        // once.
        assertTrue(until(() -> "待付款".equals(textOf(root(list), R.id.nopayTv))));
        // Opens the order's detail through its row; the detail is the next activity the list
        // started.
        tap(root(list), R.id.itemClickLL);

        TemplateOrderDetailActivity detail = AppRun.follow(list, TemplateOrderDetailActivity.class);
        assertTrue(until(() -> text(root(detail), TITLE) != null));
        AppRun.shot(detail, "order-detail");
        tap(root(detail), R.id.cancelOrderTV);
        // Accepts the confirmation the cancel button raises; the cancel is expected to go out only
        // after it.
        answerDialog(true);
        // The backend's status is checked first, then the screen: buy-again appears only once the
        // detail has refreshed to the closed state.
        assertTrue(until(() -> "CLOSE".equals(status(orderNo))));
        assertTrue(until(() -> shown(root(detail), R.id.buyAgainTV) != null));
        assertEquals("交易关闭", textOf(root(detail), R.id.handleStatueTV));
        assertNull(shown(root(detail), R.id.cancelOrderTV));          // pay and cancel: unpaid orders only
        assertNull(shown(root(detail), R.id.PayNowTV));

        // Read before the tap so the check below is relative: with 3 in the cart, buying again
        // both items gives 5.
        int before = cartCount();
        tap(root(detail), R.id.buyAgainTV);
        assertTrue(until(() -> "订单中的商品已加入购物车".equals(toast())));
        assertEquals(before + 2, cartCount());             // each of the order's items
    }

    @Test
    public void paidOrderShowsLogisticsAndIsConfirmedReceived() {
        TemplateActivity t = loggedIn();
        String orderNo = placeOrder();
        // Pays from the balance through the API, using the pay number gopay returns, so no pay
        // screen is involved.
        api("b2c-order/api/order/balancePay", "payNo", payNo(orderNo));
        myTab(t).findViewById(R.id.noReceivingView).performClick();   // wait-deliver tab: the order's package, shipped
        TemplateOrderListActivity waiting = AppRun.follow(t, TemplateOrderListActivity.class);
        // Right after paying, the order is expected to appear as shipped in this tab, with both
        // confirm-receipt and logistics buttons.
        assertTrue(until(() -> "已发货".equals(textOf(root(waiting), R.id.nopayTv))));
        assertNotNull(shown(root(waiting), R.id.confirmReceiptTV));
        assertEquals("查看物流", ((TextView) shown(root(waiting), R.id.recruitmentTV)).getText().toString());   // its logistics button
        myTab(t).findViewById(R.id.orderAllView).performClick();
        TemplateOrderMyActivity all = AppRun.follow(t, TemplateOrderMyActivity.class);
        assertTrue(until(() -> text(root(all), "已发货") != null));
        // Kept so the detail's must-pay total can be compared with the list's paid total.
        String paid = textOf(root(all), R.id.tv_pay_total);
        AppRun.shot(all, "orders");
        tap(root(all), R.id.itemClickLL);

        TemplateOrderDetailActivity detail = AppRun.follow(all, TemplateOrderDetailActivity.class);
        assertTrue(until(() -> shown(root(detail), R.id.checkLogisticsTV) != null));
        assertEquals(paid, textOf(root(detail), R.id.detailsmustpay));
        assertNull(shown(root(detail), R.id.cancelOrderTV));
        // its scratch card, opened, then the screen left and come back to: the card still scratches
        assertTrue(until(() -> shown(root(detail), R.id.btnGGL) != null));
        tap(root(detail), R.id.btnGGL);
        assertTrue(until(() -> CartJobTest.topWindow().findViewById(R.id.scratch_view) != null));
        View card = CartJobTest.topWindow().findViewById(R.id.scratch_view);
        // Pauses and resumes the detail while the scratch card is open; scratching afterwards
        // checks the card still takes touches after that round trip.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        resume(detail);
        PayJobTest.scratch(card);
        // A scratch over the whole card hides it.
        assertTrue(until(() -> !card.isShown()));
        tap(root(detail), R.id.checkLogisticsTV);
        TemplateOrderLogisticsActivity logistics = AppRun.follow(detail, TemplateOrderLogisticsActivity.class);
        // The logistics screen loads its tracking number asynchronously; the test expects it to
        // start with "SF".
        assertTrue(until(() -> textOf(root(logistics), R.id.logisticsNoTV).startsWith("SF")));
        assertNotNull(text(root(logistics), "包裹已发出"));
        assertEquals(orderNo, textOf(root(logistics), R.id.tv_order_id));

        // The logistics screen was opened from the detail, but the detail instance is still live
        // and is tapped directly.
        tap(root(detail), R.id.confirmReceiptTV);
        answerDialog(true);
        // Backend state first, then the detail's refreshed label.
        assertTrue(until(() -> "FINISH".equals(status(orderNo))));
        assertTrue(until(() -> text(root(detail), "已收货") != null));

        tap(root(detail), R.id.afterSaleTV);          // after-sales: the apply page (H5)
        Intent apply = AppRun.next(detail, TWebActivity.class);
        // The after-sales URL carries the item, the package code and the order number; for order N
        // the first package's code is N-1.
        assertTrue(apply.getStringExtra("url").contains("itemCode=" + ITEM + "&omsPackageCode=" + orderNo + "-1&orderNo=" + orderNo));
    }

    @Test
    public void finishedOrderListsEachPackageWithItsOwnLogistics() {
        TemplateActivity t = loggedIn();
        // The two items are expected to ship as two packages, numbered orderNo-1 and orderNo-2 in
        // this order.
        String[] items = {"200201", "100201"};                              // 保税仓 and 海外直邮: two packages
        String orderNo = placeOrder(items);
        api("b2c-order/api/order/balancePay", "payNo", payNo(orderNo));
        // Confirms receipt of each package by its code, for i = 1 and 2, so the order reaches the
        // completed tab.
        for (int i = 1; i <= 2; i++) api("b2c-order/api/order/orderSure", "omsPackageCode", orderNo + "-" + i);
        myTab(t).findViewById(R.id.completeView).performClick();
        TemplateOrderListActivity done = AppRun.follow(t, TemplateOrderListActivity.class);
        // Waits for at least two logistics buttons; earlier finished orders may add more, and
        // newest-first order puts this order's packages at indexes 0 and 1.
        assertTrue(until(() -> GrouponRebateJobTest.all(root(done), R.id.recruitmentTV).size() >= 2));
        List<View> logistics = GrouponRebateJobTest.all(root(done), R.id.recruitmentTV);   // newest first: this order's two packages
        for (int i = 0; i < 2; i++) {
            logistics.get(i).performClick();
            Intent open = AppRun.next(done, TemplateOrderLogisticsActivity.class);
            // Button i opens package i + 1 holding only items[i]; for example i = 0 gives
            // orderNo-1 with 200201.
            assertEquals(orderNo + "-" + (i + 1), open.getStringExtra("extra_orderno"));
            List<OrderListPro> goods = open.getParcelableArrayListExtra("extra_list");
            assertEquals(1, goods.size());
            assertEquals(items[i], goods.get(0).itemCode);
        }
    }

    @Test
    public void unpaidCountdownClosesTheOrderWhenTimeRunsOut() {
        TemplateActivity t = loggedIn();
        String orderNo = placeOrder();
        myTab(t).findViewById(R.id.noPaymentView).performClick();
        TemplateOrderListActivity list = AppRun.follow(t, TemplateOrderListActivity.class);
        assertTrue(until(() -> textOf(root(list), R.id.closeTradeTV).contains(":")));
        // Advances Robolectric's main-looper clock by 31 minutes, running every delayed callback
        // the list's countdown posted in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue(until(() -> "CLOSE".equals(status(orderNo))));
    }

    @Test
    public void unpaidDetailClosedAfterAComebackSendsNoClose() {
        TemplateActivity t = loggedIn();
        String orderNo = placeOrder();
        // Opens the detail from a routed type-401 payload carrying the order number, instead of
        // going through the list.
        ActivityController<TemplateOrderDetailActivity> screen = Robolectric.buildActivity(TemplateOrderDetailActivity.class,
                GrouponRebateJobTest.routed(t, "{\"type\":401,\"extra\":{\"orderid\":\"" + orderNo + "\"}}")).setup();
        assertTrue(until(() -> !textOf(root(screen.get()), R.id.countTimeView).isEmpty()));   // its countdown runs
        // After the resume the detail reloads and shows its loading dialog, which is awaited
        // before the screen is closed.
        screen.pause().resume();                                   // left and come back to: its detail and countdown again
        assertTrue(until(() -> !screen.get().isLoadingDialogShowing()));
        screen.pause().stop().destroy();                           // then closed before the countdown ends
        // The clock passes the countdown's end only after the screen is destroyed, and settle lets
        // any remaining work run before the status is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        AppRun.settle();
        assertEquals("WAITPAY", status(orderNo));                  // a closed screen's countdown closes no order
    }

    @Test
    public void cancelThatFailsLetsGoOfTheDetail() {
        TemplateActivity t = loggedIn();
        String orderNo = placeOrder();
        TemplateOrderDetailActivity detail = Robolectric.buildActivity(TemplateOrderDetailActivity.class,
                GrouponRebateJobTest.routed(t, "{\"type\":401,\"extra\":{\"orderid\":\"" + orderNo + "\"}}")).setup().get();
        assertTrue(until(() -> text(root(detail), TITLE) != null));
        // Cancels the order through the API first, so the screen's own cancel request fails; the
        // test then expects the network-error toast and the loading dialog gone.
        api("b2c-order/api/order/orderCancle", "orderNo", orderNo);   // cancelled meanwhile elsewhere: this cancel fails
        tap(root(detail), R.id.cancelOrderTV);
        answerDialog(true);
        assertTrue(until(() -> detail.getString(R.string.text_network_error).equals(toast())));
        assertFalse(detail.isLoadingDialogShowing());
    }

    @Test
    public void orderStatusCodesMapToTheirLabels() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("待付款", OrderStatus.getStatusText(c, "WAITPAY"));
        assertEquals("待发货", OrderStatus.getStatusText(c, "WAITDELIVER"));
        assertEquals("已发货", OrderStatus.getStatusText(c, "DELIVERED"));
        assertEquals("交易完成", OrderStatus.getStatusText(c, "FINISH"));
        assertEquals("交易关闭", OrderStatus.getStatusText(c, "CLOSE"));
        // An unknown code comes back unchanged as its own label.
        assertEquals("LOST", OrderStatus.getStatusText(c, "LOST"));
        // isPackageDone is true for RECEIVED and false for DELIVERED.
        assertTrue(OrderStatus.isPackageDone("RECEIVED"));
        assertFalse(OrderStatus.isPackageDone("DELIVERED"));
    }

    // ------------------------------------------------------------------ set-up through the stand-in (checkout is CartJobTest's)

    /** Saves an unpaid order of one of each item (ITEM when none is named) to an address that carries an ID card; its order number. */
    static String placeOrder(String... items) {
        // With no arguments the order is one ITEM; each code becomes one line of one piece, so
        // ("200201","100201") gives two JSON objects joined by a comma.
        String lines = java.util.Arrays.stream(items.length == 0 ? new String[]{ITEM} : items)
                .map(code -> "{\"itemCode\":\"" + code + "\",\"buyNum\":1}").collect(java.util.stream.Collectors.joining(","));
        // The address id comes from idCardAddress, so the order is always placed on an address
        // that has an ID card.
        api("b2c-order/api/order/saveorder", "params", "{\"list\":[" + lines + "],\"aid\":\"" + idCardAddress() + "\"}");
        // Relies on the list with start 0 putting the newest order first.
        return api("b2c-order/api/order/orderList", "orderStatus", "ALL", "startNum", "0")
                .getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject().get("orderNo").getAsString();
    }

    /**
     * Returns the id of the first address whose receiverIdcard is present, not JSON null and not
     * empty; otherwise it adds one such address and calls itself again to find it.
     */
    static String idCardAddress() {
        for (JsonElement e : api("b2c-user/api/addr/getAddrList").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("receiverIdcard") && !a.get("receiverIdcard").isJsonNull() && !a.get("receiverIdcard").getAsString().isEmpty())
                return a.get("aid").getAsString();
        }
        api("b2c-user/api/addr/addAddr", "receiver", "林小满", "receiverPhone", PHONE, "receiverAddress", "建国路88号3号楼1201",
                "provinceId", "110000", "cityId", "110100", "districtId", "110105", "receiverIdcard", "110101199003074477", "isdefault", "N");
        return idCardAddress();
    }

    /**
     * Reads the order's status code from orderDetail, such as WAITPAY, CLOSE or FINISH.
     */
    static String status(String orderNo) {
        return api("b2c-order/api/order/orderDetail", "orderNo", orderNo).getAsJsonObject().get("orderStatus").getAsString();
    }

    /**
     * gopay returns the pay number that balancePay and the pay screens take.
     */
    static String payNo(String orderNo) {
        return api("b2c-order/api/orderpay/gopay", "orderNo", orderNo).getAsJsonObject().get("payNo").getAsString();
    }

    /**
     * The cart's total count from the cart page API, which the buy-again check compares before and
     * after.
     */
    static int cartCount() {
        return api("b2c-product/api/cart/v2/showCartPage").getAsJsonObject().get("cartCount").getAsInt();
    }
}
