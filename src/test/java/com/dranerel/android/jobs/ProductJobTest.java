package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.HomeJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.home.fragment.HomeView;
import com.dranerel.android.template.home.fragment.MyView;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivityOther;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.android.template.product.activity.ProductSelectActivityNew;
import com.dranerel.android.template.product.view.SwipeFlingAdapterView;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.distribution.share.dialog.NewRebateProductShareDialog;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.widget.dialog.ConfirmDialog;
import java.util.stream.IntStream;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product search; product detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp", shadows = {HomeJobTest.HeapMemoryChunk.class, HomeJobTest.NoNativeLoader.class},
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})
public class ProductJobTest {

    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        HomeJobTest.resetHost();
    }

    @Test
    public void searchByHotWordSuggestionAndKeyword() {
        TemplateActivity t = start();
        find(root(t), HomeView.class).findViewById(R.id.searchView).performClick();
        ProductSearchResultActivity s = AppRun.follow(t, ProductSearchResultActivity.class);
        // the stand-in's hot words
        assertTrue(until(() -> text(root(s), "维生素") != null));
        AppRun.shot(s, "search");
        // typing asks for suggestions; a tapped one finds its product
        EditText box = (EditText) s.findViewById(R.id.searchKeywordET);
        RecyclerView results = (RecyclerView) s.findViewById(R.id.productRV);
        box.setText("奶粉");
        ListView words = (ListView) s.findViewById(R.id.searchAssociationLV);
        assertTrue(until(() -> text(words, "贝乐滋婴儿配方奶粉2段 900g") != null));
        words.performItemClick(null, words.getPositionForView(text(words, "贝乐滋婴儿配方奶粉2段 900g")), 0);
        assertTrue(until(() -> text(results, "贝乐滋婴儿配方奶粉2段 900g") != null && results.getAdapter().getItemCount() == 1));
        // the keyboard's search key searches the keyword
        box.setText("面膜");
        assertTrue(until(() -> IntStream.range(0, words.getCount()).anyMatch(i -> "雪肌补水保湿面膜 10片".equals(words.getItemAtPosition(i)))));   // its suggestions answer first
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(until(() -> text(results, "雪肌补水保湿面膜 10片") != null && results.getAdapter().getItemCount() == 1));
        AppRun.shot(s, "search-results");
        // back in the box, cleared: the history keeps the keyword; a hot word searches it
        box.requestFocus();
        s.findViewById(R.id.searchCleanIV).performClick();
        assertTrue(until(() -> text(s.findViewById(R.id.historyLL), "面膜") != null));
        ((View) text(s.findViewById(R.id.hotSearchTL), "维生素").getParent()).performClick();
        assertTrue(until(() -> text(results, "健维复合维生素 120粒") != null && results.getAdapter().getItemCount() == 2));
        ((View) text(results, "健维复合维生素 120粒").getParent()).performClick();
        assertEquals("300102", AppRun.next(s, ProductDetailActivity.class).getStringExtra("EXTRA_ITEM_CODE"));
    }

    @Test
    public void productDetailSpecsBrandPromotionRecommendationsFavouriteAndArrivalNotice() {
        TemplateActivity t = logIn(start());
        // a product of the home page's seckill section
        ((View) text(root(t), "健维复合维生素 60粒").getParent()).performClick();
        ProductDetailActivity d = AppRun.follow(t, ProductDetailActivity.class);
        assertEquals("300101", d.getIntent().getStringExtra("EXTRA_ITEM_CODE"));
        assertTrue(until(() -> text(root(d), "健维复合维生素 60粒") != null && text(root(d), "健维") != null));
        // price with its discount, spec, brand, the reseller's commission (7 % of 99) and recommendations, from the stand-in
        assertEquals("￥99", ((TextView) d.findViewById(R.id.priceTV)).getText().toString());
        assertEquals("5.9折", ((TextView) d.findViewById(R.id.discoutTV)).getText().toString());
        assertNotNull(text(root(d), "60粒"));
        assertNotNull(text(root(d), "Vitawell"));
        assertNotNull(text(root(d), "分享赚￥6.93"));
        RecyclerView related = (RecyclerView) d.findViewById(R.id.relatedProductRV);
        assertTrue(until(() -> text(related, "贝乐滋婴儿配方奶粉3段 900g") != null));
        AppRun.shot(d, "detail");
        // share: the reseller's share sheet, with that commission
        d.findViewById(R.id.shareBtn).performClick();
        assertTrue(until(() -> d.getSupportFragmentManager().getFragments() != null && d.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NewRebateProductShareDialog && f.getView() != null && text(f.getView(), "推广赚 ￥6.93") != null)));

        // favourite: the stand-in keeps it
        ImageView like = (ImageView) d.findViewById(R.id.collectIV);
        like.performClick();
        assertTrue(until(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.ic_commodity_likeclick));
        like.performClick();
        assertTrue(until(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.mipmap.ic_commodity_like));

        // specs: the panel's other spec is chosen and the page turns to it
        d.findViewById(R.id.otherAttRL).performClick();
        assertTrue(until(() -> d.skuPanel.popupWindow != null && d.skuPanel.popupWindow.isShowing()));
        View panel = d.skuPanel.popupWindow.getContentView();
        ((View) text(panel, "120粒").getParent()).performClick();
        assertEquals("已选： “120粒”", ((TextView) panel.findViewById(R.id.titleTV)).getText().toString());
        assertTrue(until(() -> text(root(d), "健维复合维生素 120粒") != null && "120粒".equals(((TextView) d.findViewById(R.id.attTV)).getText().toString())));

        // a recommended product that is sold out: arrival notice for the user's phone
        ((View) text(related, "贝乐滋婴儿配方奶粉3段 900g").getParent()).performClick();
        ProductDetailActivityOther out = AppRun.follow(d, ProductDetailActivityOther.class);   // the app alternates two detail classes
        assertTrue(until(() -> out.findViewById(R.id.remindBtn).isShown()));
        assertFalse(out.findViewById(R.id.addCartBtn).isShown());
        // its promotion, labelled as the lists label it
        assertTrue(until(() -> text(root(out), "母婴满300减30") != null));
        assertEquals("满减", ((TextView) out.findViewById(R.id.actTitleTV)).getText().toString());
        out.findViewById(R.id.remindBtn).performClick();
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog remind = ShadowDialog.getLatestDialog();
        EditText phone = (EditText) remind.findViewById(R.id.phoneET);
        assertEquals("13800138000", phone.getText().toString());
        // a wrong number: the hint, and the dialog stays for another
        phone.setText("1391234");
        remind.findViewById(R.id.positiveBtn).performClick();
        assertEquals("请输入正确的手机号码", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(remind.isShowing());
        phone.setText("13800138000");
        remind.findViewById(R.id.positiveBtn).performClick();
        assertTrue(until(() -> "到货后将短信通知您".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(remind.isShowing());

        // a product of two specs: their rows stand one under the other, every value within the panel
        RecyclerView more = (RecyclerView) out.findViewById(R.id.relatedProductRV);
        assertTrue(until(() -> text(more, "花王妙而舒纸尿裤 L码 54片") != null));
        ((View) text(more, "花王妙而舒纸尿裤 L码 54片").getParent()).performClick();
        ProductDetailActivity two = AppRun.follow(out, ProductDetailActivity.class);
        assertTrue(until(() -> text(root(two), "花王妙而舒纸尿裤 L码 54片") != null));
        two.findViewById(R.id.otherAttRL).performClick();
        assertTrue(until(() -> two.skuPanel.popupWindow != null && two.skuPanel.popupWindow.isShowing()));
        View specs = two.skuPanel.popupWindow.getContentView();
        Rect in = new Rect(), at = new Rect();
        assertTrue(until(() -> text(specs, "两包") != null && specs.getGlobalVisibleRect(in)));
        for (String v : new String[] {"M", "L", "单包", "两包"}) {
            View tv = text(specs, v);
            assertTrue(v, tv.getWidth() > 0 && tv.getGlobalVisibleRect(at) && at.width() == tv.getWidth() && in.contains(at));
        }
        // 尺码 stands above its values; the window holds close, − / number / + and the buttons shown, and a touch on + reaches it
        View win = specs.getRootView(), name = text(specs, "尺码"), add = specs.findViewById(R.id.addTV);
        int[] xy = new int[2], m = new int[2];
        name.getLocationInWindow(xy);
        text(specs, "M").getLocationInWindow(m);
        assertTrue(xy[1] + name.getHeight() <= m[1]);
        for (int id : new int[] {R.id.closeBtn, R.id.reductionTV, R.id.numTV, R.id.addTV, R.id.confirmBtn, R.id.popAddCartBtn, R.id.popBuyBtn}) {
            View v = specs.findViewById(id);
            v.getLocationInWindow(xy);
            assertTrue(v.getResources().getResourceEntryName(id), !v.isShown() || v.getHeight() > 0 && xy[1] + v.getHeight() <= win.getHeight());
        }
        touch(win, add);
        AppRun.settle();
        assertEquals("2", ((TextView) specs.findViewById(R.id.numTV)).getText().toString());
        // another spec starts the number at 1 again, and 1 is what goes into the cart
        int cart = OrdersJobTest.cartCount();
        ((View) text(specs, "M").getParent()).performClick();
        assertTrue(until(() -> text(root(two), "花王妙而舒纸尿裤 M码 64片") != null));
        assertEquals("1", ((TextView) specs.findViewById(R.id.numTV)).getText().toString());
        specs.findViewById(R.id.popAddCartBtn).performClick();
        assertTrue(until(() -> OrdersJobTest.cartCount() == cart + 1));
        // with the cart's badge shown, 加入购物车 keeps its width and a touch on it opens the panel
        assertTrue(until(() -> two.findViewById(R.id.cartNumTV).isShown() && !two.skuPanel.popupWindow.isShowing()));
        // the badge stands at the cart icon's top-right corner and leaves 购物车 clear
        Rect badge = new Rect(), icon = new Rect(), label = new Rect();
        two.findViewById(R.id.cartNumTV).getGlobalVisibleRect(badge);
        two.findViewById(R.id.cartIV).getGlobalVisibleRect(icon);
        text(root(two), "购物车").getGlobalVisibleRect(label);
        assertTrue(badge.right == icon.right && badge.top == icon.top && !Rect.intersects(badge, label));
        touch(two.getWindow().getDecorView(), two.findViewById(R.id.addCartBtn));
        assertTrue(until(() -> two.skuPanel.popupWindow.isShowing()));
        // 两包 (100203) stops + at its limit of 5; 单包 (100201, limit 10) starts at 1 with − off and + on again
        View spec = two.skuPanel.popupWindow.getContentView();
        ((View) text(spec, "两包").getParent()).performClick();
        assertTrue(until(() -> text(root(two), "花王妙而舒纸尿裤 M码 64片×2包") != null));
        for (int i = 1; i < 5; i++) spec.findViewById(R.id.addTV).performClick();
        assertEquals("5", ((TextView) spec.findViewById(R.id.numTV)).getText().toString());
        assertFalse(spec.findViewById(R.id.addTV).isEnabled());
        ((View) text(spec, "单包").getParent()).performClick();
        assertTrue(until(() -> text(root(two), "花王妙而舒纸尿裤 M码 64片") != null));
        assertFalse(spec.findViewById(R.id.reductionTV).isEnabled());
        touch(spec.getRootView(), spec.findViewById(R.id.addTV));
        AppRun.settle();
        assertEquals("2", ((TextView) spec.findViewById(R.id.numTV)).getText().toString());
    }

    @Test
    public void aLikeTheShopRefusesCollectsNoOtherCard() {
        TemplateActivity t = logIn(start());
        CartJobTest.emptyCart();
        CartJobTest.cartTab(t).findViewById(R.id.tv_select_product).performClick();
        ProductSelectActivityNew sel = AppRun.follow(t, ProductSelectActivityNew.class);
        SwipeFlingAdapterView deck = find(root(sel), SwipeFlingAdapterView.class);
        assertTrue(until(() -> deck.getAdapter().getCount() > 4));
        // the session has ended at the shop: the top card's like is refused, with the shop's message, once
        AccountJobTest.api("b2c-user/api/users/exitLogin");
        ShadowToast.reset();
        deck.getSelectedView().findViewById(R.id.addLikeIV).performClick();
        assertTrue(until(() -> ShadowToast.shownToastCount() > 0));
        AppRun.settle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A tap sent to the window at the view's centre, so whatever covers the view there gets it. */
    static void touch(View window, View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
    }

    /** Logs in through the my tab's login screen, as a user does. */
    static TemplateActivity logIn(TemplateActivity t) {
        t.findViewById(R.id.myBtn).performClick();
        AppRun.settle();
        find(root(t), MyView.class).findViewById(R.id.avatorIV).performClick();
        LoginActivity login = AppRun.follow(t, LoginActivity.class);
        ((EditText) login.findViewById(R.id.inputNameET)).setText("13800138000");
        ((EditText) login.findViewById(R.id.inputPwdET)).setText("abc123");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(until(AppPrefs::isLogined));
        TemplateActivity back = AppRun.follow(login, TemplateActivity.class);
        assertTrue(until(() -> text(root(back), "限时秒杀") != null));
        return back;
    }
}
