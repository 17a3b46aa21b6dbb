/*
 * Robolectric tests that start the app from its launcher intent against a local backend, walk the
 * home channels, popup and open-screen ads, category tab and brand wall, and check which activity
 * each tap opens through AppRun.follow and AppRun.next. A second group tests single units
 * directly: the home body type resolver, the product row binder, the seckill adapter, price
 * formatting and popup frequency. Every test shares the event bus, which is cleared before each
 * one, plus AppPrefs and the ad cache file, which are not cleared here. The static helpers only
 * look at shown views, and ProductJobTest reuses them. Two shadows keep Fresco's image memory on
 * the Java heap.
 */
package com.dranerel.android.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.splash.SplashActivity;
import com.dranerel.android.template.AdCache;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.groupon.activity.GrouponListActivity;
import com.dranerel.android.template.bean.BeanHomeSeckillActivity;
import com.dranerel.android.template.bean.BeanPopupAd;
import com.dranerel.android.template.bean.BeanPopupAdItem;
import com.dranerel.android.template.bean.inner.HomeMainBodyBean;
import com.dranerel.android.template.bean.inner.ProductItem;
import com.dranerel.android.template.home.activity.CategoryActivity;
import com.dranerel.android.template.home.activity.ExemptionActivity;
import com.dranerel.android.template.home.adapter.HomeMainAdapter;
import com.dranerel.android.template.home.fragment.FakeBrandView;
import com.dranerel.android.template.home.fragment.HomeView;
import com.dranerel.android.template.home.fragment.SortMainView;
import com.dranerel.android.template.home.widget.PopupAdDialog;
import com.dranerel.android.template.home.view.HomeItemView;
import com.dranerel.android.template.home.view.adapter.MainBodyTypeResolver;
import com.dranerel.android.template.home.view.adapter.ProductItemBinder;
import com.dranerel.android.template.product.activity.ProductActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.PriceFormatter;
import com.dranerel.framework.widget.main_moudle.MainViewMoudle;
import de.greenrobot.event.EventBus;
import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Home page, channels and activity product lists; ads; category tab and brand wall. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp", shadows = {HomeJobTest.HeapMemoryChunk.class, HomeJobTest.NoNativeLoader.class},
        instrumentedPackages = {"com.facebook.imagepipeline.memory", "com.facebook.imagepipeline.nativecode"})
public class HomeJobTest {

