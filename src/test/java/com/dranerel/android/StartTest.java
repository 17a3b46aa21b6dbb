/*
 * Runs the app's start in Robolectric against the BackendServer that the class starts once: the
 * launcher intent opens SplashActivity, which must lead to TemplateActivity, whose home tab is
 * checked for the channels and products the backend serves, the skin version and the popup ad.
 * Each bottom tab is then clicked and the pager's page is checked by class, with screenshots saved
 * along the way. A second test checks that backing out of the splash before its delay opens
 * nothing. Before each test, host() gives the app a fresh event bus and bound services.
 */
package com.dranerel.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dranerel.android.splash.SplashActivity;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.home.fragment.FakeCartView;
import com.dranerel.android.template.home.fragment.HomeView;
import com.dranerel.android.template.home.fragment.MyView;
import com.dranerel.android.template.home.fragment.SortMainView;
import com.dranerel.android.template.home.widget.PopupAdDialog;
import com.dranerel.framework.util.AppPrefs;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp") // the window has the screenshots' size, so what they show is laid out and bound
public class StartTest {
    /**
     * Runs before the class's first app starts, so the app reads the backend URL that
     * AppRun.backend() sets in the system property.
     */
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    /**
     * Runs before each test, once Robolectric has created the application, so the services are
     * bound in that test's application.
     */
    @Before
    public void host() {
        AppRun.bindServices();
    }

    @Test
    public void launcherOpensTemplate() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the splash through create, start and resume, as a launcher start would.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppRun.shot(splash, "01-splash");
        // The condition never holds, so this always runs the looper for the full 2500 ms, letting
        // the splash's delayed step come due and start its next screen.
        AppRun.waitFor(() -> false, 2500);
        TemplateActivity t = AppRun.follow(splash, TemplateActivity.class);
        // the home tab shows the stand-in's channels and the products of its seckill section
        assertTrue(AppRun.waitFor(() -> text(t, "雪肌补水保湿面膜 10片") != null, 10000));
        assertNotNull(text(t, "推荐"));
        assertNotNull(text(t, "母婴"));
        // the start's other calls reached the stand-in too: its skin (version 3) and its home popup ad
        assertTrue(AppRun.waitFor(() -> AppPrefs.getThemeVersion() == 3, 5000));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PopupAdDialog));
        AppRun.shot(t, "02-home");

        ViewPager body = (ViewPager) t.findViewById(R.id.bodyView);
        // Button order sets the expected pager index: (i + 1) % 4 gives 1, 2, 3 and then 0 for the
        // home button, the last one clicked.
        int[] buttons = {R.id.exemptionBtn, R.id.cartBtn, R.id.myBtn, R.id.homeBtn};
        Class<?>[] pages = {SortMainView.class, FakeCartView.class, MyView.class, HomeView.class};
        // A null entry skips the screenshot; the home tab was already shot as 02-home.
        String[] shots = {"03-sort", "04-cart", "05-my", null};
        for (int i = 0; i < buttons.length; i++) {
            t.findViewById(buttons[i]).performClick();
            AppRun.settle();
            assertEquals((i + 1) % 4, body.getCurrentItem());
            // The page is found by scroll position, not by the current item alone, so this also
            // checks that the pager really moved to the page.
            assertEquals(pages[i], shownPage(body).getClass());
            if (shots[i] != null) AppRun.shot(t, shots[i]);
        }
    }

    @Test
    public void splashLeftBeforeItsDelayOpensNothing() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Backing out right after setup, before the splash's delay has run.
        splash.get().onBackPressed();                                      // the user backs out at once
        splash.pause().stop().destroy();
        // Lets the full delay pass; a start still scheduled by the finished splash would show up
        // as a started activity below.
        AppRun.waitFor(() -> false, 2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /** The tab page the pager has scrolled to (it keeps all four attached). */
    private static View shownPage(ViewPager body) {
        for (int i = 0; i < body.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset, e.g.
            // scrollX 960 with 480-wide pages matches the third page.
            if (body.getChildAt(i).getLeft() == body.getScrollX()) return body.getChildAt(i);
        }
        // Null when no child lines up with the scroll offset, e.g. while a scroll is still in
        // progress.
        return null;
    }

    private static TextView text(TemplateActivity t, String s) {
        return text(t.getWindow().getDecorView(), s);
    }

    private static TextView text(View v, String s) {
        // Matches the whole text exactly and only on a shown view, so a hidden copy of the same
        // label on another tab does not count.
        if (v instanceof TextView && v.isShown() && s.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), s);
                if (found != null) return found;
            }
        return null;
    }
}
