/*
 * Shows a web page in a WebView, starting from the address passed in the launching intent's
 * EXTRA_URL, and turns some in-page links into native screens. onCreate reads the address, then
 * initViews wires the buttons and installs a WebViewClient that routes each link, shows a loading
 * view while pages load and swaps between two title bars. The back key and both back buttons step
 * back through web history before closing the screen. Both share buttons share the `url` field,
 * which holds the starting address.
 */
package com.dranerel.android.distribution.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.template.product.activity.ProductActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.framework.util.CookieHelper;
import com.dranerel.framework.util.LinkUtils;

/**
 * 经销商个人中心
 */
public class DistPersonalCenterActivity extends ApActivity implements View.OnClickListener {
    public static final String extraUrl = "EXTRA_URL";
    /**
     * 标题栏
     */
    private RelativeLayout distLayout, navigationLayout;
    private TextView titleView;
    private View backBtn;
    private View closeBtn;
    private View rightBtn;

    private View distBackBtn;
    private View shareBtn;

    //加载html
    private WebView webView;
    private View loadView;

    /**
     * Starting address from the intent; it is not changed when the user follows links inside the
     * page.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dist_personal_center_activity);

        Intent intent = getIntent();
        // When the extra is absent, url keeps its default of null.
        if (intent.getStringExtra(extraUrl) != null) {
            url = intent.getStringExtra(extraUrl);
        }
        Log.e("url", "----->>" + url);
        initViews();
    }

    private void initViews() {
        loadView = findViewById(R.id.loadView);
        distLayout = (RelativeLayout) findViewById(R.id.distRL);
        navigationLayout = (RelativeLayout) findViewById(R.id.navigationRL);
        titleView = (TextView) findViewById(R.id.titleTV);
        titleView.setText(R.string.dist_text_edit_detail);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        backBtn.setFocusable(false);
        backBtn.setFocusableInTouchMode(false);
        closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        rightBtn = findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        shareBtn = findViewById(R.id.shareBtn);
        distBackBtn = findViewById(R.id.distBackBtn);

        shareBtn.setOnClickListener(this);
        distBackBtn.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webWV);
        webView.getSettings().setJavaScriptEnabled(true);
        // Syncs cookies for the starting address before the first loadUrl, so the first request is
        // made after they are set.
        CookieHelper.syncWebCookies(this, null, url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", "----->>" + url);
                String pId = LinkUtils.parseProductId(url);
                if (!TextUtils.isEmpty(pId)) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("EXTRA_ITEM_CODE", pId);
                    intent.putExtra("EXTRA_DIST", true);
                    startActivity(intent);
                } else if (url.contains("chan")) {
                    // The activity id is the text after "chan", up to any later path, query or
                    // fragment, so ".../chan42" gives "42".
                    String actid = url.substring(url.indexOf("chan") + "chan".length()).split("[/?#]")[0];
                    Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
                    intent.putExtra("EXTRA_ACT_ID", actid);
                    startActivity(intent);
                } else {
                    CookieHelper.syncWebCookies(DistPersonalCenterActivity.this, null, url);
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // loadView is shown here and hidden in onPageFinished, so it covers each page
                // while it loads.
                loadView.setVisibility(View.VISIBLE);
                // Both bars use the same test, so exactly one of them is visible. For example,
                // ".../rebateuser.html?id=1" shows distLayout and hides navigationLayout, while
                // any other page shows navigationLayout.
                distLayout.setVisibility(url.contains("rebateuser.html") ? View.VISIBLE : View.GONE);
                navigationLayout.setVisibility(url.contains("rebateuser.html") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

    /**
     * 实现返回键返回上一个网页
     */
    public void goBackOrFinish() {
        // Shared by the back key and both back buttons, so they all unwind the page history the
        // same way before leaving.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true after handling back stops the default handling, which would close the
        // activity even when there is page history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Both share buttons share the starting address in url, not the page currently shown.
        if (v == rightBtn || v == shareBtn) {
            //分享
            ShareActivity.getInstance((Activity) appContext, appContext).showShareDialogWithImageId(appContext.getString(R.string.share_web_title), appContext.getString(R.string.share_content), R.mipmap.ic_dranerel, url, true);
        } else if (v == backBtn || v == distBackBtn) {
            goBackOrFinish();
        } else if (v == closeBtn) {
            // Close ends the screen at once, whatever the page history holds.
            finish();
        }
    }
}
