/*
 * WebView that routes each link it is asked to follow. A link goes first through AppJsonRouter,
 * then to a product detail screen when LinkUtils finds a product id, then to a product list when
 * the URL contains "chan", and otherwise it loads in place. Titles from the chrome client are
 * cached per URL, so the page-finished callback can pass the page's title to the WebViewListener.
 * Each loadUrl call on this view syncs cookies for the URL through CookieHelper before loading.
 */
package com.dranerel.android.base.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranerel.framework.util.LinkUtils;
import com.dranerel.android.template.product.activity.ProductActivity;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.CookieHelper;
import com.dranerel.framework.bean.AppJson;

import java.util.HashMap;
import java.util.Map;
import com.dranerel.android.route.AppJsonRouter;

public class ApWebView extends WebView {
    /**
     * Optional: each callback checks it for null, so events are dropped while no listener is set.
     */
    public WebViewListener listener;

    /**
     * Keyed by view.getUrl() at the time the title arrives; entries are never removed.
     */
    private Map<String, String> urlTitles = new HashMap<String, String>();

    private Context context;

    public ApWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // setBackground exists from API 16, so older devices use the deprecated setter instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(null);
        } else {
            //noinspection deprecation
            setBackgroundDrawable(null);
        }
        initWebView();
    }

    public ApWebView(Context context) {
        // Chains to the three-argument constructor, so initWebView runs on every construction
        // path.
        this(context, null);
    }

    public ApWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initWebView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("-------->>>>>>url:" + url);
                // When openUrl returns true the router has handled the link, and nothing else
                // happens here.
                if (!AppJsonRouter.openUrl(context, url)) {

                    String pId = LinkUtils.parseProductId(url);
                    if(!TextUtils.isEmpty(pId)){
                        Intent intent = new Intent(context.getApplicationContext(), ProductDetailActivity.class);
                        intent.putExtra("EXTRA_ITEM_CODE", pId);
                        context.startActivity(intent);
                    } else{
                        if(url.contains("chan")){
                            // Takes the text after "chan" up to any path, query or fragment, e.g.
                            // ".../chan42?ptag=x" gives "42".
                            String actid = url.substring(url.lastIndexOf("chan") + "chan".length()).split("[/?#]")[0];
                            Intent intent = new Intent(context.getApplicationContext(), ProductActivity.class);
                            intent.putExtra("EXTRA_ACT_ID", actid);
                            context.startActivity(intent);
                        }else{
                            // view is this ApWebView, so this call goes through the loadUrl
                            // override and syncs cookies for the new URL.
                            view.loadUrl(url);
                        }
                    }

                }
                // Returning true means the WebView never follows a link by itself; each URL goes
                // through the branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("------>>>onPageFinished:" + url);

                // listener.onPageFinished is called only if onReceivedTitle already stored a non-empty title
                // under this exact URL.
                if (ApWebView.this.listener != null) {
                    Logger.d("------>>>onPageFinished:" + urlTitles.get(url));
                    String title = urlTitles.get(url);
                    if (!TextUtils.isEmpty(title)) {
                        ApWebView.this.listener.onPageFinished(view, url, title, LinkUtils.parseAppJson(url));
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (ApWebView.this.listener != null) {
                    ApWebView.this.listener.onPageStarted(view, url, favicon);
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                Logger.d(view.getUrl());
                if (!TextUtils.isEmpty(title)) {
                    Logger.d("------>>>onReceivedTitle:" + view.getUrl());
                    urlTitles.put(view.getUrl(), title);
                }
                if (ApWebView.this.listener != null) {
                    // Forwarded for every title, empty ones included, together with the AppJson
                    // parsed from the current URL.
                    ApWebView.this.listener.onReceivedTitle(view, view.getUrl(), title, LinkUtils.parseAppJson(view.getUrl()));
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (ApWebView.this.listener != null) {
                    ApWebView.this.listener.onProgress(view, newProgress);
                }
            }
        });

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true); // need JavaScript
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 隐藏缩放按钮
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
            settings.setDisplayZoomControls(false);
    }

    @Override
    public void loadUrl(String url) {
        Logger.d("-------->>>>>>loadUrl:" + url);
        // Cookies are synced before super.loadUrl so that the request is made after they are in
        // place.
        CookieHelper.syncWebCookies(context, null, url);
        super.loadUrl(url);
    }

    public void setTitles(String url, String title) {

    }

    public void setOnWebViewClientListener(WebViewListener view) {
        this.listener = view;
    }

    /**
     * No-op listener for callers that want to override only some of the callbacks.
     */
    public static class EmptyWebViewListener implements WebViewListener {

        @Override
        public void onPageFinished(WebView view, String url, String title, AppJson appJson) {

        }

        @Override
        public void onProgress(WebView view, int newProgress) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedTitle(WebView view, String url, String title, AppJson appJson) {

        }
    }

    /**
     * onPageFinished and onReceivedTitle also receive the AppJson that LinkUtils parses from the
     * page URL.
     */
    public interface WebViewListener {

        public void onPageFinished(WebView view, String url, String title, AppJson appJson);

        public void onProgress(WebView view, int newProgress);

        public void onPageStarted(WebView view, String url, Bitmap favicon);

        public void onReceivedTitle(WebView view, String url, String title, AppJson appJson);
    }
}
