/*
 * Abstract screen that shows a URL in a TApWebView with a title bar, progress bar, back, close,
 * right and share buttons, and an EmptyView for offline errors. URL loads are first matched
 * against their parsed AppJson type. A few types are handled here, and the rest go to the subclass
 * through shouldOverrideUrl. onPageFinished and the overridden loads keep lastUrl, actionsVisible
 * and the button visibility in step, and onClick later reads that state to pick what to pass to
 * share. Subclasses supply shouldOverrideUrl, share and openForResult. The class registers with
 * the event bus in onCreate and unregisters in onDestroy.
 */
package com.dranerel.framework.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.report.util.NetworkUtil;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.CookieHelper;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.EmptyView;
import com.dranerel.framework.widget.webview.TApWebView;

public abstract class BaseWebActivity extends ApActivity implements View.OnClickListener {
    /**
     * Matches the code passed to openForResult for AppJson type 440, so only that round trip
     * reloads the page in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;

    public static final String EXTRA_TITLE_KEY = "EXTRA_TITLE";
    public static final String EXTRA_ACTION_KEY = "EXTRA_ACTION";
    public static final String URL_KEY = "url";
    public static final String EXTRA_DIST_KEY = "EXTRA_DIST";

    public TextView titleView;
    private View closeButton, backButton, rightButton, shareButton;
    private ProgressBar progressBar;
    protected TApWebView webView;
    private String defaultTitle;

    private EmptyView emptyView;
    private String shareTitle;
    private String currentUrl;
    private String url;

    private boolean autoShare = false;
    /**
     * The page URL that the share and right buttons act on, written by updateShareButton and by
     * type-603 loads.
     */
    private String lastUrl;

    private int savedScrollY;

