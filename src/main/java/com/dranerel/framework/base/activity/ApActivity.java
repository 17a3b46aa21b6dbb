/*
 * Base activity for the app's screens. It reports page creation and resume to Report and
 * MobclickAgent, keeps a bound FloatingService whose click scrolls the content to the top, and
 * lazily creates a shared LoadingDialog. Once a subclass calls enableSwipe, a short tap in the
 * title-bar strip also scrolls to the top. The service binding follows window focus: it binds in
 * onCreate and on focus gain, and unbinds in onPause and on focus loss. Subclasses can change
 * reporting by overriding isReportEnabled, getReportPtag, getPageName and getReportExtra.
 */
package com.dranerel.framework.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.service.FloatingService;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.ScrollViewHelper;
import com.dranerel.framework.util.StatusBarUtil;
import com.dranerel.framework.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ApActivity extends AppCompatActivity {
    /**
     * Set only from the binder in onServiceConnected, so it stays null until the first connection
     * arrives.
     */
    protected FloatingService floatingService;
    private Intent serviceIntent;
    private ServiceConnection serviceConnection;
    private boolean swipeEnabled;
    private View scrollableView;
    /**
     * Raw screen coordinates of the last ACTION_DOWN and ACTION_UP, compared in onTouchEvent to
     * detect a tap on the title bar.
     */
    float downX, downY;
    float upX, upY;
    /**
     * Pixel height of the strip that counts as the title bar, computed once in onCreate.
     */
    float titleBarHeight;
    public Context context;
    private boolean resumed = false;
    public LoadingDialog loadingDialog;

    public static final String PTAG_KEY = "EXTRA_PTAG";
    public static final String OT_PTAG_KEY = "EXTRA_OT_PTAG";
    public static final String SHOP_ID_KEY = "EXTRA_SHOPID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The threshold is the status-bar height plus what DensityUtil.dip2px returns for 40f. For
        // example, a 72 px status bar and a 120 px result give 192.
        titleBarHeight = StatusBarUtil.getStatusBarHeight(this) + DensityUtil.dip2px(this, 40f);
        context = this;
        // Report reads getReportPtag, getPageName and the other getters here, so any subclass
        // override of them must work before the subclass's own onCreate body has run.
        if (isReportEnabled()) {
            Report.getInstance().onPageCreate(getReportPtag(), getOtPtag(), getPageName(), getReportExtra(), getShopId(), AppPrefs.getUin());
        }
        bindFloatingService();
    }

    private void initServiceConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Assumes the service hands back its LocalBinder, which means a local,
                // same-process binding.
                floatingService = ((FloatingService.LocalBinder) service).getService();
                if (floatingService != null) {
                    setupFloatingService();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    /**
     * Subclasses may override this to hook other behaviour once the service is connected. The
     * default routes a floating-button click to scrollToTop.
     */
    protected void setupFloatingService() {
        floatingService.setOnFloatingClickListener(new FloatingService.OnFloatingClickListener() {
            @Override
            public void onFloatingClick() {
                scrollToTop();
                Logger.d("mess", "setFloatingServiceListener....");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (swipeEnabled) {
            if (scrollableView == null) {
                // The lookup runs only once, and only when swipe was enabled before onStart. After
                // a view is found, later starts reuse it.
                scrollableView = ScrollViewHelper.findScrollableView((ViewGroup) getWindow().getDecorView());
            }
            // Logs true when no scrollable view was found.
            Logger.d("mess", "canscroll:" + (scrollableView == null));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy before anything is inflated, so its font
        // handling applies to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Mirrors the window between onResume and onPause; isActivityResumed reads it.
        resumed = true;
        if (isReportEnabled()) {
            Report.getInstance().onPageResume(getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;
        // Unbinding here also clears serviceConnection, so the next bind builds a fresh
        // connection.
        unbindFloatingService();
    }

    public void setDialogCancelable(boolean isCancelable) {
        if (ensureLoadingDialog()) {
            loadingDialog.setLoadingCancelable(isCancelable);
        }
    }

    public void setTitle2(String str) {
        // Finds the view by the resource name "titleTV" at run time. The call does nothing when
        // the layout has no such id or when str is null.
        TextView titleTV = (TextView) findViewById(getResources().getIdentifier("titleTV", "id", context.getPackageName()));
        if (titleTV != null && str != null) {
            titleTV.setText(str);
        }
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public void showLoadingDialog() {
        if (ensureLoadingDialog()) {
            loadingDialog.showLoading();
        }
    }

    public void showLoadingDialog(String msg) {
        if (ensureLoadingDialog()) {
            loadingDialog.showLoadingText(msg);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isLoadingShowing()) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before super.onDestroy, while the activity's window still exists.
        dismissLoadingDialog();
        super.onDestroy();
    }

    public boolean isLoadingDialogShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isLoadingShowing();
        }
        return false;
    }

    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        return loadingDialog;
    }

    /**
     * Returns false only when context is still null, that is, before onCreate has run. Otherwise
     * it creates the dialog once and reuses it.
     */
    public boolean ensureLoadingDialog() {
        boolean ready = false;
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }

            if (loadingDialog != null) {
                ready = true;
            }
        }
        return ready;
    }

    public String getReportPtag() {
        // Returns "" instead of null when the extra is absent. getOtPtag and getShopId return null
        // in that case.
        return !getIntent().hasExtra(PTAG_KEY) ? "" : getIntent().getStringExtra(PTAG_KEY);
    }

    public String getOtPtag() {
        return getIntent().getStringExtra(OT_PTAG_KEY);
    }

    public String getPageName() {
        Logger.d("-------------------------->>>>>>getPAGE:" + this.getClass().getSimpleName());
        // Looks for a string resource named after the class. For example, PhotoViewActivity with
        // no such resource gets resId 0 and reports "PhotoViewActivity".
        int resId = context.getResources().getIdentifier(this.getClass().getSimpleName(), "string", context.getPackageName());
        return resId == 0 ? this.getClass().getSimpleName() : context.getString(resId);
    }

    public String getShopId() {
        return getIntent().getStringExtra(SHOP_ID_KEY);
    }

    public String getReportExtra() {
        return "";
    }

    public boolean isReportEnabled() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getRawY();
                    downX = ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    upY = ev.getRawY();
                    upX = ev.getRawX();
                    // a short tap inside the title bar area scrolls the content back to the top
                    if (Math.abs((downX - upX)) < 20 && downY < titleBarHeight && upY < titleBarHeight) {
                        scrollToTop();
                    }
                    break;
            }
            // The event is still passed on, so tap detection never consumes touches.
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            bindFloatingService();
        } else {
            unbindFloatingService();
        }
    }

    protected void enableSwipe() {
        swipeEnabled = true;
    }

    protected void disableSwipe() {
        swipeEnabled = false;
    }

    protected void scrollToTop() {
        // Uses the view cached in onStart, which stays null when swipe was never enabled.
        ScrollViewHelper.scrollToTop(scrollableView);
    }

    protected void scrollToTop(View view) {
        ScrollViewHelper.scrollToTop(view);
    }

    private void bindFloatingService() {
        serviceIntent = new Intent(this, FloatingService.class);
        if (serviceConnection == null) {
            initServiceConnection();
        }
        // BIND_AUTO_CREATE starts the service if it is not running. The connection object is kept
        // so that unbindFloatingService can release this exact binding.
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindFloatingService() {
        // The null check and reset make a second unbind, for example focus loss after onPause, do
        // nothing.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }
}
