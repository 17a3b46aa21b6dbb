/*
 * Drives the app's H5 page host under Robolectric through what a user would do: tapping each share
 * channel and checking the share reports, scanning a QR code from a gallery picture and handing
 * its text to the page's callback, logging in, uploading a picture, page-set share buttons,
 * routing links, keeping cookies when they sync, and parsing appJson links. Each test reaches a
 * page from a freshly started template activity and makes it follow a link. It then drives
 * whatever activity or dialog the link opened, and feeds results back to the page through
 * Robolectric's receiveResult. The static steps at the end are shared by the tests: waiting for
 * the share sheet or the latest dialog, reading the web view's last loaded URL, drawing QR code
 * bitmaps, and giving the scanner's beep its media info.
 */
package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.AccountJobTest.*;
import static com.dranerel.android.jobs.GrouponRebateJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.share.dialog.QuickMarkDialog;
import com.dranerel.android.share.dialog.ShareDialog2;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.groupon.activity.GrouponListActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.android.template.user.activity.ScanCodeCaptureActivity;
import com.dranerel.distribution.base.activity.DistWebActivity;
import com.dranerel.framework.util.AppPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Share sheet and share report, scan a QR code for a page, H5 pages and their bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeShareScanJobTest {

    /**
     * Runs once for the class, before the per-test setup below; these helpers come from the
     * statically imported job tests.
     */
    @BeforeClass
    public static void backend() {
        sameBackend();
    }

    /**
     * Runs before each test, after the class-level setup.
     */
    @Before
    public void host() {
        freshBus();
        noNativeImages();
        AppRun.bindServices();
    }

    @Test
    public void pageShareSheetChannelsThroughTheShareStandInAndTheShareReport() {
        TWebActivity page = h5Page(start());
        // the page's share button asks for the share sheet of a product it promotes (appJson 601)
        String share = appJson("{\"type\":601,\"title\":\"雪肌补水保湿面膜\",\"desc\":\"补水保湿\",\"content\":\""
                + AppRun.backend().url() + "/s/demo\",\"shareType\":\"1\",\"shareContent\":\"1_200101\"}");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Counting the reports first means the checks below only look at entries these taps add.
        int before = reports("shareToChanel");

        tapChannel(page, share, R.id.share_fuzhilj);                        // copy link
        assertTrue(clip.getText().toString().startsWith(AppRun.backend().url() + "/s/demo"));
        assertEquals("链接已复制", toast());
        tapChannel(page, share, R.id.share_wechart);                        // WeChat: its app is absent
        assertEquals("未安装微信，无法分享给微信好友", toast());
        tapChannel(page, share, R.id.share_wechartcircle);                  // Moments: the same
        assertEquals("未安装微信，无法分享到朋友圈", toast());
        tapChannel(page, share, R.id.share_sms);                            // no SMS client here
        assertEquals("本机不支持发送短信", toast());
        // These two channels report failure asynchronously, so the toast is polled rather than
        // read once.
        tapChannel(page, share, R.id.share_qqfriends);                      // QQ and Weibo through the Umeng stand-in
        assertTrue(until(() -> "分享失败".equals(toast())));
        // Clearing the toast log keeps the next check from passing on the failure toast that QQ
        // has just left as the latest.
        ShadowToast.reset();
        tapChannel(page, share, R.id.share_sina);
        assertTrue(until(() -> "分享失败".equals(toast())));
        tapChannel(page, share, R.id.share_erweima);                        // QR code dialog
        QuickMarkDialog qr = dialog(page, QuickMarkDialog.class);
        assertNotNull(((android.widget.ImageView) qr.getView().findViewById(R.id.iv_quickmark)).getDrawable());
        AppRun.shot(page, "qrcode");

        // Seven channels were tapped, one report each, so with before = 3 the wait ends once there
        // are at least 10 reports.
        assertTrue(until(() -> reports("shareToChanel") >= before + 7));
        JsonArray all = reportsOf("shareToChanel");
        // The last report comes from the QR code tap, the final channel tapped.
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("1", last.get("type").getAsString());
        assertEquals("1_200101", last.get("content").getAsString());
        assertEquals("10", last.get("channel").getAsString());               // QR code
        // Index before is the first entry this test added, which is the copy-link tap, the first
        // channel tapped.
        assertEquals("9", all.get(before).getAsJsonObject().get("channel").getAsString());   // copy link
    }

    @Test
    public void pageShareAfterAProductShareIsReportedAsThePages() {
        TemplateActivity t = start();
        ProductDetailActivity d = Robolectric.buildActivity(ProductDetailActivity.class, routed(t, "{\"type\":300,\"pid\":\"200101\"}")).setup().get();
        assertTrue(until(() -> text(root(d), "雪肌补水保湿面膜") != null));
        // The product's share sheet opens first, so the report checked below must carry the page's
        // shareContent, with nothing left over from the product share.
        d.findViewById(R.id.shareBtn).performClick();                      // a product's share sheet first
        assertNotNull(shareSheet());
        TWebActivity page = h5Page(t);
        int before = reports("shareToChanel");
        tapChannel(page, appJson("{\"type\":601,\"title\":\"雪肌补水保湿面膜\",\"desc\":\"补水保湿\",\"content\":\""
                + AppRun.backend().url() + "/s/demo\",\"shareType\":\"1\",\"shareContent\":\"1_200101\"}"), R.id.share_fuzhilj);
        assertTrue(until(() -> reports("shareToChanel") > before));
        assertEquals("1_200101", reportsOf("shareToChanel").get(before).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void pageScansACodeFromAGalleryPictureAndGetsItsText() throws Exception {
        TWebActivity page = h5Page(start());
        String text = AppRun.backend().url() + "/s/scan-demo";
        follow(page, appJson("{\"type\":908,\"cbFunName\":\"onScan\"}"));
        // This pops the next activity started for a result; receiveResult later reuses this same
        // intent so that the page gets its own request code back.
        Intent scanIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ScanCodeCaptureActivity.class.getName(), scanIntent.getComponent().getClassName());

        // This is set before the scanner activity is built, so that its beep player has media info
        // for the source it opens.
        beepMediaInfo();
        ScanCodeCaptureActivity scan = Robolectric.buildActivity(ScanCodeCaptureActivity.class, scanIntent).setup().get();
        AppRun.settle();                                                   // the camera stand-in's blank frames find no code
        assertFalse(scan.isFinishing());
        AppRun.shot(scan, "scan");
        scan.findViewById(R.id.galleryTV).performClick();                  // a picture from the gallery
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        // The chooser's result carries a content URI for the picked picture; the scanner answers
        // by asking for a crop of it.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        AppRun.settle();
        Intent crop = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result returns the bitmap in the data extra, here a 300-pixel QR code of the
        // text; the scanner decodes it and finishes with the text in its result extra.
        shadowOf(scan).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", qrCode(text, 300)));
        assertTrue(until(scan::isFinishing));
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(text, result.getStringExtra("result"));

        // Handing the scanner's result to the page makes it load its named callback, with the text
        // quoted as a JavaScript string.
        shadowOf(page).receiveResult(scanIntent, shadowOf(scan).getResultCode(), result);
        assertEquals("javascript:onScan('" + text + "')", lastLoaded(page));
    }

    @Test
    public void h5PageLogsInForThePageUploadsAPictureSharesAndRoutesItsLinks() throws Exception {
        TWebActivity page = h5Page(start());
        String url = page.getIntent().getStringExtra("url");
        follow(page, appJson("{\"type\":440}"));                           // login for the page
        Intent loginIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.inputNameET, PHONE);
        type(login, R.id.inputPwdET, PWD);
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(until(login::isFinishing));
        // The login activity's own result code and intent go back to the page under the request it
        // started.
        shadowOf(page).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(url, lastLoaded(page));                               // the page reloads, now with the session cookie
        // The session id kept in app prefs must now be in the cookie for the page URL.
        assertTrue(CookieManager.getInstance().getCookie(url).contains(AppPrefs.getSid()));

        File picture = new File(page.getFilesDir(), "upload.png");         // image upload (907): a picked photo
        // Try-with-resources closes the stream, so the file is fully written before the page is
        // asked to upload it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Any picture will do; PNG is lossless, so the quality argument of 100 is ignored.
            qrCode("upload", 120).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        follow(page, appJson("{\"type\":907,\"count\":\"1\",\"cbFunName\":\"onUpload\"}"));
        tapShown(dialogView(page), R.id.btn_pick_photo);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getAbsolutePath());
        // The picker result lists absolute paths under SELECTED_PHOTOS; a single path matches the
        // requested count of 1.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // The callback gets an array, and after the upload its entries point under the backend's
        // /files/ path.
        assertTrue(until(() -> lastLoaded(page).startsWith("javascript:onUpload([")));
        assertTrue(lastLoaded(page).contains(AppRun.backend().url() + "/files/"));

        follow(page, appJson("{\"type\":605}"));                           // the page hides its buttons
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rightBtn).getVisibility());
        String share = appJson("{\"type\":603,\"title\":\"新人礼包\",\"desc\":\"送你优惠券\",\"content\":\"" + url + "\"}");
        follow(page, share);                                               // ... then offers a share of its own
        // With the page's own share set, a tap on the right button opens a share sheet for it.
        page.findViewById(R.id.rightBtn).performClick();
        assertNotNull(shareSheet());

        follow(page, appJson("{\"type\":130}"));                            // other links go through the router
        AppRun.follow(page, GrouponListActivity.class);
        DistWebActivity dist = Robolectric.buildActivity(DistWebActivity.class, new Intent(page, DistWebActivity.class).putExtra("url", url)).setup().get();
        WebView web = (WebView) dist.findViewById(R.id.webWV);
        // This calls the activity's WebViewClient directly, as the WebView would for a clicked
        // link, to show that its links are routed too.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, appJson("{\"type\":130}"));
        // The route is read from the application's record of started activities rather than from
        // the activity itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GrouponListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pageKeepsAHostCookieWhoseValueHasEqualsSigns() {
        // The value ends in two equals signs, so the sync must keep the whole value rather than
        // cut it at the first '='.
        CookieManager.getInstance().setCookie(AppRun.backend().url(), "token=YWJjZA==");   // a padded token
        TWebActivity page = h5Page(start());                               // the page syncs its cookies
        assertTrue(CookieManager.getInstance().getCookie(page.getIntent().getStringExtra("url")).contains("token=YWJjZA=="));
    }

    @Test
    public void pageKeepsAHostCookiePersistent() {
        CookieManager.getInstance().setCookie(AppRun.backend().url(), "stay=1; Expires=Fri, 31 Dec 2100 23:59:59 GMT");
        h5Page(start());                                                   // the page syncs its cookies
        // This drops only session cookies; the Expires attribute set above should keep this one.
        CookieManager.getInstance().removeSessionCookies(null);            // as when the app starts again
        // String.valueOf turns a missing cookie, which is null, into "null", so the check fails
        // instead of throwing.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(AppRun.backend().url())).contains("stay=1"));
    }

    @Test
    public void pageKeepsTheCookiesOfOtherHosts() {
        CookieManager.getInstance().setCookie("http://other.example.com", "kept=1");   // a site visited before
        h5Page(start());                                                   // the page syncs its cookies
        // The page's cookie sync must leave another host's cookie untouched, down to its exact
        // value.
        assertEquals("kept=1", CookieManager.getInstance().getCookie("http://other.example.com"));
    }

    @Test
    public void appJsonLinksAreParsedIntoTypeAndFields() {
        // The obj field is itself a JSON string; once it is unescaped, its fields such as actid
        // are merged into extra.
        com.dranerel.framework.bean.AppJson aj = com.dranerel.framework.appjson.AppJsonParser.parse(
                appJson("{\"type\":121,\"obj\":\"{\\\"actid\\\":\\\"A1\\\"}\"}"));
        assertEquals(121, aj.type);
        assertEquals("A1", aj.extra.get("actid"));
        // Top-level fields other than type, such as cbFunName, also land in extra.
        aj = com.dranerel.framework.appjson.AppJsonParser.parse(appJson("{\"type\":908,\"cbFunName\":\"f\"}"));
        assertEquals("f", aj.extra.get("cbFunName"));
        // A link whose appJson value is not JSON, and a link with no appJson at all, both parse to
        // null.
        assertNull(com.dranerel.framework.appjson.AppJsonParser.parse("http://h/p.html?appJson=notjson"));
        assertNull(com.dranerel.framework.appjson.AppJsonParser.parse("http://h/p.html"));
    }

    // ------------------------------------------------------------------ steps

    /** From the start: the first home banner's H5 page. */
    static TWebActivity h5Page(TemplateActivity t) {
        return homeBanner(t, 121);
    }

    /** The page asks for its share sheet; the channel is tapped. */
    static void tapChannel(TWebActivity page, String share, int channel) {
        follow(page, share);
        // The sheet may appear only after the link is handled, so the wait comes before looking up
        // the channel view.
        assertTrue(until(() -> shareSheet() != null));
        shareSheet().findViewById(channel).performClick();
        // Settling after the tap lets the channel's toast or dialog appear before callers assert
        // on it.
        AppRun.settle();
    }

    /** The share sheet on screen, if any. */
    static ShareDialog2 shareSheet() {
        // The wait's outcome is ignored: on timeout the check below returns null, and the caller's
        // assertion reports it.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog2 && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ShareDialog2 && d.isShowing() ? (ShareDialog2) d : null;
    }

    static View dialogView(Activity a) {
        // The test fails if no dialog is showing; the decor view lets callers find buttons
        // anywhere in the dialog's window.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String lastLoaded(TWebActivity page) {
        String u = shadowOf((WebView) page.findViewById(R.id.webWV)).getLastLoadedUrl();
        // An empty string in place of null lets polling with startsWith run before the page has
        // loaded anything.
        return u == null ? "" : u;
    }

    /** A QR code of the text, as a camera or a gallery picture would hold it. */
    static Bitmap qrCode(String text, int size) throws Exception {
        // The matrix is size by size, and get(x, y) is true where a dark module falls.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Each pixel is set one at a time, so a size of 300 means 90,000 setPixel calls: black
        // where the matrix is set, white elsewhere.
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /**
     * The host's media info for the scanner's beep (res/raw/beep, opened as a file descriptor each
     * time), which a device's MediaPlayer reads from the file: a 200 ms sound.
     */
    static void beepMediaInfo() {
        // Every data source gets the same info with no preparation delay, whatever descriptor the
        // scanner opens for the beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }
}
