package com.dranerel.android.jobs;

import static com.dranerel.android.jobs.HomeJobTest.find;
import static com.dranerel.android.jobs.HomeJobTest.root;
import static com.dranerel.android.jobs.HomeJobTest.start;
import static com.dranerel.android.jobs.HomeJobTest.text;
import static com.dranerel.android.jobs.HomeJobTest.until;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.dranerel.android.AppRun;
import com.dranerel.android.R;
import com.dranerel.android.template.TemplateActivity;
import com.dranerel.android.template.home.fragment.FakeCartView;
import com.dranerel.android.template.home.fragment.HomeView;
import com.dranerel.android.template.home.fragment.MyView;
import com.dranerel.android.template.order.activity.TemplateOrderMyActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.product.activity.ProductSearchResultActivity;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.android.template.user.activity.SettingActivity;
import com.dranerel.framework.util.AppPrefs;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;

/**
 * The screens within a few touches of the start on a phone of 360 x 740 dp: each is followed by
 * touch from the first screen, its views' sizes and places are printed and drawn to target/screens/,
 * and a control that is 0 px, off the screen or not reached by a touch at its centre fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    private final List<String> faults = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        HomeJobTest.resetHost();
    }

    @Test
    public void screensWithinThreeTouchesOfTheStartAreUsable() {
        TemplateActivity t = start();
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());   // the update notice and the popup ad, each closed by its button
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) continue;
            screen(dialogs.get(i).getWindow().getDecorView(), "phone-dialog-" + i);
            press(dialogs.get(i).findViewById(R.id.closeIV));
            assertFalse(dialogs.get(i).isShowing());
        }
        screen(root(t), "phone-home");
        press(find(root(t), HomeView.class).findViewById(R.id.searchView));
        screen(root(AppRun.follow(t, ProductSearchResultActivity.class)), "phone-search");
        int[] tabs = {R.id.exemptionBtn, R.id.cartBtn, R.id.myBtn};
        String[] shots = {"phone-sort", "phone-cart", "phone-my"};
        for (int i = 0; i < tabs.length; i++) {
            press(t.findViewById(tabs[i]));
            AppRun.settle();
            screen(root(t), shots[i]);
        }
        // sign-in by touch from the my tab
        press(find(root(t), MyView.class).findViewById(R.id.avatorIV));
        LoginActivity login = AppRun.follow(t, LoginActivity.class);
        screen(root(login), "phone-login");
        press(login.findViewById(R.id.bt_register));
        screen(root(login), "phone-register");
        press(login.findViewById(R.id.backBtn));
        press(login.findViewById(R.id.inputNameET));
        ((EditText) login.findViewById(R.id.inputNameET)).setText("13800138000");
        press(login.findViewById(R.id.inputPwdET));
        ((EditText) login.findViewById(R.id.inputPwdET)).setText("abc123");
        press(login.findViewById(R.id.loginBtn));
        assertTrue(until(AppPrefs::isLogined));
        TemplateActivity back = AppRun.follow(login, TemplateActivity.class);
        // a later launch may cover the pages with the open-screen ad, which has no close button and goes after its five seconds
        assertTrue(AppRun.waitFor(() -> back.findViewById(R.id.actImgRl).getVisibility() == View.GONE, 20000));
        press(back.findViewById(R.id.myBtn));
        AppRun.settle();
        screen(root(back), "phone-my-logged-in");
        press(find(root(back), MyView.class).findViewById(R.id.orderAllView));
        screen(root(AppRun.follow(back, TemplateOrderMyActivity.class)), "phone-orders");
        press(find(root(back), MyView.class).findViewById(R.id.iconSettingIV));
        screen(root(AppRun.follow(back, SettingActivity.class)), "phone-settings");
        // a product of the home list, its spec panel, into the cart
        press(back.findViewById(R.id.homeBtn));
        assertTrue(until(() -> text(root(back), "健维复合维生素 60粒") != null));
        press((View) text(root(back), "健维复合维生素 60粒").getParent());
        ProductDetailActivity d = AppRun.follow(back, ProductDetailActivity.class);
        assertTrue(until(() -> text(root(d), "健维") != null));
        screen(root(d), "phone-product");
        press(d.findViewById(R.id.addCartBtn));
        assertTrue(until(() -> d.skuPanel.popupWindow != null && d.skuPanel.popupWindow.isShowing()));
        View specs = d.skuPanel.popupWindow.getContentView().getRootView();
        screen(specs, "phone-product-specs");
        int cart = OrdersJobTest.cartCount();
        press(specs.findViewById(R.id.popAddCartBtn).isShown() ? specs.findViewById(R.id.popAddCartBtn) : specs.findViewById(R.id.confirmBtn));
        assertTrue(until(() -> OrdersJobTest.cartCount() == cart + 1));
        // the cart tab lists it above its pay bar
        press(back.findViewById(R.id.cartBtn));
        assertTrue(until(() -> text(find(root(back), FakeCartView.class), "健维复合维生素 60粒") != null));
        screen(root(back), "phone-cart-filled");
        CartJobTest.emptyCart();
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** Taps the view as a finger does, at its centre through its window; the view must be what the touch reaches. */
    private void press(View v) {
        assertNotNull(v);
        String name = name(v);
        assertTrue(name + " is 0 px or off the screen", onScreen(v));
        boolean[] reached = {false};
        View.AccessibilityDelegate before = v.getAccessibilityDelegate();
        v.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int type) {
                reached[0] |= type == AccessibilityEvent.TYPE_VIEW_CLICKED || type == AccessibilityEvent.TYPE_VIEW_FOCUSED;
                if (before != null) before.sendAccessibilityEvent(host, type); else super.sendAccessibilityEvent(host, type);
            }
        });
        ProductJobTest.touch(v.getRootView(), v);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        v.setAccessibilityDelegate(before);
        assertTrue(name + " is not reached by a touch at its centre", reached[0] || v instanceof EditText && v.hasFocus());
    }

    /** Has a size and lies within its window and the screen. */
    private static boolean onScreen(View v) {
        int[] w = new int[2], s = new int[2];
        v.getLocationInWindow(w);
        v.getLocationOnScreen(s);
        View window = v.getRootView();
        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        return v.getWidth() > 0 && v.getHeight() > 0 && w[0] >= 0 && w[1] >= 0
                && w[0] + v.getWidth() <= window.getWidth() && w[1] + v.getHeight() <= window.getHeight()
                && s[0] >= 0 && s[1] >= 0 && s[0] + v.getWidth() <= dm.widthPixels && s[1] + v.getHeight() <= dm.heightPixels;
    }

    /**
     * Prints each shown view's size and place, draws the window to target/screens/NAME.png, and notes
     * each control (a view with a click listener) that is 0 px, or off the screen outside a list, pager or scroll view.
     */
    private void screen(View window, String shot) {
        System.out.println("screen " + shot + " " + window.getWidth() + "x" + window.getHeight());
        walk(window, "", false, shot);
        AppRun.draw(window, shot);
    }

    private void walk(View v, String indent, boolean scrolls, String shot) {
        if (v.getVisibility() != View.VISIBLE) return;
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        String label = name(v) + (v instanceof TextView && ((TextView) v).getText().length() > 0 ? " '" + ((TextView) v).getText() + "'" : "");
        System.out.println(indent + label + " " + xy[0] + "," + xy[1] + " " + v.getWidth() + "x" + v.getHeight());
        if (v.hasOnClickListeners() && (v.getWidth() == 0 || v.getHeight() == 0 || !scrolls && !onScreen(v)))
            faults.add(shot + ": " + label + " at " + xy[0] + "," + xy[1] + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            boolean inside = scrolls || v instanceof ScrollView || v instanceof AbsListView || v instanceof RecyclerView
                    || v instanceof ViewPager || v instanceof android.widget.HorizontalScrollView;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), indent + " ", inside, shot);
        }
    }

    private static String name(View v) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        return v.getClass().getSimpleName() + (id != null ? "@" + id : "");
    }
}
