package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.AccountJobTest.*;
import static com.dranerel.android.jobs.GrouponRebateJobTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import com.dranerel.android.AppRun;
import com.dranerel.android.Jpush.JPushRouter;
import com.dranerel.android.Jpush.bean.JPushBean;
import com.dranerel.android.R;
import com.dranerel.android.base.activity.TWebActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.groupon.activity.GrouponListActivity;
import com.dranerel.android.template.groupon.activity.GrouponOrderActivity;
import com.dranerel.android.template.groupon.activity.GrouponProductDetailActivity;
import com.dranerel.android.template.order.activity.TemplateOrderDetailActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.android.template.user.activity.UserCouponActivity;
import com.dranerel.framework.autoupdate.CacheDirProvider;
import com.dranerel.framework.autoupdate.DownloadService;
import com.dranerel.framework.hotfix.core.HotfixManager;
import com.dranerel.framework.hotfix.service.PatchDownloadIntentService;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.widget.dialog.UpdateDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push routing, auto-update, hotfix, page and event reports. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateHotfixReportJobTest {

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
    public void openedPushRoutesToItsScreenAndTheAliasIsBoundAfterLogin() {
        loggedIn();
        assertTrue("alias saved for the user", until(() -> {
            for (JsonElement e : reportsOf("saveToken"))
                if ("100001".equals(e.getAsJsonObject().get("uin").getAsString())) return true;
            return false;
        }));
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue so that getNextStartedActivity below returns what the broadcast
        // started, not an activity queued earlier by the login.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":13,\"gouponId\":\"G2\"}"));
        // The receiver runs on the main looper, so the looper is idled before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dranerel.android.action.JPUSH_ACTIVITY", opened.getAction());
        assertEquals(TemplateActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        // The home activity is built with the routed intent itself, so its own handling of that
        // intent must lead on to the groupon detail for G2.
        TemplateActivity t = Robolectric.buildActivity(TemplateActivity.class, opened).setup().get();
        GrouponProductDetailActivity groupon = AppRun.follow(t, GrouponProductDetailActivity.class);
        assertEquals("G2", groupon.getIntent().getStringExtra("EXTRA_GBPID"));
        assertTrue(until(() -> text(root(groupon), "2人成团") != null));
    }

    @Test
    public void pushTypesRouteToTheirScreens() {
        TemplateActivity t = start();
        assertEquals("O1", pushed(t, "{\"type\":2,\"orderNo\":\"O1\"}", TemplateOrderDetailActivity.class).getStringExtra("extra_orderno"));
        pushed(t, "{\"type\":7}", UserCouponActivity.class);
        assertEquals("100101", pushed(t, "{\"type\":11,\"itemCode\":\"100101\"}", ProductDetailActivity.class).getStringExtra("EXTRA_ITEM_CODE"));
        pushed(t, "{\"type\":12}", GrouponOrderActivity.class);
        // appJson's text is embedded as a string value inside the outer JSON, so every double
        // quote is escaped first; for example {"type":130} becomes {\"type\":130}.
        pushed(t, "{\"type\":1,\"url\":\"" + appJson("{\"type\":130}").replace("\"", "\\\"") + "\"}", GrouponListActivity.class);
        pushed(t, "{\"type\":1,\"url\":\"" + appJson("{\"type\":105}").replace("\"", "\\\"") + "\"}", TWebActivity.class);   // a home type with no screen opens as a page
        pushed(t, "{\"type\":1,\"url\":\"" + appJson("{\"type\":400,\"index\":7}").replace("\"", "\\\"") + "\"}", TWebActivity.class);  // an order list with no such tab, and
        pushed(t, "{\"type\":1,\"url\":\"" + appJson("{\"type\":430}").replace("\"", "\\\"") + "\"}", TWebActivity.class);              // coupons without their tab, open as a page
        assertEquals("http://h5.example/a.html", pushed(t, "{\"type\":14,\"url\":\"http://h5.example/a.html\"}", TWebActivity.class).getStringExtra("url"));
        AppPrefs.setRebate(false);
        // Dispatched directly rather than through pushed, because pushed fails when no activity
        // starts, and here none must.
        JPushRouter.dispatch(com.alibaba.fastjson.JSON.parseObject("{\"type\":102}", JPushBean.class), t);
        assertNull("reseller pushes only for resellers", shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void updateOfferedAtStartDownloadsTheApkThenAsksToInstallIt() throws Exception {
        start();
        UpdateDialog update = updateDialog();
        assertTrue(textOf(update.getWindow().getDecorView(), R.id.versionTV).contains("4.4.0"));
        // The download button only queues DownloadService; nothing runs until the service is built
        // below with the recorded intent.
        update.findViewById(R.id.downloadBtn).performClick();
        Intent download = startedService(DownloadService.class);
        String link = download.getStringExtra("url");
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);    // the host runs the service
        assertTrue(until(() -> update.findViewById(R.id.installNowBtn).getVisibility() == View.VISIBLE));

        Intent install = startedActivity(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer is another app: it gets a content address of the file that it may read, not the file's path
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file's name is the last segment of the content address, inside the app's cache dir;
        // the interrupted-download step below overwrites this path.
        File apk = new File(CacheDirProvider.getCacheDir(RuntimeEnvironment.getApplication()), install.getData().getLastPathSegment());
        // Reading through the content resolver, as the installer would, must give the same bytes
        // as fetching the link directly.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertEquals(md5(fetch(link)), md5(in.readAllBytes()));
        }
        // the dialog learns the file from the service's last event, posted just after the service's own install screen: tap until it has it
        assertTrue(until(() -> {
            update.findViewById(R.id.installNowBtn).performClick();
            Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return again != null && Intent.ACTION_VIEW.equals(again.getAction()) && install.getData().equals(again.getData())
                    && (again.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0;
        }));
        Application app = RuntimeEnvironment.getApplication();   // and on Android 8+ the app must declare that it opens the installer
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains("android.permission.REQUEST_INSTALL_PACKAGES"));

        // a download cut off part way, started again: the stand-in sends the whole file, which replaces the part
        byte[] served = fetch(link);
        // Keeps only the first 1000 bytes of the real file, leaving a partial download on disk.
        Files.write(apk.toPath(), Arrays.copyOf(served, 1000));
        // Clears the earlier install intents so that startedActivity waits for the one the rerun
        // service posts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        startedActivity(Intent.ACTION_VIEW);
        assertEquals(md5(served), md5(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void anIgnoredVersionIsNotOfferedAgainAndAForcedOneCannotBeClosed() {
        start();
        UpdateDialog update = updateDialog();
        // Counting UpdateDialogs before and after a second start shows whether 4.4.0 is offered
        // again.
        update.findViewById(R.id.ignoreBtn).performClick();
        int shown = updateDialogs();
        Robolectric.buildActivity(TemplateActivity.class).setup();
        AppRun.settle();
        assertEquals("4.4.0 ignored", shown, updateDialogs());

        update.show();
        // The last argument "Y" marks the update as forced; the close row and ignore button must
        // then be hidden, and back must not dismiss the dialog.
        update.showUpdateInfo("4.5.0", "必须更新", AppRun.backend().url() + "/files/app-update.apk", "Y");
        assertEquals(View.GONE, update.findViewById(R.id.closeLL).getVisibility());
        assertEquals(View.GONE, update.findViewById(R.id.ignoreBtn).getVisibility());
        update.onBackPressed();
        assertTrue("a forced update stays", update.isShowing());
    }

    @Test
    public void patchDownloadedCheckedInstalledThenAppliedAtTheNextStart() throws Exception {
        start();
        Intent download = startedService(PatchDownloadIntentService.class);
        JsonObject patch = standin("b2c-content/api/version/fix?appVersion=4.3.0").getAsJsonObject();
        Robolectric.buildService(PatchDownloadIntentService.class, download).create().startCommand(0, 1);
        // The service records the patch path in AppPrefs once the file is saved, so that path
        // being set signals the download is done.
        assertTrue(until(() -> !TextUtils.isEmpty(AppPrefs.getPatchPath())));
        File downloaded = new File(AppPrefs.getPatchPath());
        assertEquals(patch.get("md5").getAsString(), md5(Files.readAllBytes(downloaded.toPath())));

        HotfixManager.getInstance(RuntimeEnvironment.getApplication()).applyPatches();   // as the next start does
        // After applying, the apatch directory must hold exactly one file with the same md5, the
        // downloaded copy must be gone and the recorded path cleared.
        File[] kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apatch").listFiles();
        assertEquals(1, kept.length);
        assertEquals(patch.get("md5").getAsString(), md5(Files.readAllBytes(kept[0].toPath())));
        assertFalse(downloaded.exists());
        assertTrue(TextUtils.isEmpty(AppPrefs.getPatchPath()));
    }

    @Test
    public void aPatchIsFetchedOnceAndOnlyInstalledWhenItsMd5Matches() {
        start();
        Intent download = startedService(PatchDownloadIntentService.class);
        // The same intent with only its md5 extra replaced, so the served file cannot match it and
        // must not be recorded.
        Robolectric.buildService(PatchDownloadIntentService.class, new Intent(download).putExtra("md5", "0123456789abcdef0123456789abcdef"))
                .create().startCommand(0, 1);
        AppRun.settle();
        assertTrue("a patch with another md5 is dropped", TextUtils.isEmpty(AppPrefs.getPatchPath()));

        Robolectric.buildService(PatchDownloadIntentService.class, download).create().startCommand(0, 1);
        assertTrue(until(() -> !TextUtils.isEmpty(AppPrefs.getPatchPath())));
        while (nextService(PatchDownloadIntentService.class) != null) ;      // the first start's requests
        Robolectric.buildActivity(TemplateActivity.class).setup();
        AppRun.settle();
        assertNull("the installed patch is not fetched again", nextService(PatchDownloadIntentService.class));
    }

    @Test
    public void tabClicksAndPagesAreReportedToTheReportUrl() {
        TemplateActivity t = start();
        // Counts pv/ reports first; the tab click's event and the search page's view should add at
        // least two.
        int before = reports("pv/");
        t.findViewById(R.id.exemptionBtn).performClick();
        // reportedType "1" is an event report; the search page below is a "0" page report, whose
        // url is the activity's simple name and whose refer must be set.
        assertTrue(until(() -> report("1", "11013.2.2") != null));
        assertEquals("Android", report("1", "11013.2.2").get("type").getAsString());

        find(root(t), com.dranerel.android.template.home.fragment.SortMainView.class).findViewById(R.id.searchRightRL).performClick();
        AppRun.follow(t, ProductSearchResultActivity.class);
        assertTrue(until(() -> report("0", "OT.-IN.13015.3.1") != null));
        JsonObject page = report("0", "OT.-IN.13015.3.1");
        assertEquals("ProductSearchResultActivity", page.get("url").getAsString());
        assertFalse(page.get("refer").getAsString().isEmpty());
        assertTrue(reports("pv/") >= before + 2);
    }

    // ------------------------------------------------------------------ steps

    static Intent pushed(TemplateActivity t, String json, Class<?> screen) {
        // Clearing first makes the next started activity the one this dispatch caused; the json is
        // used as the failure message to show which push went wrong.
        shadowOf(t).clearNextStartedActivities();
        JPushRouter.dispatch(com.alibaba.fastjson.JSON.parseObject(json, JPushBean.class), t);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertNotNull(json, next);
        assertEquals(json, screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static UpdateDialog updateDialog() {
        // Waits until the latest dialog is a showing UpdateDialog, since the update check answers
        // after start returns.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    static int updateDialogs() {
        int n = 0;
        // Counts every UpdateDialog in the shadow's list of shown dialogs, so a count that stays
        // the same means no new one appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateDialog) n++;
        return n;
    }

    static Intent nextService(Class<?> type) {
        Intent i;
        // Pops started services in order and discards those of other types, so each call consumes
        // the queue; null means it ran out without a match.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    static Intent startedService(Class<?> type) {
        Intent[] found = new Intent[1];
        // The one-element array carries the match out of the lambda, which cannot assign a local;
        // until retries because services may start after the triggering call.
        assertTrue(type.getSimpleName() + " started", until(() -> (found[0] = nextService(type)) != null));
        return found[0];
    }

    static Intent startedActivity(String action) {
        Intent[] found = new Intent[1];
        assertTrue(action, until(() -> {
            Intent i;
            // As with services, non-matching activities are popped and lost, and the first one
            // with the action is kept.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (action.equals(i.getAction())) { found[0] = i; return true; }
            return false;
        }));
        return found[0];
    }

    /** The last page (0) or event (1) report the stand-in kept with that pprd. */
    static JsonObject report(String reportedType, String pprd) {
        // Every match overwrites found, so the last kept report wins; entries without pprd are
        // skipped, and null means none matched.
        JsonObject found = null;
        for (JsonElement e : reportsOf("pv/")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("pprd") && reportedType.equals(o.get("reportedType").getAsString()) && pprd.equals(o.get("pprd").getAsString())) found = o;
        }
        return found;
    }

    static byte[] fetch(String url) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
        return s.toString();
    }
}
