/*
 * Robolectric tests walk through the groupon screens, the rebate zone and the appJson routes that
 * open them, on a phone-sized screen. Screens are reached the way a user reaches them: a home
 * banner opens an H5 page, follow hands that page's link to its WebViewClient, and the router
 * starts the native screen. routed checks the router alone by reading the intent it starts. Side
 * effects are checked on the backend, through api calls or by counting the reports it kept.
 * tapText is also used by CartJobTest.
 */
package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.AccountJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.share.dialog.PosterCodeWallDialog;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.groupon.activity.GrouponDetailActivity;
import com.dranerel.android.template.groupon.activity.GrouponListActivity;
import com.dranerel.android.template.groupon.activity.GrouponOrderActivity;
import com.dranerel.android.template.groupon.activity.GrouponProductDetailActivity;
import com.dranerel.android.template.home.widget.AdView;
import com.dranerel.android.template.order.activity.OrderConfirmActivity;
import com.dranerel.android.template.rebate.ExclusiveMaterialActivity;
import com.dranerel.android.template.rebate.HeadlineAdapter;
import com.dranerel.android.template.rebate.RebateHomeActivity;
import com.dranerel.android.template.rebate.RebateProductSearchResultActivity;
import com.dranerel.android.template.rebate.RebateShareDialog;
import com.dranerel.android.template.rebate.SortSearchActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Groupon, rebate zone, and the appJson routes they are opened by. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp") // the screenshots' size, a phone's screen
public class GrouponRebateJobTest {

    @BeforeClass
    public static void backend() {
        sameBackend();
    }

    @Before
    public void host() {
        freshBus();
        noNativeImages();
        AppRun.bindServices();
    }

