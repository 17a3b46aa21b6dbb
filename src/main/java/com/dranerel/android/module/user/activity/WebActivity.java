/*
 * Shows a web page, whose URL comes from the url intent extra, in an ApWebView under its own title
 * bar. Page callbacks drive the title bar. A page start shows the progress bar, progress updates
 * fill it, and a finished page hides it 800 ms later. The received title and the finished page
 * both copy the page title into titleText and call updateShareButton. The share button's tag
 * carries the URL that its click hands to ShareActivity, and back navigation walks the WebView
 * history before closing.
 */
package com.dranerel.android.module.user.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.widget.ApWebView;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.android.template.user.activity.UserMyPrivilegeActivity;

public class WebActivity extends ApActivity {

    /**
     * Extra key callers use for the page URL; onCreate reads the same literal key.
     */
    public final static String URL_KEY = "url";
    /**
     * Optional extra; when non-empty it is passed with the URL to ApWebView.setTitles.
     */
    public final static String EXTRA_TITLE_KEY = "EXTRA_TITLE";

    private String url;
    private ApWebView webView;
    private TextView titleText;
    private ProgressBar progressBar;
    private View backButton, closeButton;
    private View shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // A missing extra leaves url null, and initViews then loads nothing.
        url = getIntent().getStringExtra("url");
        Logger.d("--------->>>Url:" + url);
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        String title = getIntent().getStringExtra(EXTRA_TITLE_KEY);
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });
        // Close ends the activity at once, while back first walks the web history.
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.webPB);
        shareButton = findViewById(R.id.rightBtn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the URL from the latest updateShareButton call that left the
                // button visible. rebateuser.html pages share with a fixed title, content and
                // ic_dranerel; other pages use the current page title.
                String url = (String) view.getTag();
                Logger.d("-------------------->>>>>>" + url);
                if (url.contains("rebateuser.html")) {
                    ShareActivity.getInstance((Activity) appContext, appContext).showShareDialogWithImageId(appContext.getString(R.string.share_web_title), appContext.getString(R.string.share_content), R.mipmap.ic_dranerel, url, true);
                } else {
                    ShareActivity.getInstance((Activity) appContext, appContext).showShareDialogWithImageId(titleText.getText().toString(), appContext.getString(R.string.share_content2), R.mipmap.ic_share_logo, url, false);
                }
            }
        });

        webView = (ApWebView) findViewById(R.id.webWV);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        if (!TextUtils.isEmpty(title)) {
            webView.setTitles(url, title);
        }

        webView.setOnWebViewClientListener(new ApWebView.WebViewListener() {
            @Override
            public void onPageFinished(WebView view, String url, String title, AppJson appJson) {
                updateShareButton(appJson, url);
                titleText.setText(title);
                // Hides the bar 800 ms after a page finishes, posted through the WebView.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                }, 800);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView webView, String url, String title, AppJson appJson) {
                updateShareButton(appJson, url);
                Logger.d("----------------->>>>" + title);
                titleText.setText(title);
            }

            @Override
            public void onProgress(WebView webView, int newProgress) {
                progressBar.setProgress(newProgress);
                Logger.d("----------->>>newProgress:" + newProgress);
            }
        });
    }

    /**
     * Steps back through the WebView's history and only finishes when there is no earlier page.
     */
    public void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * AppJson type 600 hides the button with INVISIBLE, keeping its space, and leaves the old tag.
     * Any other page, including one without AppJson, shows the button and stores url as the tag
     * the click handler shares.
     */
    public void updateShareButton(AppJson appJson, String url) {
        if (appJson != null && appJson.type == 600) {
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setTag(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
