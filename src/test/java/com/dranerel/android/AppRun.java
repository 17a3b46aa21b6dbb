package com.dranerel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.dranerel.framework.service.FloatingService;
import java.io.File;
import de.greenrobot.event.EventBus;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContextWrapper;
import standin.backend.BackendServer;

/**
 * Runs the app in Robolectric against the backend stand-in: the host's part (starting the stand-in
 * and pointing the app at it, binding services, letting the main looper and the network run) and
 * screenshots.
 */
public final class AppRun {
    public static final File SCREENS = new File("target/screens");
    private static BackendServer server;

    private AppRun() {
    }

    /**
     * Starts the backend stand-in once per Robolectric sandbox and points the app at it (before the
     * app starts); the setting is JVM-wide, so each test class points it at its sandbox's stand-in.
     */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("shop.backend", server.url());
        return server;
    }

    /**
     * The host's part once the app has started: a fresh event bus, so that screens left from an
     * earlier test of this sandbox answer no events of this one; the services that activities bind
     * to (their real onBind binder); and what a background thread throws (Fresco's native decoder
     * is not on this JVM) is logged instead of letting the crash reporter end the JVM.
     */
    public static void bindServices() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                System.out.println("host: uncaught in " + thread.getName() + ": " + e));
        Application app = RuntimeEnvironment.getApplication();
        FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
        ComponentName name = new ComponentName(app, FloatingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, FloatingService.class), name, service.onBind(null));
    }

    /**
     * Runs the main looper until the condition holds, giving network threads time to answer; the
     * looper's clock moves on with the time waited, so delayed messages come due as on a device.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Lets the pending network calls answer and the main looper run them. */
    public static void settle() {
        waitFor(() -> false, 1500);
    }

    /**
     * The next activity intent that the screen or the application started, waited for while none
     * has started yet; it must open that type.
     */
    public static Intent next(Context from, Class<?> type) {
        ShadowContextWrapper started = shadowOf((ContextWrapper) from);
        if (started.peekNextStartedActivity() == null) {
            waitFor(() -> started.peekNextStartedActivity() != null, 10000);
        }
        Intent next = started.getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** The activity's next started intent, turned into that activity by the host. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        T activity = Robolectric.buildActivity(type, next(from, type)).setup().get();
        settle();
        return activity;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File shot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 854;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        return draw(root, name);
    }

    /** Draws the laid-out window (an activity's, a dialog's or a popup's) at its size into target/screens/NAME.png. */
    public static File draw(View root, String name) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        return file;
    }
}