    @Test
    public void grouponFromTheHomeBannerJoinAGroupThenMyGrouponsDetailAndShare() {
        TemplateActivity t = loggedIn();
        // the home banner "拼团" opens its H5 page, whose link (appJson 130) the page follows
        TWebActivity page = homeBanner(t, 130);
        // The banner page's url extra carries the appJson link, and following it opens the groupon
        // list.
        follow(page, page.getIntent().getStringExtra("url"));
        GrouponListActivity list = AppRun.follow(page, GrouponListActivity.class);
        assertTrue(until(() -> text(root(list), "雪肌补水面膜 3人团") != null));
        assertEquals("3人团", textOf(root(list), R.id.joinLimitNumTV));         // the group's size
        List<View> labels = all(root(list), R.id.joinLimitNumTV);          // both groups' rows show without scrolling
        assertEquals(2, labels.size());
        // getGlobalVisibleRect must return true with a visible height equal to the view's full
        // height, so neither row is clipped.
        for (View v : labels) { Rect r = new Rect(); assertTrue(v.getGlobalVisibleRect(r) && r.height() == v.getHeight()); }
        AppRun.shot(list, "groupon-list");
        tapText(root(list), "健维维生素 2人团");                                // G2: no one else's open group, no 查看更多团
        GrouponProductDetailActivity g2 = AppRun.follow(list, GrouponProductDetailActivity.class);
        assertTrue(until(() -> !textOf(root(g2), R.id.flowTitleTV).isEmpty()));
        // Settled first, so a late reply cannot show toLookUpTV after the check has passed.
        AppRun.settle();
        assertNull(shown(root(g2), R.id.toLookUpTV));
        CartJobTest.back(g2, list);                                         // back to the list, as a user does
        tapText(root(list), "雪肌补水面膜 3人团");

        GrouponProductDetailActivity product = AppRun.follow(list, GrouponProductDetailActivity.class);
        android.support.v7.widget.RecyclerView others = (android.support.v7.widget.RecyclerView) product.findViewById(R.id.joinRV);
        // Waits until the joinRV list of other people's groups has rows before the title and
        // buttons are checked.
        assertTrue(until(() -> others.getAdapter() != null && others.getAdapter().getItemCount() > 0));
        assertEquals("支付开团，邀请2位好友参团", textOf(root(product), R.id.flowTitleTV));
        tap(root(product), R.id.grouponPayLL);                              // open a group of one's own
        // The confirm page's intent is only read here, not built, and must carry GROUPID_EXTRA G1.
        Intent open = shadowOf(product).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("G1", open.getStringExtra("GROUPID_EXTRA"));
        assertTrue(until(() -> shown(root(product), R.id.toLookUpTV) != null));
        tap(root(product), R.id.toLookUpTV);                                // others' groups: join GO1
        assertTrue(until(() -> shown(root(product), R.id.toJionBtn) != null));
        tap(root(product), R.id.toJionBtn);
        // Joining GO1 goes through its group detail, whose 我要参团 leads to a confirm page that
        // carries GROUP_OPEN_ID_EXTRA GO1.
        GrouponDetailActivity join = AppRun.follow(product, GrouponDetailActivity.class);
        assertTrue(until(() -> "我要参团".equals(textOf(root(join), R.id.shareBtnTV))));
        tap(root(join), R.id.shareBtnTV);
        OrderConfirmActivity confirm = AppRun.follow(join, OrderConfirmActivity.class);
        String groupOpenId = confirm.getIntent().getStringExtra("GROUP_OPEN_ID_EXTRA");
        assertEquals("GO1", groupOpenId);
        // no cart lines: the group's own item, one piece at ￥59, not the cart's goods
        assertTrue(until(() -> "￥59.00".equals(textOf(root(confirm), R.id.payProductPriceTV))));

        CartJobTest.emptyCart();                                            // 200101 has a per-person limit that earlier jobs may fill
        api("b2c-product/api/cart/addCart", "itemCode", "200101", "num", "2");   // the group's item in the cart too
        // The cart count before saving, so that afterwards the group order can be shown to have
        // left the cart untouched.
        int cart = OrdersJobTest.cartCount();
        // the order saved with the group and no lines, and paid with the balance (checkout and payment are CartJobTest's and PayJobTest's)
        JsonElement order = api("b2c-order/api/order/saveorder", "params", "{\"aid\":\""
                + address() + "\",\"groupId\":\"G1\",\"groupOpenId\":\"" + groupOpenId + "\"}");
        // Worked: 59.00 + 10.00 + 59.00 × 11.9% (7.021, shown as 7.02) = 76.02.
        assertEquals("76.02", order.getAsJsonObject().get("needPay").getAsString());   // ￥59, ￥10 freight, 11.9% tax
        assertEquals(cart, OrdersJobTest.cartCount());                      // the cart's lines stay
        // Pays the saved order by the payNo taken from the backend's saveorder reply.
        api("b2c-order/api/order/balancePay", "payNo", order.getAsJsonObject().get("payNo").getAsString());

        tap(root(list), R.id.toGrouponIV);                                  // my groupons
        GrouponOrderActivity mine = AppRun.follow(list, GrouponOrderActivity.class);
        assertTrue(until(() -> text(root(mine), "2人") != null));
        // The status label is looked up under the same parent as the group's name, so it belongs
        // to that row.
        assertEquals("拼团中", textOf((View) text(root(mine), "雪肌补水面膜 3人团").getParent(), R.id.statusTV));   // the status as a label
        AppRun.shot(mine, "my-groupons");
        mine.findViewById(R.id.tabRB2).performClick();                      // 拼团中, then at once 拼团成功:
        mine.findViewById(R.id.tabRB3).performClick();                      // the first tab's late reply stays out
        // Waits for the row to go, then settles and checks again: a late reply from tab 2 would
        // otherwise bring the row back after the first check.
        assertTrue(until(() -> text(root(mine), "雪肌补水面膜 3人团") == null));
        AppRun.settle();
        assertNull(text(root(mine), "雪肌补水面膜 3人团"));
        mine.findViewById(R.id.tabRB1).performClick();
        assertTrue(until(() -> text(root(mine), "雪肌补水面膜 3人团") != null));
        tapText(root(mine), "雪肌补水面膜 3人团");
        GrouponDetailActivity detail = AppRun.follow(mine, GrouponDetailActivity.class);
        assertTrue(until(() -> "还差1人成团".equals(textOf(root(detail), R.id.groupTipTV))));
        assertEquals("邀请好友参团", textOf(root(detail), R.id.shareBtnTV));
        AppRun.shot(detail, "group-detail");
        tap(root(detail), R.id.shareBtnTV);
        assertNotNull("share sheet shown", BridgeShareScanJobTest.shareSheet());
    }

