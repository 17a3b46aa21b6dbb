/*
 * Robolectric tests drive the shop's cart tab and its order confirm screen, checking what the
 * screens show against the backend's own replies fetched with api(...). Each test first sets its
 * cart up through the backend, usually with emptyCart and addCart calls, and then taps through the
 * UI, so lines left by earlier tests do not change the counts. Screens started for a result are
 * run by forResult, which builds the started activity, runs a step in it and hands its result back
 * to the caller. checkout and pickAddress are shared by the order-screen tests, and
 * GrouponRebateJobTest also calls back and emptyCart.
 */
package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.AccountJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import androidx.test.platform.app.InstrumentationRegistry;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.home.fragment.FakeCartView;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductSelectActivityNew;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartJobTest {
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        AppRun.bindServices();
    }

    @Test
    public void cartFilledWithAddOnsThenEdited() {
        TemplateActivity t = loggedIn();
        // Starts from an empty cart so that every count below depends only on what this test adds.
        emptyCart();
        FakeCartView cart = cartTab(t);
        assertTrue(cart.findViewById(R.id.cart_empty).isShown());
        // the empty cart's add-on goods: a tap opens that product's page
        assertTrue(until(() -> text(cart, "雪肌补水保湿面膜 10片") != null));
        GrouponRebateJobTest.tapText(cart, "雪肌补水保湿面膜 10片");
        // Tapping the add-on row starts ProductDetailActivity, and its EXTRA_ITEM_CODE must be
        // 200101, the code of that product.
        assertEquals("200101", AppRun.next(t, ProductDetailActivity.class).getStringExtra("EXTRA_ITEM_CODE"));
        // add-on items: the empty cart's link, two cards added
        tap(cart, R.id.tv_select_product);
        ProductSelectActivityNew sel = AppRun.follow(t, ProductSelectActivityNew.class);
        for (int i = 0; i < 2; i++) {
            // The toast is reset before each tap, so the wait cannot be met by the toast from the
            // previous tap.
            ShadowToast.reset();
            assertTrue(until(() -> shown(root(sel), R.id.addCartIV) != null));
            tap(root(sel), R.id.addCartIV);
            assertTrue(until(() -> "已加入购物车".equals(toast())));
        }
        back(sel, t);
        // Back in the shop, the pay button counts the two added pieces, and the tab badge
        // cartCountTV shows the same number.
        assertTrue(until(() -> "结算(2)".equals(textOf(cart, R.id.btn_pay))));
        assertEquals("2", textOf(root(t), R.id.cartCountTV));
        AppRun.shot(t, "cart");
        // Checks the cart's totals against the backend's own showCartPage reply after each change.
        showsCartOfStandIn(cart);
        // quantity: one more of the first line
        tap(cart, R.id.rl_add);
        // One more of the first line gives 2 + 1 = 3 pieces in all, and that line's quantity field
        // now reads 2.
        assertTrue(until(() -> "结算(3)".equals(textOf(cart, R.id.btn_pay))));
        assertEquals("2", textOf(shown(cart, R.id.surfaceLL), R.id.et_cart_product_num));
        assertTrue(until(() -> "3".equals(textOf(root(t), R.id.cartCountTV))));
        showsCartOfStandIn(cart);
        // selection: the first line unchecked, then all checked again
        shown(cart, R.id.cb_select_item).performClick();
        // Unchecking the first line, which now holds 2 pieces, leaves 3 - 2 = 1 piece to settle,
        // and 全选 is no longer checked.
        assertTrue(until(() -> "结算(1)".equals(textOf(cart, R.id.btn_pay))));
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_selectAll)).isChecked());
        showsCartOfStandIn(cart);
        cart.findViewById(R.id.cb_selectAll).performClick();
        assertTrue(until(() -> "结算(3)".equals(textOf(cart, R.id.btn_pay))));
        // favourites: the first line liked; then deleted from its swipe menu
        String first = textOf(shown(cart, R.id.surfaceLL), R.id.tv_cart_product_name);
        cart.findViewById(R.id.like).performClick();
        // The like is checked on the backend: the first 50 entries of the user's collection list
        // must contain the line's name.
        assertTrue(until(() -> api("b2c-user/api/userCollection/getCollectionPlist", "startNum", "0", "pageSize", "50").toString().contains(first)));
        // The delete only goes ahead once its confirmation is answered yes, and it removes the
        // line's 2 pieces, leaving 1.
        cart.findViewById(R.id.delete).performClick();
        answerDialog(true);
        assertTrue(until(() -> "结算(1)".equals(textOf(cart, R.id.btn_pay))));
        assertNull(text(cart, first));
        assertTrue(until(() -> "1".equals(textOf(root(t), R.id.cartCountTV))));
        showsCartOfStandIn(cart);
        // a second warehouse, all lines checked: the product page's cart shows 全选 checked
        api("b2c-product/api/cart/addCart", "itemCode", "300102", "num", "3");
        // A new CartActivity is built instead of reusing the shop's tab, so it loads the
        // two-warehouse cart from the start.
        FakeCartView page = find(root(Robolectric.buildActivity(com.dranerel.android.template.cart.activity.CartActivity.class).setup().get()), FakeCartView.class);
        assertTrue(until(() -> "结算(4)".equals(textOf(page, R.id.btn_pay))));
        assertTrue(((CheckBox) page.findViewById(R.id.cb_selectAll)).isChecked());
    }

    @Test
    public void checkoutTakesTheSelectionOfOneWarehouseAtATime() {
        TemplateActivity t = loggedIn();
        emptyCart();
        // Two lines from two warehouses: 1 × 200101 and 2 × 300101, 3 pieces in all.
        api("b2c-product/api/cart/addCart", "itemCode", "200101", "num", "1");
        api("b2c-product/api/cart/addCart", "itemCode", "300101", "num", "2");
        FakeCartView cart = cartTab(t);
        assertTrue(until(() -> "结算(3)".equals(textOf(cart, R.id.btn_pay))));
        // both warehouses selected: the user picks which one to settle first
        tap(cart, R.id.btn_pay);
        // With both warehouses selected, paying opens a chooser window instead of the confirm
        // page, and that chooser is the topmost window.
        View dialog = topWindow();
        RadioButton second = (RadioButton) dialog.findViewById(R.id.two_rb);
        assertTrue(until(() -> "海外直邮(2件)".equals(second.getText().toString())));
        // Picking the second option, 海外直邮 with 2 pieces, and then tapping negativeBtn lets only
        // 300101x2 reach the confirm page.
        second.performClick();
        tap(dialog, R.id.negativeBtn);
        assertEquals("300101x2", checkedOut(t));
        // one warehouse unselected: the other one is settled at once
        shown(cart, R.id.group_check).performClick();
        // Unchecking the first group removes its 1 piece (3 - 1 = 2). With one warehouse left,
        // paying opens the confirm page without the chooser.
        assertTrue(until(() -> "结算(2)".equals(textOf(cart, R.id.btn_pay))));
        tap(cart, R.id.btn_pay);
        assertEquals("300101x2", checkedOut(t));
    }

    /** The items (code x number) of the confirm page that the shop opened. */
    static String checkedOut(TemplateActivity t) {
        // Reads the next activity the shop started, which must be the confirm page.
        android.content.Intent i = shadowOf(t).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), i.getComponent().getClassName());
        StringBuilder items = new StringBuilder();
        // CART_EXTRA holds a JSON array. Each element's itemCode and buyNum become code x num,
        // joined by spaces: [{itemCode:300101,buyNum:2}] gives 300101x2, and two elements give
        // e.g. 200101x1 300101x2.
        for (JsonElement e : new com.google.gson.JsonParser().parse(i.getStringExtra(OrderConfirmActivity.CART_EXTRA)).getAsJsonArray())
            items.append(items.length() > 0 ? " " : "").append(e.getAsJsonObject().get("itemCode").getAsString()).append("x").append(e.getAsJsonObject().get("buyNum").getAsInt());
        return items.toString();
    }

    /** The totals on the cart page are the stand-in's. */
    static void showsCartOfStandIn(FakeCartView cart) {
        // The shown totals are displayPrice's needPay and totalProductPrice from showCartPage,
        // each with a ￥ prefix; for example, needPay 59.00 must show as ￥59.00.
        JsonObject price = api("b2c-product/api/cart/v2/showCartPage").getAsJsonObject().getAsJsonObject("displayPrice");
        assertEquals("￥" + price.get("needPay").getAsString(), textOf(cart, R.id.tv_all_price));
        assertEquals("￥" + price.get("totalProductPrice").getAsString(), textOf(cart, R.id.tv_total));
    }

    @Test
    public void checkoutFromCartWithAddressIdCardCouponAndBalance() {
        // The clock's value modulo 10000 (0 to 9999) makes the receiver name differ between runs,
        // so the new address can be found by its text in the list.
        String receiver = "收货人" + System.nanoTime() % 10000;
        OrderConfirmActivity oc = checkout(loggedIn(), receiver, 2);
        // The payable total before any coupon, kept so the coupon's cut can be checked.
        String before = textOf(root(oc), R.id.payPriceAllTV);
        // address: the list, the new address picked
        pickAddress(oc, receiver);
        // coupon: the list from the fee page, the first one picked
        assertTrue(until(() -> shown(root(oc), R.id.detailTV) != null));
        // The fee page's detail entry starts the coupon list for a result, and the first coupon
        // row is tapped there.
        tap(root(oc), R.id.detailTV);
        forResult(oc, a -> {
            assertTrue(until(() -> shown(root(a), R.id.couponRL) != null));
            tap(root(a), R.id.couponRL);
        });
        // The cut moving away from -￥0.00 shows that the picked coupon has reached the confirm
        // page.
        assertTrue(until(() -> !"-￥0.00".equals(textOf(root(oc), R.id.payCutPriceTV))));
        String couponCut = textOf(root(oc), R.id.payCutPriceTV), total = textOf(root(oc), R.id.payPriceAllTV);
        // The prefixes are stripped before comparing, one character for ￥ and two for -￥: ￥100.00
        // before and -￥10.00 off must give ￥90.00.
        assertEquals(new BigDecimal(before.substring(1)).subtract(new BigDecimal(couponCut.substring(2))), new BigDecimal(total.substring(1)));
        // balance: switched on, 20.00 of it used
        oc.findViewById(R.id.balanceSwitchView).performClick();
        ((EditText) oc.findViewById(R.id.balanceUsedTV)).setText("20.00");
        String fee = textOf(root(oc), R.id.tv_pay_activity_count_fee);
        // With 20.00 of the balance used, the fee left to pay is the total less 20, e.g. ￥90.00
        // becomes ￥70.00.
        assertEquals(new BigDecimal(total.substring(1)).subtract(new BigDecimal("20")), new BigDecimal(fee.substring(1)));
        AppRun.shot(oc, "order-confirm");
        // The reset makes sure the WeChat toast awaited below comes from this pay tap.
        ShadowToast.reset();
        tap(root(oc), R.id.tv_pay_activity_to_pay);
        // ID card: asked for the new address, typed, then the pay password for the balance
        View popup = topWindow();
        ((EditText) popup.findViewById(R.id.id_no)).setText("110101199003074477");
        tap(popup, R.id.continue_to_pay);
        // A new top window, different from the ID card popup and holding an EditText, is where the
        // pay password is typed.
        assertTrue(until(() -> topWindow() != popup && find(topWindow(), EditText.class) != null));
        find(topWindow(), EditText.class).setText("123456");
        // saved; the rest goes to the default pay type, WeChat, which is not installed
        assertTrue(until(() -> "请先安装微信客户端".equals(toast())));
        // The newest order, first in the list, is the one just saved. Its detail must hold the
        // receiver, WAITPAY and each amount the confirm page showed, with the prefixes added back
        // for comparison.
        String orderNo = api("b2c-order/api/order/orderList", "orderStatus", "ALL", "startNum", "0").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("orderNo").getAsString();
        JsonObject order = api("b2c-order/api/order/orderDetail", "orderNo", orderNo).getAsJsonObject();
        assertEquals(receiver, order.get("receiver").getAsString());
        assertEquals("WAITPAY", order.get("orderStatus").getAsString());
        assertEquals(total, "￥" + order.get("payMoney").getAsString());
        assertEquals(couponCut, "-￥" + order.get("couponMoney").getAsString());
        assertEquals("20.00", order.get("accountBalanceFee").getAsString());
        assertEquals(fee, "￥" + order.get("needPay").getAsString());
        // The ID card typed in the popup must now be stored on the address.
        assertTrue(api("b2c-user/api/addr/getAddrList").toString().contains("110101199003074477"));
    }

    @Test
    public void pickedAddressDeletedInTheListIsNotKeptForTheOrder() {
        String receiver = "收货人" + System.nanoTime() % 10000;
        OrderConfirmActivity oc = checkout(loggedIn(), receiver, 1);
        pickAddress(oc, receiver);
        // the list again: the picked address deleted there, then back
        tap(root(oc), R.id.itemContentView);
        // The address list is started again for a result. Edit mode is switched on, the receiver's
        // row is deleted and the deletion confirmed, and then the list is left with its back
        // button.
        forResult(oc, a -> {
            tap(root(a), R.id.editTV);
            assertTrue(until(() -> shown(UserServicesJobTest.row(root(a), receiver), R.id.delTV) != null));
            tap(UserServicesJobTest.row(root(a), receiver), R.id.delTV);
            answerDialog(true);
            assertTrue(until(() -> text(root(a), receiver) == null));
            tap(root(a), R.id.backBtn);
        });
        // The confirm page must drop the deleted address, so its shown receiver name changes away
        // from receiver.
        assertTrue(until(() -> !receiver.equals(textOf(root(oc), R.id.tv_pay_activity_user_name))));
        emptyCart();   // 200101 has a per-person limit that later jobs buy up to
    }

    @Test
    public void balanceTypedOnTheOrderScreenIsCutToWhatTheAccountHolds() throws Exception {
        TemplateActivity t = loggedIn();
        // The address ids before the test, so the finally block deletes only the addresses added
        // meanwhile.
        java.util.List<String> addresses = aids();
        // all but 50.00 of the balance held by an unpaid order, closed again at the end
        api("b2c-order/api/order/saveorder", "params", "{\"list\":[{\"itemCode\":\"100101\",\"buyNum\":6},{\"itemCode\":\"100102\",\"buyNum\":6},"
                + "{\"itemCode\":\"200201\",\"buyNum\":5}],\"aid\":\"" + OrdersJobTest.idCardAddress() + "\",\"balanceHasSelCount\":\""
                + PayJobTest.balance().subtract(new BigDecimal("50")) + "\",\"payPwdMd5\":\"" + PushUpdateHotfixReportJobTest.md5("123456".getBytes()) + "\"}");
        // The saved order uses the balance less 50 (e.g. 300.00 leaves 250.00 used and 50.00 in
        // the account). Its number, the newest in the list, is kept so the finally block can
        // cancel it.
        String held = api("b2c-order/api/order/orderList", "orderStatus", "ALL", "startNum", "0").getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("orderNo").getAsString();
        // The rest runs inside try, so the held order, the cart and the added addresses are undone
        // even when an assertion fails.
        try {
            OrderConfirmActivity oc = checkout(t, "收货人" + System.nanoTime() % 10000, 2);
            String total = textOf(root(oc), R.id.payPriceAllTV);
            oc.findViewById(R.id.balanceSwitchView).performClick();
            EditText used = (EditText) oc.findViewById(R.id.balanceUsedTV);
            // a lone decimal point counts as nothing used
            used.setText(".");
            assertEquals(total, textOf(root(oc), R.id.tv_pay_activity_count_fee));
            // 100.00 is below what is left to pay but above the 50.00 left in the account: 50.00 is used
            used.setText("100");
            // For example, a total of ￥300.00 with 100 typed leaves ￥250.00, because only 50.00
            // can be used.
            assertEquals(new BigDecimal(total.substring(1)).subtract(new BigDecimal("50")),
                    new BigDecimal(textOf(root(oc), R.id.tv_pay_activity_count_fee).substring(1)));
        } finally {
            api("b2c-order/api/order/orderCancle", "orderNo", held);
            emptyCart();
            // Deletes every address whose id was not in the list taken at the start, the one
            // checkout added included.
            for (String aid : aids()) if (!addresses.contains(aid)) api("b2c-user/api/addr/deleteAddr", "aid", aid);
        }
    }

    /** The ids of the user's addresses. */
    static java.util.List<String> aids() {
        java.util.List<String> l = new java.util.ArrayList<>();
        // getAddrList replies with an array, and each element's aid is collected in the reply's
        // order.
        for (JsonElement e : api("b2c-user/api/addr/getAddrList").getAsJsonArray()) l.add(e.getAsJsonObject().get("aid").getAsString());
        return l;
    }

    /** A new address for receiver, a cart of num × 200101 alone, and the order screen opened from the cart tab. */
    static OrderConfirmActivity checkout(TemplateActivity t, String receiver, int num) {
        // The cart is emptied first, so the pay button's count equals num exactly.
        emptyCart();
        api("b2c-user/api/addr/addAddr", "receiver", receiver, "receiverPhone", PHONE, "receiverAddress", "天河路1号",
                "provinceId", "110000", "cityId", "110100", "districtId", "110105", "isdefault", "N");
        api("b2c-product/api/cart/addCart", "itemCode", "200101", "num", String.valueOf(num));
        FakeCartView cart = cartTab(t);
        // Waits for 结算(num), e.g. 结算(2) for num 2, before paying, so the cart being settled is the
        // one just set up.
        assertTrue(until(() -> ("结算(" + num + ")").equals(textOf(cart, R.id.btn_pay))));
        tap(cart, R.id.btn_pay);
        OrderConfirmActivity oc = AppRun.follow(t, OrderConfirmActivity.class);
        // Returns only once the total is shown, so callers can read payPriceAllTV straight away.
        assertTrue(until(() -> !textOf(root(oc), R.id.payPriceAllTV).isEmpty()));
        return oc;
    }

    /** The order screen's address list opened and receiver's address picked there. */
    static void pickAddress(OrderConfirmActivity oc, String receiver) {
        tap(root(oc), R.id.itemContentView);
        // In the list, the receiver's text is found and the row around it with id itemContentView
        // is tapped; the list's result then goes back to the confirm page.
        forResult(oc, a -> tapAround(text(root(a), receiver), R.id.itemContentView));
        assertTrue(until(() -> receiver.equals(textOf(root(oc), R.id.tv_pay_activity_user_name))));
    }

    /** The view of the window on top (a dialog or popup). */
    @SuppressWarnings("unchecked")
    static View topWindow() {
        try {
            // WindowManagerGlobal's private mViews list is read by reflection, and its last entry
            // is taken as the newest window's root view, e.g. a dialog over the activity. Any
            // reflection failure becomes an AssertionError.
            Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            java.util.List<View> views = (java.util.List<View>) f.get(g);
            return views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the nearest view with the id that holds v. */
    static void tapAround(View v, int id) {
        while (v.getId() != id) v = (View) v.getParent();
        // The walk counts v itself. v must lie inside a view with the id, because each parent is
        // cast to View.
        v.performClick();
    }

    /**
     * The action that forResult runs inside the activity it builds.
     */
    interface Step { void run(Activity a); }

    /** Runs the activity that the caller started for a result, does the step in it, and hands its result back. */
    static Activity forResult(Activity caller, Step step) {
        // The caller must just have started an activity for a result. That request's intent both
        // builds the activity and pairs it with the result.
        ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
        Activity a = Robolectric.buildActivity(classOf(req.intent), req.intent).setup().get();
        AppRun.settle();
        step.run(a);
        // Hands back whatever result code and intent the step left on the activity, as its
        // finishing would.
        shadowOf(caller).receiveResult(req.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        AppRun.settle();
        return a;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(android.content.Intent i) {
        try {
            // A class name that cannot be found becomes an AssertionError.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The cart tab of the shop, shown. */
    static FakeCartView cartTab(TemplateActivity t) {
        // Clicking the tab button and settling shows the cart, and its FakeCartView is then
        // searched for from the activity's root.
        t.findViewById(R.id.cartBtn).performClick();
        AppRun.settle();
        return find(root(t), FakeCartView.class);
    }

    /** Back from an activity to the one under it. */
    static void back(Activity from, Activity to) {
        // Robolectric's finish does not by itself move the lower activity's lifecycle, so pause
        // and resume are called explicitly, as returning to it would.
        from.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        AppRun.settle();
    }

    static void emptyCart() {
        StringBuilder cids = new StringBuilder();
        // Walks showCartPage's nesting (list of groups, each with a list whose entries hold
        // carItemList) and joins every line's cid with commas, e.g. c1,c2,c3.
        for (JsonElement c : api("b2c-product/api/cart/v2/showCartPage").getAsJsonObject().getAsJsonArray("list"))
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("list"))
                for (JsonElement p : a.getAsJsonObject().getAsJsonArray("carItemList"))
                    cids.append(cids.length() > 0 ? "," : "").append(p.getAsJsonObject().get("cid").getAsString());
        // Skipped when the cart has no lines, so an empty cid list is never sent.
        if (cids.length() > 0) api("b2c-product/api/cart/v2/deleteCart", "cid", cids.toString());
    }

}
