package com.dranerel.distribution.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.splash.SplashActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.bean.BeanUserMobileLogin;
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.api.service.UserApiClient;
import com.dranerel.framework.util.AppPrefs;
import de.greenrobot.event.EventBus;
import org.robolectric.Robolectric;

/** The distribution jobs' common path: start the app, log the reseller in, enter the shop. */
final class DistRun {
    private DistRun() {
    }

    /** Launcher → splash → TemplateActivity; the seeded reseller logged in as the login screen does. */
    static TemplateActivity startLoggedIn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TemplateActivity t = AppRun.follow(splash, TemplateActivity.class);
        // Host: Fresco's native image code is not on this JVM, so decoding a local file fails on a
        // Fresco worker thread; Bugly's crash handler would then end the test JVM. Log it instead.
        Thread.setDefaultUncaughtExceptionHandler((th, e) -> {
            System.out.println("host: uncaught in " + th.getName() + ": " + e);
        });
        Object panel = new LoginAnswer();
        EventBus.getDefault().register(panel);
        UserApiClient.getInstance().loginByMobile("13800138000", "abc123", null, null);
        boolean ok = AppRun.waitFor(() -> AppPrefs.isRebate() && AppPrefs.getUin() != null && !AppPrefs.getUin().isEmpty(), 10000);
        EventBus.getDefault().unregister(panel);
        if (!ok) throw new AssertionError("reseller login failed");
        shadowOf(t).clearNextStartedActivities();
        return t;
    }

    /** What LoginActivity.onLoginSuccess does with the answer: store the session, fetch both user infos. */
    public static class LoginAnswer {
        public void onEvent(BeanUserMobileLogin bean) {
            AppPrefs.setSid(bean.data.sid);
            AppPrefs.setLogined(true);
            DistUserApi.initService().getUserInfo();
            UserApiClient.initService().getUserInfo(false);
        }
    }

    /** From the shop's home tab, the reseller's button opens the distribution shop. */
    static DistributionActivity enterShop(TemplateActivity t) {
        t.findViewById(R.id.homeBtn).performClick();
        AppRun.settle();
        t.findViewById(R.id.distBtnRL).performClick();
        return AppRun.follow(t, DistributionActivity.class);
    }

    static DistributionActivity shop() {
        return enterShop(startLoggedIn());
    }

    /** Like AppRun.follow, keeping the controller for an activity the app later returns to. */
    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> followKept(Activity from, Class<T> type) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, AppRun.next(from, type)).setup();
        AppRun.settle();
        return c;
    }

    /** The last SMS code the stand-in "sent" to the seeded reseller's phone. */
    static String smsCode() {
        okhttp3.Request req = new okhttp3.Request.Builder().url(AppRun.backend().url() + "/standin/outbox?phone=13800138000").build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) {
            com.google.gson.JsonArray box = new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject().getAsJsonArray("data");
            return box.get(box.size() - 1).getAsJsonObject().get("code").getAsString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the type in the tree. */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** The list's own adapter, without its header and footer rows. */
    static android.widget.ListAdapter wrapped(android.widget.ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The view the list's adapter binds for a row (position counted without headers). */
    static View row(android.widget.ListView list, int position) {
        return wrapped(list).getView(position, null, list);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