    @Test
    public void rebateHomeCategorySearchMaterialsPosterSavedAndRebateShare() {
        TemplateActivity t = loggedIn();
        // The myShop entry on the 我的 tab opens the rebate zone home.
        myTab(t).findViewById(R.id.myShop).performClick();
        RebateHomeActivity home = AppRun.follow(t, RebateHomeActivity.class);
        assertTrue(until(() -> shown(root(home), R.id.materialLL) != null));
        // Every character except digits and dots is stripped before comparing, so ￥128.50 gives
        // 128.50.
        assertEquals("128.50", textOf(root(home), R.id.canWithdrawBalanceTV).replaceAll("[^0-9.]", ""));
        AppRun.shot(home, "rebate-home");
        android.support.v7.widget.RecyclerView zone = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.mainRV);
        // Scrolling to the last item makes the list bind the zone's product rows at the end, so
        // their text can be found; the list is then scrolled back to the top.
        zone.scrollToPosition(zone.getAdapter().getItemCount() - 1);        // the zone's products (activity R1)
        assertTrue(until(() -> text(root(home), "健维复合维生素 120粒") != null));
        zone.scrollToPosition(0);

        tap(root(home), R.id.tv_search);                                    // search by category
        SortSearchActivity sort = AppRun.follow(home, SortSearchActivity.class);
        assertTrue(until(() -> text(root(sort), "母婴用品") != null));
        tapText(root(sort), "母婴用品");
        assertTrue(until(() -> text(root(sort), "奶粉") != null));
        tapText(root(sort), "奶粉");
        RebateProductSearchResultActivity found = AppRun.follow(sort, RebateProductSearchResultActivity.class);
        assertTrue(until(() -> text(root(found), "贝乐滋婴儿配方奶粉1段") != null));
        // a letter typed and cleared before its suggestions come back: the box stays on hot/history
        android.widget.EditText box = (android.widget.EditText) found.findViewById(R.id.searchKeywordET);
        // 奶 is typed and cleared with no settle in between, so any suggestion reply for 奶 arrives
        // after the box is empty; the hot/history panel must still be the one shown.
        box.requestFocus();
        box.setText("奶");
        box.setText("");
        AppRun.settle();
        assertEquals(View.VISIBLE, found.findViewById(R.id.hotAndHistoryLL).getVisibility());
        assertEquals(View.GONE, found.findViewById(R.id.searchAssociationLV).getVisibility());

        assertTrue(until(() -> shown(root(home), R.id.materialLL) != null));
        tap(root(home), R.id.materialLL);                                   // exclusive materials
        ExclusiveMaterialActivity material = AppRun.follow(home, ExclusiveMaterialActivity.class);
        assertTrue(until(() -> text(root(material), "热卖海报：贝乐滋奶粉") != null));
        AppRun.shot(material, "materials");
        // The report count before the tap, since opening the poster must add a shareToChanel
        // report on the backend.
        int reports = reports("shareToChanel");
        tapText(material.findViewById(R.id.hot), "热卖海报：贝乐滋奶粉");
        PosterCodeWallDialog poster = dialog(material, PosterCodeWallDialog.class);
        assertTrue(until(() -> reports("shareToChanel") > reports));
        File saved = new File(Environment.getExternalStorageDirectory(), "download_img");
        // The number of files in download_img before saving; a missing directory counts as 0, and
        // saving must add exactly one file.
        int before = count(saved);
        poster.getView().findViewById(R.id.ll_save).performClick();
        assertEquals(before + 1, count(saved));