    // Runs once for the whole class; appLink later reads the backend's url through the same
    // AppRun.backend() call.
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        // Runs before every test, so each starts with freshly bound services and an empty event
        // bus.
        resetHost();
    }

    /**
     * The host's part: services bound as on a device, and a fresh event bus, since the screens of
     * earlier tests are never destroyed and would answer this test's events.
     */
    static void resetHost() {
        AppRun.bindServices();
        try {
            // Clearing EventBus's static defaultInstance makes the next EventBus.getDefault()
            // build a new bus, so subscribers registered by earlier tests' screens no longer
            // receive events.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure stops the test at setup instead of letting it run with the old
            // bus still attached.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void homeChannelsOpenActivityAndCategoryProductLists() throws Exception {
        TemplateActivity t = start();
        RecyclerView main = channelList(t);
        // Scrolling to the last row makes the list create and bind its bottom sections, which the
        // text search below can only find once they are shown.
        main.scrollToPosition(main.getAdapter().getItemCount() - 1);
        assertTrue(until(() -> text(main, "雪肌精华爽肤水 150ml") != null));       // the new-products strip (activity A1)
        AppRun.shot(t, "home");

        // the two-banner section: its first banner is activity A2 (appJson 121) -> ProductActivity
        row(main, R.id.cateSDV2, false).findViewById(R.id.cateSDV1).performClick();
        ProductActivity act = AppRun.follow(t, ProductActivity.class);
        assertEquals("A2", act.getIntent().getStringExtra(ProductActivity.EXTRA_ACT_ID));
        assertTrue(until(() -> text(root(act), "花王妙而舒纸尿裤 L码 54片") != null));
        AdapterView<?> grid = (AdapterView<?>) act.findViewById(R.id.productGV);
        // products counts only the wrapped adapter's items, so header and footer rows of the grid
        // are not included.
        assertEquals(6, products(grid));
        tapItem(grid, 0);
        assertEquals("100101", AppRun.next(act, ProductDetailActivity.class).getStringExtra("EXTRA_ITEM_CODE"));

        // the category section's first slot -> CategoryActivity with that category's products, then load more
        main.scrollToPosition(0);
        // After scrolling back to the top, the titled category row has to be rebound before it can
        // be clicked.
        assertTrue(until(() -> row(main, R.id.cateSDV1, true) != null));
        row(main, R.id.cateSDV1, true).findViewById(R.id.cateSDV1).performClick();
        CategoryActivity cat = AppRun.follow(t, CategoryActivity.class);
        AbsListView catGrid = (AbsListView) cat.findViewById(R.id.productLV);
        assertTrue(until(() -> text(root(cat), "贝乐滋婴儿配方奶粉2段 900g") != null && text(root(cat), "纸尿裤") != null));
        assertEquals("母婴用品", ((TextView) cat.findViewById(R.id.titleTV)).getText().toString());
        assertEquals(6, products(catGrid));                                    // the category's six products
        GrouponRebateJobTest.tapText(root(cat), "贝乐滋婴儿配方奶粉2段 900g");   // a product opens its own page
        assertEquals("100102", AppRun.next(cat, ProductDetailActivity.class).getStringExtra("EXTRA_ITEM_CODE"));
        // The listener is told the end was reached and the selection also moves to the last item,
        // which together should trigger loading the next page.
        scrolledToEnd(catGrid);
        catGrid.setSelection(catGrid.getCount() - 1);
        assertTrue(until(() -> text(root(cat), "没有更多了") != null));      // load more: the second page is empty
        // An empty second page must leave the six first-page products untouched rather than
        // clearing or duplicating them.
        assertEquals(6, products(catGrid));
        AppRun.shot(cat, "category");

        // the second channel tab: its style-6 body fills the paged product grid from activity A2
        text(root(t), "母婴").performClick();
        // The list is looked up again because switching tabs shows a different pager page with its
        // own RecyclerView.
        RecyclerView baby = channelList(t);
        // The adapter count is expected to be 2 + 6 = 8, the 6 being the six A2 products the grid
        // showed earlier.
        assertTrue(until(() -> text(baby, "贝乐滋婴儿配方奶粉3段 900g") != null && baby.getAdapter().getItemCount() == 2 + 6));
        AppRun.shot(t, "channel");
        // pull to refresh reloads the channel from the stand-in
        MainViewMoudle ptr = (MainViewMoudle) ((View) baby.getParent().getParent());
        ptr.autoRefresh();
        // Requiring the count to be 8 again after the refresh ends checks that reloading replaces
        // the rows instead of appending them.
        assertTrue(until(() -> !ptr.isRefreshing() && baby.getAdapter().getItemCount() == 2 + 6));
        ((View) text(baby, "贝乐滋婴儿配方奶粉3段 900g").getParent()).performClick();
        assertEquals("100103", AppRun.next(t, ProductDetailActivity.class).getStringExtra("EXTRA_ITEM_CODE"));
    }

    @Test
    public void exemptionPageShowsItsModuleFromTheStandin() throws Exception {
        TemplateActivity t = start();
        // The obj value is itself a JSON string, so its quotes are escaped once for that inner
        // string and once more for Java.
        AppJsonRouter.openUrl(t, appLink("{\"type\":101,\"obj\":\"{\\\"title\\\":\\\"保税区\\\"}\"}"));
        ExemptionActivity ex = AppRun.follow(t, ExemptionActivity.class);
        assertTrue(until(() -> text(root(ex), "雪肌精华爽肤水 150ml") != null));
        AppRun.shot(ex, "exemption");
    }

    @Test
    public void homeLinkWithOnlyACategoryIdListsThatCategorysProducts() throws Exception {
        TemplateActivity t = start();
        // This link gives only a categoryId and a title, with no activity id, and should still
        // open ProductActivity.
        AppJsonRouter.openUrl(t, appLink("{\"type\":123,\"obj\":\"{\\\"categoryId\\\":\\\"3\\\",\\\"title\\\":\\\"营养保健\\\"}\"}"));
        ProductActivity act = AppRun.follow(t, ProductActivity.class);
        AbsListView grid = (AbsListView) act.findViewById(R.id.productGV);
        assertTrue(until(() -> text(root(act), "健维复合维生素 60粒") != null));
        assertEquals(2, products(grid));                                       // the category's two products
        // The first page has two products; the load-more call that follows is expected to return
        // nothing and leave the count at 2.
        scrolledToEnd(grid);
        assertTrue(until(() -> text(root(act), "没有更多了") != null));      // load more: the second page is empty
        assertEquals(2, products(grid));
    }

    @Test
    public void popupAdFromTheStandinAndTheOpenScreenAdCachedForTheNextStart() {
        TemplateActivity t = start();
        // the home popup the stand-in has for location "index"
        assertTrue(until(() -> popup() != null));
        Dialog popup = popup();
        // the open-screen ad the stand-in returned is cached once its image is saved
        assertTrue(until(() -> AppPrefs.getAd() != null));
        assertTrue(AppPrefs.getAd().contains("OA1"));
        assertTrue(new File(AdCache.CACHE_DIR, AdCache.FILE_NAME).exists());
        // tapping the popup follows its link (appJson 130: the groupon list) and closes it
        popup.findViewById(R.id.popupAdIV).performClick();
        // One tap both closes the popup and routes its link, so both results are checked.
        assertFalse(popup.isShowing());
        AppRun.next(t, GrouponListActivity.class);

        // the next start shows the cached open-screen ad for its seconds ("EVERY": on each start)
        TemplateActivity again = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        View ad = again.findViewById(R.id.actImgRl);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The condition is never true, so this simply waits the full 500 ms.
        AppRun.waitFor(() -> false, 500);                                      // its image decoded
        // Draws the whole window once into a throwaway 8x8 bitmap, since Robolectric runs no draw
        // pass by itself.
        root(again).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        AppRun.waitFor(() -> false, 400);                                      // and faded in
        AppRun.shot(again, "open-screen-ad");
        // The ad view has to hide on its own once its display time is over.
        assertTrue(until(() -> ad.getVisibility() == View.GONE));
    }

    @Test
    public void openScreenAdRules_expiryEveryStartOrOncePerDay() throws Exception {
        // The cached image file is made to exist (empty if it was missing), so in these cases only
        // the stored ad JSON differs.
        File image = new File(AdCache.CACHE_DIR, AdCache.FILE_NAME);
        image.getParentFile().mkdirs();
        assertTrue(image.exists() || image.createNewFile());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // past is one minute before now and future one hour after, both in the same yyyy-MM-dd
        // HH:mm:ss form written into endTime.
        String past = f.format(new Date(now - 60000)), future = f.format(new Date(now + 3600000));

        assertFalse(adShownOnStart("EVERY", past));                            // expired: not shown
        assertTrue(adShownOnStart("EVERY", future));
        assertTrue(adShownOnStart("EVERY", future));                           // EVERY: on each start
        // The first FIRST start of the day shows the ad; the next call on the same day must not.
        assertTrue(adShownOnStart("FIRST", future));                           // FIRST: once a day
        assertFalse(adShownOnStart("FIRST", future));
        assertFalse(adShownOnStart("SOMETIMES", future));                      // other values: never
    }

    private static Dialog popup() {
        // getShownDialogs also keeps dialogs that were dismissed, hence the isShowing check;
        // returns null until a popup is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PopupAdDialog && d.isShowing()) return d;
        return null;
    }

    private static boolean adShownOnStart(String opportunity, String endTime) {
        // The JSON keys are spelled exactly as the app reads them (isCLose, secodes), with a
        // display time of 60000.
        AppPrefs.setAd("{\"advertId\":\"OA9\",\"advertLink\":\"x\",\"isCLose\":\"Y\",\"secodes\":60000,"
                + "\"opportunity\":\"" + opportunity + "\",\"endTime\":\"" + endTime + "\"}");
        TemplateActivity t = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // Visibility is read straight after setup, before the display timer can hide the ad again.
        return t.findViewById(R.id.actImgRl).getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoryTabAndBrandWall() {
        TemplateActivity t = start();
        // exemptionBtn switches the home screen to the category tab, whose SortMainView is then
        // searched among shown views.
        t.findViewById(R.id.exemptionBtn).performClick();
        View sort = find(root(t), SortMainView.class);
        // the big categories from the stand-in, and the first one's small categories
        assertTrue(until(() -> text(sort, "营养保健") != null && text(sort, "纸尿裤") != null));
        // choosing a big category shows and loads its page
        AdapterView<?> big = (AdapterView<?>) sort.findViewById(R.id.bigLV);
        // Index 1 is the second big category; tapItem adds any ListView header count to it.
        tapItem(big, 1);
        assertTrue(until(() -> text(sort, "护肤") != null));
        AppRun.shot(t, "sort");
        // a small category opens the search by category, showing that category's products
        ((View) text(sort, "护肤").getParent()).performClick();
        ProductSearchResultActivity search = AppRun.follow(t, ProductSearchResultActivity.class);
        // Tapping a small category has to pass its own id as secondCategId.
        assertEquals("202", search.getIntent().getStringExtra("secondCategId"));
        RecyclerView found = (RecyclerView) search.findViewById(R.id.productRV);
        // Exactly one result is expected, which checks the search was filtered to that category.
        assertTrue(until(() -> text(found, "雪肌精华爽肤水 150ml") != null && found.getAdapter().getItemCount() == 1));

        // the brand wall: brands shown by the stand-in in pages, all brands by letter
        ((TabLayout) sort.findViewById(R.id.tabLayout)).getTabAt(2).select();
        AppRun.settle();
        View brands = find(root(t), FakeBrandView.class);
        assertTrue(until(() -> text(brands, "Vitawell  健维") != null));
        // Only shown image views are counted, so pages of brand_vp that are off screen do not add
        // to the 3.
        assertEquals(3, all(brands.findViewById(R.id.brand_vp), com.facebook.drawee.view.SimpleDraweeView.class).size());   // the three brands shown
        AppRun.shot(t, "brands");
        text(brands, "Vitawell  健维").performClick();
        // The brand tap opens a web page whose url ends in that brand's details path.
        assertTrue(AppRun.next(t, TWebActivity.class).getStringExtra("url").endsWith("/brand-details/4/1"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void homeBodyHolderIsChosenByPageStyleIdAndBodiesWithoutOneAreDropped() {
        Context c = RuntimeEnvironment.getApplication();
        MainBodyTypeResolver resolver = new MainBodyTypeResolver(new ProductItemBinder(c), c);
        List<HomeMainBodyBean> bodies = new ArrayList<>();
        // Three bodies with page styles 9, 4 and 6, in that order.
        for (int style : new int[]{9, 4, 6}) {
            HomeMainBodyBean b = new HomeMainBodyBean();
            b.pageStyleId = style;
            bodies.add(b);
        }
        resolver.setHeaders(bodies);
        // Style 4 has no holder type, so its body is dropped and 2 headers remain, in order 9 then
        // 6.
        assertEquals(2, resolver.getHeaderCount());                             // there is no ViewType4
        // A view type is 100000 plus the style, so style 9 gives 100009; style 6 also adds
        // 1000000, giving 1100006.
        assertEquals(100000 + 9, resolver.getItemViewType(0));
        assertEquals(100000 + 6 + 1000000, resolver.getItemViewType(1));
        // Creating holders from these types checks that each type inflates its own layout, found
        // by a view id that layout contains.
        RecyclerView.ViewHolder strip = resolver.onCreateViewHolder(new android.widget.FrameLayout(c), resolver.getItemViewType(0));
        assertNotNull(strip.itemView.findViewById(R.id.productRV));              // ViewType9's product strip
        RecyclerView.ViewHolder title = resolver.onCreateViewHolder(new android.widget.FrameLayout(c), resolver.getItemViewType(1));
        assertNotNull(title.itemView.findViewById(R.id.en_leftTV));             // ViewType6's title
    }

    @Test
    public void homeProductRowReboundFromASeckillToAFullCutProductHidesTheSeckillLabel() {
        Context c = RuntimeEnvironment.getApplication();
        ProductItemBinder binder = new ProductItemBinder(c);
        // One holder (view type 0) is bound twice, the way RecyclerView reuses a row for a
        // different product.
        ProductItemBinder.ProductItemHolder row = binder.inflateHolder(new android.widget.FrameLayout(c), 0);
        // the two kinds of activity product as the stand-in sends them (200101 in seckill S1, 100101 in PM1)
        ProductItem seckill = new ProductItem(), fullCut = new ProductItem();
        seckill.itemTitle = "雪肌补水保湿面膜 10片";
        seckill.salePrice = "59.00";
        seckill.activityTitle = "限时秒杀";
        seckill.activityPrefixTag = "秒杀";
        fullCut.itemTitle = "贝乐滋婴儿配方奶粉1段 900g";
        fullCut.salePrice = "199.00";
        fullCut.activityTitle = fullCut.activtyTag = "母婴满300减30";
        fullCut.activityPrefixTag = "满减";
        // The seckill product has an activityPrefixTag but no activtyTag, and its label must show.
        binder.bindProductItem(row, 0, seckill);
        assertEquals(View.VISIBLE, row.labelText.getVisibility());
        binder.bindProductItem(row, 0, fullCut);
        // After rebinding with the full-cut product, the seckill label must be hidden and the tag
        // layout shown instead, so a reused row never keeps the old label.
        assertEquals(View.GONE, row.labelText.getVisibility());
        assertEquals(View.VISIBLE, row.tagLayout.getVisibility());
    }

    @Test
    public void aSeckillSectionDroppedForHavingNoProductsStopsTheCountdownsBeforeTheyAreStartedAgain() {
        Context c = RuntimeEnvironment.getApplication();
        HomeMainAdapter adapter = new HomeMainAdapter();
        HomeMainBodyBean running = new HomeMainBodyBean(), empty = new HomeMainBodyBean();
        // Both bodies use page style 11, the seckill section, and are created with view type 11.
        running.pageStyleId = empty.pageStyleId = 11;
        running.seckillProduct = new BeanHomeSeckillActivity();
        running.seckillProduct.data = new BeanHomeSeckillActivity.Data();
        running.seckillProduct.data.actBegintime = System.currentTimeMillis() - 60000;      // on sale for another hour
        running.seckillProduct.data.actEndtime = System.currentTimeMillis() + 3600000;
        running.seckillProduct.data.list = java.util.Collections.singletonList(new BeanHomeSeckillActivity.SeckillProductItem());
        // This body's seckill reply has no data, so there are no products to show.
        empty.seckillProduct = new BeanHomeSeckillActivity();                              // the reply for this one has no products
        adapter.setBeans(java.util.Arrays.asList(running, empty));
        // The first holder is bound without being attached; its countdown still runs from the main
        // looper.
        HomeMainAdapter.BaseViewHolder first = adapter.onCreateViewHolder(new android.widget.FrameLayout(c), 11);
        adapter.onBindViewHolder(first, 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeMainAdapter.BaseViewHolder second = adapter.onCreateViewHolder(new android.widget.FrameLayout(c), 11);
        // The second holder is attached to a real activity's window before binding, as a shown row
        // would be.
        host.setContentView(second.itemView);
        adapter.onBindViewHolder(second, 1);
        // Running the posted main-looper work lets the adapter drop the empty section.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getBeans().size());                                         // the empty section is dropped
        TextView countdown = (TextView) first.itemView.findViewById(R.id.describeTV);
        String shown = countdown.getText().toString();
        assertFalse(shown.isEmpty());
        // Three seconds of simulated time would tick a running countdown at least once, so
        // unchanged text shows it was stopped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("the old countdown no longer runs", shown, countdown.getText().toString());
    }

    @Test
    public void priceDisplay_wholeYuanPlainOthersTwoDecimals_discountOneDecimal() {
        Context c = RuntimeEnvironment.getApplication();
        // Whole-yuan prices drop the decimals: "59.00" becomes ￥59.
        assertEquals("￥59", PriceFormatter.formatPriceText(c, "59.00"));
        // Other prices get two decimals, so "99.5" becomes ￥99.50; formatPrice trims "6.930" to
        // 6.93.
        assertEquals("￥99.50", PriceFormatter.formatPriceText(c, "99.5"));
        assertEquals("￥6.93", PriceFormatter.formatPrice("6.930"));
        // 99 / 169 × 10 = 5.857…, which the format string rounds to one decimal, giving 5.9.
        assertEquals("5.9折", c.getString(R.string.product_detail_rate, 99f / 169f * 10));
    }

    @Test
    public void popupAdFrequency_onceADayJustOnceOrEveryTime() {
        // One activity receives every popup reply; each ad id keeps its own record in AppPrefs.
        TemplateActivity t = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        assertEquals(1, popupsShown(t, "ONCEADAY", "P1"));
        assertEquals(0, popupsShown(t, "ONCEADAY", "P1"));                      // within 24 hours
        // Setting the stored showTime to 1 ms after the epoch makes the last showing more than a
        // day old, so ONCEADAY shows the ad again.
        AppPrefs.setPopupAdItem("P1", AppPrefs.getPopupAdItem("P1").replaceAll("\"showTime\":\\d+", "\"showTime\":1"));
        assertEquals(1, popupsShown(t, "ONCEADAY", "P1"));                      // a day later
        // JUSTONE shows an ad once and never again; EVERYTIME shows it on every reply.
        assertEquals(1, popupsShown(t, "JUSTONE", "P2"));
        assertEquals(0, popupsShown(t, "JUSTONE", "P2"));
        assertEquals(1, popupsShown(t, "EVERYTIME", "P3"));
        assertEquals(1, popupsShown(t, "EVERYTIME", "P3"));
    }

    private static int popupsShown(TemplateActivity t, String trigg, String adId) {
        // Counts the dialogs ever shown before and after, so the difference is the number of
        // popups this reply opened.
        int before = popups();
        BeanPopupAd ads = new BeanPopupAd();
        ads.code = 1000;
        // The reply carries code 1000 and this activity's hashCode in extra, and is given to
        // onEvent directly rather than posted through the bus.
        ads.extra = t.hashCode();
        BeanPopupAdItem ad = new BeanPopupAdItem();
        ad.adId = adId;
        ad.trigg = trigg;
        ads.data = java.util.Collections.singletonList(ad);
        t.onEvent(ads);
        return popups() - before;
    }

    // Counts every PopupAdDialog shown so far, including dismissed ones, so the count never goes
    // down between calls.
    private static int popups() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PopupAdDialog) n++;
        return n;
    }

    // ------------------------------------------------------------------ helpers (also used by ProductJobTest)

    /**
     * The host has no Android native libraries: Fresco's native memory chunks (where it keeps the
     * fetched image bytes) are kept on the heap here, so the stand-in's images show.
     */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class HeapMemoryChunk {
        /**
         * Maps each chunk's base handle to the byte array holding its memory.
         */
        private static final java.util.Map<Long, byte[]> CHUNKS = new java.util.concurrent.ConcurrentHashMap<>();
        private static final java.util.concurrent.atomic.AtomicLong NEXT = new java.util.concurrent.atomic.AtomicLong(1);

        @Implementation
        protected static long nativeAllocate(int size) {
            // The handle is a counter shifted into the high 32 bits, leaving the low 32 bits zero,
            // so a pointer Fresco offsets into the chunk keeps the chunk in the high bits and the
            // offset in the low ones. Example: the second allocation is 0x200000000, and that
            // handle plus 16 reads index 16 of chunk 2.
            long p = NEXT.getAndIncrement() << 32;
            CHUNKS.put(p, new byte[size]);
            return p;
        }

        @Implementation
        protected static void nativeFree(long p) {
            // Masking off the low bits recovers the base key even if an offset pointer is passed.
            CHUNKS.remove(p & 0xffffffff00000000L);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long p, byte[] to, int offset, int count) {
            // The high bits choose the chunk and the cast to int takes the low 32 bits as the
            // offset into it.
            System.arraycopy(CHUNKS.get(p & 0xffffffff00000000L), (int) p, to, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long p, byte[] from, int offset, int count) {
            System.arraycopy(from, offset, CHUNKS.get(p & 0xffffffff00000000L), (int) p, count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            // Source and target may be different chunks; each is resolved on its own from its high
            // bits.
            System.arraycopy(CHUNKS.get(from & 0xffffffff00000000L), (int) from, CHUNKS.get(to & 0xffffffff00000000L), (int) to, count);
        }

        @Implementation
        protected static byte nativeReadByte(long p) {
            return CHUNKS.get(p & 0xffffffff00000000L)[(int) p];
        }
    }

    @Implements(className = "com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader", isInAndroidSdk = false)
    public static class NoNativeLoader {
        /**
         * Loading the native library is skipped; the heap chunks above stand in for the memory
         * calls that would need it.
         */
        @Implementation
        protected static void load() {
        }
    }

    /** Launcher intent -> splash -> TemplateActivity with the home channel's content shown. */
    static TemplateActivity start() {
        // A launcher intent like the one the system sends, so the splash goes through its normal
        // start path.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // follow returns the TemplateActivity the splash started.
        TemplateActivity t = AppRun.follow(splash, TemplateActivity.class);
        // Waits until this text from the home content is shown, so callers start with a loaded
        // home channel.
        assertTrue(until(() -> text(root(t), "限时秒杀") != null));
        return t;
    }

    /** The list of the home channel shown now. */
    static RecyclerView channelList(TemplateActivity t) {
        // The pager inside the shown HomeView holds one HomeItemView page per channel.
        ViewPager pager = (ViewPager) find(root(t), HomeView.class).findViewById(R.id.viewPager);
        AppRun.settle();
        // the frames of the pager's page-change scroll (Robolectric draws none by itself)
        for (int i = 0; i < 1000 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the scroll position is the one on screen; pages kept
            // beside it are skipped.
            if (page instanceof HomeItemView && page.getLeft() == pager.getScrollX())
                return (RecyclerView) page.findViewById(R.id.mainRV);
        }
        throw new AssertionError("no channel page shown");
    }

    /** The shown row of the list that holds the view id, with (title) or without the title block of the category section. */
    static View row(RecyclerView list, int id, boolean titled) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // titled must match whether the row contains the newtitle_ll title block; null means
            // no such row is currently shown, and callers wait for it.
            if (r.findViewById(id) != null && (r.findViewById(R.id.newtitle_ll) != null) == titled) return r;
        }
        return null;
    }

    /** What the list's scroll listener hears when a user has scrolled it to its last row and let go. */
    static void scrolledToEnd(AbsListView list) throws Exception {
        // The listener is read from AbsListView's private mOnScrollListener field, since the list
        // has no getter for it.
        java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
        int count = list.getCount();
        // firstVisible is count minus the child count, floored at 0, so first + visible equals the
        // total: 8 items with 6 children give onScroll(2, 6, 8).
        l.onScroll(list, Math.max(0, count - list.getChildCount()), list.getChildCount(), count);
        // The idle state afterwards is what a finished fling reports.
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The items of a list's own adapter (without header and footer rows). */
    static int products(AdapterView<?> list) {
        // The list's adapter must be a WrapperListAdapter, as it is once headers or footers are
        // added; the count is taken from the adapter inside it.
        return ((android.widget.WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static void tapItem(AdapterView<?> list, int adapterPosition) {
        // A ListView's positions include its header rows, so they are added; other AdapterViews
        // take the position as it is.
        int position = adapterPosition + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        // The child index is the position minus the first visible one, so the item must be on
        // screen for a real view to be passed.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
    }

    static String appLink(String appJson) throws Exception {
        // The JSON is form-encoded as UTF-8 and passed as the appJson parameter of the backend's
        // app.html link.
        return AppRun.backend().url() + "/app.html?appJson=" + URLEncoder.encode(appJson, "UTF-8");
    }

    static View root(Activity a) {
        // The decor view covers the whole window, so searches also reach views outside the content
        // area.
        return a.getWindow().getDecorView();
    }

    static boolean until(BooleanSupplier condition) {
        // Gives every wait up to 10 seconds and returns whether the condition became true in that
        // time.
        return AppRun.waitFor(condition, 10000);
    }

    /** The shown TextView whose text is exactly s. */
    static TextView text(View v, String s) {
        // Matches the whole text exactly and returns the first match in depth-first order, or
        // null.
        for (TextView tv : all(v, TextView.class)) if (s.contentEquals(tv.getText())) return tv;
        return null;
    }

    static <T> T find(View v, Class<T> type) {
        List<T> l = all(v, type);
        // The first match in depth-first order, a parent before its children.
        return l.isEmpty() ? null : l.get(0);
    }

    static <T> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(v, type, out);
        return out;
    }

    private static <T> void collect(View v, Class<T> type, List<T> out) {
        // A view that is not shown hides its whole subtree, so the walk stops there and hidden or
        // detached views are never returned.
        if (!v.isShown()) return;
        // A parent is added before its children, which gives the order find and text rely on.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }
}