    /**
     * Becomes false after a type-605 load, which freezes updateShareButton until a type-603 load
     * sets it back to true.
     */
    private boolean actionsVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        setContentView(AppResources.Layout2.t_web_activity);
        // Must be called before onStart so that ApActivity looks up the scrollable view for the
        // title-bar tap.
        enableSwipe();
        Intent intent = getIntent();
        url = intent.getStringExtra(URL_KEY);
        autoShare = intent.getBooleanExtra(EXTRA_ACTION_KEY, false);
        // Runs after url is read, because the getReportPtag override falls back to the url's
        // query. It also runs before initViews, so cookies are synced before the first load.
        CookieHelper.syncWebCookies(context, getReportPtag(), url);
        initViews();
        webView.setDist(getIntent().getBooleanExtra(EXTRA_DIST_KEY, false));
    }

    private void initViews() {
        titleView = (TextView) findViewById(AppResources.Id.titleTV);
        String title = getIntent().getStringExtra(EXTRA_TITLE_KEY);

        backButton = findViewById(AppResources.Id.backBtn);
        closeButton = findViewById(AppResources.Id.closeBtn);
        progressBar = (ProgressBar) findViewById(AppResources.Id.webPB);
        rightButton = findViewById(AppResources.Id.rightBtn);
        shareButton = findViewById(AppResources.Id.shareBtn);
        webView = (TApWebView) findViewById(AppResources.Id.webWV);
        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(url)) {
            // The page loads only when the url extra is non-empty. Otherwise the web view stays
            // blank.
            webView.loadUrl(url);
        }

        if (!TextUtils.isEmpty(title)) {
            webView.setTitles(url, title);
        }

        webView.setOnWebViewClientListener(new TApWebView.EmptyWebViewListener() {
            @Override
            public void onPageFinished(WebView view, String pageUrl, String title, AppJson appJson) {
                updateShareButton(appJson, pageUrl);

                // Hides the progress bar 800 ms after the page finishes rather than immediately.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 800);

                webView.scrollTo(0, savedScrollY);
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String nativeBizAction, String title, AppJson json) {
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url, AppJson appjson) {
                super.shouldOverrideUrlLoading(view, url, appjson);
                if (appjson != null) {
                    // Types 603, 440 and 605 are consumed here and never reach shouldOverrideUrl.
                    // Any other type, or a null appjson, falls through to the subclass.
                    if (appjson.type == 603 || appjson.type == 440) {
                        if (appjson.type == 603) {
                            // Records this URL as the share target and re-enables the buttons that
                            // a type-605 load froze.
                            lastUrl = url;
                            actionsVisible = true;
                        } else if (appjson.type == 440) {
                            // Passes 100, which equals REQUEST_CODE, so a RESULT_OK return reloads
                            // the starting url.
                            openForResult(100);
                        }
                        return true;
                    } else if (appjson.type == 605) {
                        // Disabling actions makes later updateShareButton calls leave the buttons
                        // alone.
                        actionsVisible = false;
                        rightButton.setVisibility(View.INVISIBLE);
                        return true;
                    }
                }
                return shouldOverrideUrl(view, url, appjson);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onShareImage(WebView view, String imgUrl) {
                super.onShareImage(view, imgUrl);
                // Remembers the last image URL, which onClick then uses as the share title.
                currentUrl = imgUrl;
            }
        });

        emptyView = (EmptyView) findViewById(AppResources.Id.emptyView);
        emptyView.setOnReloadListener(new EmptyView.ReloadListener() {
            @Override
            public void onReload() {
                if (!com.dranerel.framework.util.NetworkUtil.isNetworkAvailable(context)) {
                    // Waits 200 ms before showing the error again, presumably letting the view's
                    // own reload state settle first.
                    emptyView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.showError("", 0);
                        }
                    }, 200);
                    return;
                }
                // A reload is attempted only when a start url exists.
                if (!TextUtils.isEmpty(url)) {
                    webView.reload();
                    emptyView.finishLoading(true);
                }
            }
        });

        if (!com.dranerel.framework.util.NetworkUtil.isNetworkAvailable(context)) {
            emptyView.showError("", 0);
        }
    }

    protected abstract boolean shouldOverrideUrl(WebView webView, String url, AppJson json);

    protected abstract void share(AppJson json, String titile, String url);

    protected abstract void openForResult(int requestCode);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            webView.loadUrl(url);
        }
    }

    public void handleBack() {
        // Steps back through the web history first and finishes the activity only when there is
        // nothing to go back to. Both the hardware back key and the back button use this.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // A page whose URL contains "brand.html" is refreshed through reloadApp each time the
        // activity resumes, before super.onResume runs.
        if (webView.getUrl() != null && webView.getUrl().contains("brand.html")) {
            webView.reloadApp();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void updateShareButton(AppJson appJson, String nativeBizAction) {
        if (actionsVisible) {
            // For example, with autoShare false and type 600, the right button is hidden and the
            // share button is left as it was. With type 602 the share button is hidden as well.
            if (appJson != null && (appJson.type == 600 || appJson.type == 602)) {
                Logger.d("----------------------->>>" + appJson.type);
                rightButton.setVisibility(View.INVISIBLE);
                if (autoShare || appJson.type == 602) {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            } else {
                rightButton.setVisibility(View.VISIBLE);
                if (autoShare) {
                    shareButton.setVisibility(View.VISIBLE);
                    lastUrl = nativeBizAction;
                }
            }
            // The page URL becomes the share target whenever actions are visible, whichever branch
            // ran.
            lastUrl = nativeBizAction;
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        // Destroys the web view before super.onDestroy so that it does not outlive the activity.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (closeButton == view) {
            finish();
        } else if (backButton == view) {
            handleBack();
        } else if (shareButton == view || rightButton == view) {
            // The branches are checked in order: a "rebateuser.html" URL is shared by URL alone, a
            // type-603 URL is shared with its AppJson, and anything else is shared with a title.
            AppJson appJson = AppJsonParser.parse(lastUrl);
            if (lastUrl != null && lastUrl.contains("rebateuser.html")) {
                share(null, null, lastUrl);
            } else if (appJson != null && appJson.type == 603) {
                share(appJson, null, lastUrl);
            } else {
                // Falls back to defaultTitle when no image URL was reported through onShareImage.
                shareTitle = TextUtils.isEmpty(currentUrl) ? defaultTitle : currentUrl;
                share(null, shareTitle, lastUrl);
            }
        }
    }

    @Override
    public String getReportPtag() {
        String ptag = getIntent().getStringExtra(PTAG_KEY);
        // The intent extra takes precedence. If it is empty, the "ptag" query parameter of url is
        // read and passed through normalizePtag. Unlike the base version, this can return null.
        if (TextUtils.isEmpty(ptag) && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ptag = uri.getQueryParameter("ptag");
            if (!TextUtils.isEmpty(ptag)) {
                ptag = NetworkUtil.normalizePtag(ptag);
            }
        }
        Logger.d("-------------->>>report ptag:" + ptag);
        return ptag;
    }

    @Override
    public boolean isReportEnabled() {
        // Turns off ApActivity's Report calls for web pages, so getReportPtag is used here only
        // for cookie syncing.
        return false;
    }

    /**
     * Called with String events from the event bus registration in onCreate. The screen closes
     * only when both the event and this page's url equal URL_UPGRADE_TO_DIST, and the rebate pref
     * is set first.
     */
    public void onEvent(String url) {
        if (AppConstants.URL_UPGRADE_TO_DIST.equals(url) && AppConstants.URL_UPGRADE_TO_DIST.equals(this.url)) {
            AppPrefs.setRebate(true);
            finish();
        }
    }
}