        // an H5 page of the zone asks for the rebate share sheet (appJson 606)
        tap(root(home), R.id.detailBtn);
        TWebActivity page = AppRun.follow(home, TWebActivity.class);
        // The page follows an appJson 606 link whose content is the backend's /s/rebate page.
        follow(page, appJson("{\"type\":606,\"title\":\"赚钱攻略\",\"desc\":\"分享赚佣金\",\"content\":\"" + AppRun.backend().url()
                + "/s/rebate\",\"shareType\":\"2\",\"shareContent\":\"2_200101\"}"));
        RebateShareDialog share = dialog(page, RebateShareDialog.class);
        int shared = reports("shareToChanel");
        ((android.support.v4.view.ViewPager) share.getView().findViewById(R.id.adVP)).setCurrentItem(2, false);
        // The ad pager moves to page 2 without animation. Several pages may carry shareItemLL1, so
        // tapShown taps the one that is shown.
        AppRun.settle();
        tapShown(share.getView(), R.id.shareItemLL1);                         // copy the link
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the content link on the clipboard, so it starts with the backend's
        // /s/rebate URL.
        assertTrue(clip.getText().toString().startsWith(AppRun.backend().url() + "/s/rebate"));
        assertTrue(until(() -> reports("shareToChanel") > shared));
    }

    @Test
    public void rebateHomeClosedStopsItsHeadlineTicker() {
        TemplateActivity t = loggedIn();
        myTab(t).findViewById(R.id.myShop).performClick();
        // The zone is built from the intent the shop started, and its controller is kept so the
        // lifecycle can be driven through to destroy.
        ActivityController<RebateHomeActivity> screen = Robolectric.buildActivity(RebateHomeActivity.class, AppRun.next(t, RebateHomeActivity.class)).setup();
        assertTrue(until(() -> shown(root(screen.get()), R.id.headlineRV) != null));
        HeadlineAdapter headlines = (HeadlineAdapter) ((RecyclerView) shown(root(screen.get()), R.id.headlineRV)).getAdapter();
        assertEquals(1, headlines.getItemCount());                          // the headlines came
        ((Timer) ReflectionHelpers.getField(headlines, "timer")).schedule(new TimerTask() { public void run() {} }, 60000);   // their ticker runs
        screen.pause().stop().destroy();
        // After destroy the adapter's timer field is read again. java.util.Timer throws
        // IllegalStateException on schedule once it is cancelled, so the throw shows the ticker
        // stopped with the screen, while the earlier schedule shows it was live before.
        Timer ticker = ReflectionHelpers.getField(headlines, "timer");
        assertThrows(IllegalStateException.class, () -> ticker.schedule(new TimerTask() { public void run() {} }, 60000));   // and stops with the zone
    }

    @Test
    public void grouponAppJsonTypesOpenTheirScreens() {
        TemplateActivity t = start();
        // Each appJson type must start its own screen: 130 the list, 301 the product detail, 410
        // the order list, 411 the group detail.
        assertEquals(GrouponListActivity.class.getName(), routed(t, "{\"type\":130}").getComponent().getClassName());
        Intent product = routed(t, "{\"type\":301}");
        assertEquals(GrouponProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(GrouponOrderActivity.class.getName(), routed(t, "{\"type\":410}").getComponent().getClassName());
        assertEquals(GrouponDetailActivity.class.getName(), routed(t, "{\"type\":411}").getComponent().getClassName());
    }

    // ------------------------------------------------------------------ steps

    /**
     * The stand-in this test class talks to is the one the app is pointed at. (Each Robolectric
     * sandbox, one per graphics mode, has its own AppRun and starts its own stand-in, which moves
     * the JVM-wide setting; a class run after one of another sandbox would otherwise check a
     * stand-in the app does not use.)
     */
    static void sameBackend() {
        System.setProperty("shop.backend", AppRun.backend().url());
    }

    /** Taps the home banner whose link carries the appJson type; the H5 page it opens. */
    static TWebActivity homeBanner(TemplateActivity t, int type) {
        // The banner is the AdView that find returns from the shop's root. Each of its images is
        // clicked in turn and the intent it starts is inspected.
        AdView ad = find(root(t), AdView.class);
        assertNotNull("home banner", ad);
        for (View v : all(ad, R.id.imageIV)) {
            v.performClick();
            Intent next = shadowOf(t).getNextStartedActivity();
            // The appJson sits URL-encoded in the page URL, so the type is matched in encoded
            // form: %22type%22%3A130 is the encoding of "type":130. A click that starts nothing,
            // or another type, is passed over.
            if (next != null && next.getStringExtra("url").contains("%22type%22%3A" + type)) {
                return org.robolectric.Robolectric.buildActivity(TWebActivity.class, next).setup().get();
            }
        }
        throw new AssertionError("no banner with appJson " + type);
    }

    /** The H5 page follows a link, as its page would (the WebView asks the page's client). */
    static void follow(TWebActivity page, String url) {
        WebView web = (WebView) page.findViewById(R.id.webWV);
        // Robolectric's WebView loads no pages, so the link goes straight to the client the page
        // installed.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        AppRun.settle();
    }

    static String appJson(String json) {
        // The JSON is percent-encoded into the appJson parameter of the backend's app.html, which
        // is the form openUrl is given in routed.
        return AppRun.backend().url() + "/app.html?appJson=" + Uri.encode(json);
    }

    static Intent routed(Activity from, String json) {
        // Clearing first makes getNextStartedActivity return the router's intent, not an older
        // one, and openUrl must report the URL as handled.
        shadowOf(from).clearNextStartedActivities();
        assertTrue(AppJsonRouter.openUrl(from, appJson(json)));
        return shadowOf(from).getNextStartedActivity();
    }

    /** The dialog fragment of the type the activity shows. */
    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        // Waits until a fragment of the type has a view, then returns that fragment.
        assertTrue(until(() -> shownDialog(a, type) != null));
        return shownDialog(a, type);
    }

    private static <T extends DialogFragment> T shownDialog(FragmentActivity a, Class<T> type) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        // Only fragments with a view count, so a dialog not yet created is never returned; the
        // null check covers a manager with no fragment list.
        if (fs != null) for (Fragment f : fs) if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        return null;
    }

    /** Taps the shown view with the text: its row in a list, or the nearest clickable view around it. */
    static void tapText(View root, String text) {
        View v = text(root, text);
        assertNotNull("no shown text " + text, v);
        // Walks up from the text's view. The first ancestor that sits in an AdapterView with an
        // item listener gets an item click at its position; otherwise the first ancestor with a
        // click listener is clicked.
        while (v != null) {
            if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // The walk ends at the root, whose parent is not a View.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing to tap around " + text);
    }

    static void tapShown(View root, int id) {
        // The first shown view with the id, in depth-first order, is clicked; if none is shown,
        // the error names the id's resource entry.
        for (View v : all(root, id)) if (v.isShown()) { v.performClick(); return; }
        throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
    }

    static List<View> all(View v, int id) {
        List<View> out = new ArrayList<>();
        // Depth-first, each parent before its children, with the root itself included.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), id));
        return out;
    }

    /** How many reports of the path the stand-in kept. */
    static int reports(String path) {
        int n = 0;
        // Counts the backend's kept reports whose _path contains path; entries with no _path are
        // skipped.
        for (JsonElement e : standin("standin/reports").getAsJsonArray())
            if (e.getAsJsonObject().has("_path") && e.getAsJsonObject().get("_path").getAsString().contains(path)) n++;
        return n;
    }

    static JsonArray reportsOf(String path) {
        // The same filter as reports, but it returns the matching entries in their order.
        JsonArray out = new JsonArray();
        for (JsonElement e : standin("standin/reports").getAsJsonArray())
            if (e.getAsJsonObject().has("_path") && e.getAsJsonObject().get("_path").getAsString().contains(path)) out.add(e);
        return out;
    }

    /** An address of the user's that carries an ID card (cross-border goods need one). */
    static String address() {
        // Returns the first address with a non-empty receiverIdcard; if there is none, one with an
        // ID card is added and the list is searched again.
        for (JsonElement e : api("b2c-user/api/addr/getAddrList").getAsJsonArray())
            if (e.getAsJsonObject().has("receiverIdcard") && e.getAsJsonObject().get("receiverIdcard").getAsString().length() > 0)
                return e.getAsJsonObject().get("aid").getAsString();
        api("b2c-user/api/addr/addAddr", "receiver", "林小满", "receiverPhone", PHONE, "receiverAddress", "建国路88号3号楼1201",
                "provinceId", "110000", "cityId", "110100", "districtId", "110105", "receiverIdcard", "110101199003074477", "isdefault", "N");
        return address();
    }

    static int count(File dir) {
        String[] names = dir.list();
        // dir.list() returns null when the directory does not exist, and that counts as 0 files.
        return names == null ? 0 : names.length;
    }
}
