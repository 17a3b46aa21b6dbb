package com.dranerel.android;

import static org.junit.Assert.*;

import android.content.Intent;
import com.dranerel.android.splash.SplashActivity;
import com.dranerel.android.template.TemplateActivity;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @BeforeClass
    public static void backend() {
        AppRun.backend();
    }

    @Before
    public void host() {
        AppRun.bindServices();
    }

    @Test
    public void launcherOpensTemplate() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        AppRun.shot(splash, "01-splash");
        AppRun.waitFor(() -> false, 2500);
        TemplateActivity t = AppRun.follow(splash, TemplateActivity.class);
        AppRun.shot(t, "02-home");
    }
}
