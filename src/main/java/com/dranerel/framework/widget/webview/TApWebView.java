/*
 * WebView subclass that configures itself on construction and relays page, progress, title,
 * scroll, resource, download and script image events to one OnWebViewListener. Link navigation is
 * always intercepted, so clicked URLs are handed to the listener with a parsed AppJson and never
 * loaded by the view itself. Titles from the chrome client are cached per URL in titles and looked
 * up again when that page finishes. Loads go through the loadUrl override, which syncs cookies
 * first, and callJavascript builds javascript: URLs from its arguments.
 */
package com.dranerel.framework.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.util.CookieHelper;
import com.dranerel.framework.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The lint warning concerns addJavascriptInterface in init; the object exposed there is
 * ImageBridge, reachable from page script as getImage.
 */
@SuppressLint("JavascriptInterface")
public class TApWebView extends WebView {

    private Context context;

    public TApWebView(Context context) {
        this(context, null);
    }

    public TApWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; the background is cleared with whichever API the running
     * SDK offers, and only then does init install the clients and settings.
     */
    public TApWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setBackground(null);
        } else {
            this.setBackgroundDrawable(null);
        }
        init();
    }

    /**
     * Written by onReceivedTitle under the view's current URL and read by onPageFinished under its
     * url argument; entries are never removed.
     */
    private Map<String, String> titles = new HashMap<String, String>();//存储url对应的标题

    public void setTitles(String url, String title) {
    }

    /**
     * Every relayed event checks this for null, so events before a listener is set are dropped,
     * though downloads are still opened in a browser.
     */
    public OnWebViewListener listener;//TApWebView-->Outer

    //是否加载图片
    public boolean imageLoaded = false;

    public void setOnWebViewClientListener(OnWebViewListener clientListener) {
        listener = clientListener;
    }

    public void setDist(boolean dist) {
        this.dist = dist;
    }

    /**
     * Called once from the three-argument constructor; the view takes focus, then gets its
     * WebViewClient, WebChromeClient, settings, the getImage bridge and a download handler.
     */
    @JavascriptInterface
    public void init() {
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();

        this.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("mess", "baseUrl:" + url);
                AppJson json = AppJsonParser.parse(url);
                if (listener != null) {
                    listener.shouldOverrideUrlLoading(view, url, json);
                }
                // Returning true stops WebView from navigating to url; loading is left to the
                // listener, whose own return value is ignored here.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("------>>>onPageFinished:" + url);
                if (listener != null) {
                    Logger.d("------>>>onPageFinished:" + titles.get(url));
                    // Null unless onReceivedTitle cached a non-empty title under exactly this url
                    // string.
                    String title = titles.get(url);
                    listener.onPageFinished(view, url, title, AppJsonParser.parse(url));
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                String urlStr = url.toLowerCase();
                // The lowercase copy makes the match case-insensitive, so ".JPG" counts, but other
                // image types such as .gif or .jpeg are never reported.
                if ((urlStr.endsWith(".jpg") || urlStr.endsWith(".png"))) {
                    // imageLoaded becomes true on the first .jpg or .png seen while a listener is
                    // set, and nothing in this class resets it, so the listener hears of one image
                    // per view unless callers clear the public flag.
                    if (listener != null && !imageLoaded) {
                        imageLoaded = true;
                        listener.onLoadResource(view, url);
                    }
                }
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.d(view.getUrl());
                // Empty titles are not cached but are still forwarded to the listener below.
                if (!TextUtils.isEmpty(title)) {
                    Logger.d("------>>>onReceivedTitle:" + view.getUrl());
                    titles.put(view.getUrl(), title);
                }
                if (listener != null) {
                    listener.onReceivedTitle(view, view.getUrl(), title, AppJsonParser.parse(view.getUrl()));
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.d("mess", "progress:" + newProgress);
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }
        });

        //webSettings
        WebSettings webSettings = this.getSettings();
        // JavaScript must be on for callJavascript, reloadApp and the getImage bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);//缩放
        webSettings.setBuiltInZoomControls(true);//内置控制器
        // A wide viewport with overview mode zooms the page out so its layout width fits the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources instead of blocking all mixed
            // content; this setting exists only from Lollipop.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pinch zoom stays enabled through the built-in controls, but the on-screen zoom buttons
        // are hidden; the call exists only from Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        addJavascriptInterface(new ImageBridge(), "getImage");

        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Logger.d("---------------------------->>>>down:" + url + "," + contentDisposition + "," + mimetype);
                if (listener != null) {
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }

                // After the listener has been told, http and https downloads are also handed to
                // any app that can view the URL; any other scheme stops here.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Every load through this override, including the javascript: URLs built by callJavascript,
     * syncs cookies for url first.
     */
    @Override
    public void loadUrl(String url) {
        Logger.d("-------->>>>>>loadUrl:" + url);
        //同步Cookie
        CookieHelper.syncTerminalCookies(context, url);
        super.loadUrl(url);
    }

    public boolean dist = false;

    private boolean disallowIntercept = false;

    /**
     * When set, touches handled by this view keep enclosing scrolling containers from taking over
     * the gesture.
     */
    public void setDisallowIntercept(boolean disallow) {
        disallowIntercept = disallow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disallowIntercept) {
            // Asked on every event because a parent resets this flag at the start of each new
            // gesture.
            this.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Forwards the new and old horizontal and vertical scroll offsets after WebView has
        // handled the scroll.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }

    }

    /**
     * Callback set for TApWebView; onShareImage arrives from page script through ImageBridge
     * rather than from a WebView client.
     */
    public static interface OnWebViewListener {

        /**
         * The boolean result is not read by TApWebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url, AppJson json);

        public void onLoadResource(WebView view, String url);

        public void onPageStarted(WebView view, String url, Bitmap favicon);

        public void onProgressChanged(WebView view, int newProgress);

        public void onPageFinished(WebView view, String url, String title, AppJson json);

        public void onScrollChanged(int l, int t, int oldl, int oldt);

        public void onShareImage(WebView webView, String imgUrl);

        public void onReceivedTitle(WebView view, String url, String title, AppJson appJson);

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                     long contentLength);

    }

    /**
     * No-op base to subclass when only some callbacks are needed; its false from
     * shouldOverrideUrlLoading has no effect because TApWebView always returns true itself.
     */
    public static class EmptyWebViewListener implements OnWebViewListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, AppJson appJson) {
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onPageFinished(WebView view, String url, String title, AppJson json) {
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
        }

        @Override
        public void onShareImage(WebView webView, String imgUrl) {
        }

        @Override
        public void onReceivedTitle(WebView view, String url, String title, AppJson appJson) {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                     long contentLength) {
        }
    }

    public void reloadApp() {
        // Calls super.loadUrl directly, so unlike the override this skips the cookie sync.
        super.loadUrl("javascript:onAppReload()");
    }

    /**
     * 回调js方法
     */
    public void callJavascript(String functionName, String... results) {
        // Builds javascript:name(a,b,...) and loads it, e.g. callJavascript("cb", "it's", "[1]")
        // loads javascript:cb('it\'s',[1]); with no results it loads javascript:cb(). A null
        // argument throws NullPointerException at startsWith.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:").append(functionName).append("(");
        // Counts arguments only so that a comma goes before every argument except the first.
        int i = 0;
        for (String string : results) {
            if (i != 0) {
                sb.append(",");
            }
            // Only the first character is checked, so a plain string such as "[note]" is also
            // inserted unquoted.
            if (string.startsWith("{") || string.startsWith("[")) {//json格式字符串
                sb.append(string);
            } else {
                // Backslashes are escaped first; doing them after the quote step would double the
                // backslashes just added before quotes.
                sb.append("'").append(string.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")).append("'");
            }
            i++;
        }
        sb.append(")");
        this.loadUrl(sb.toString());
    }

    class ImageBridge {
        /**
         * Page script calls this on a WebView background thread, not the UI thread, so
         * onShareImage must post any view work itself.
         */
        @JavascriptInterface
        public void onGetImage(String shareImage) {
            Logger.log("shareImage:" + shareImage);
            if (listener != null) {
                listener.onShareImage(TApWebView.this, shareImage);
            }
        }

        /**
         * Overloads rather than overrides Object.toString, and returns a new String with its
         * argument's contents to the page.
         */
        @JavascriptInterface
        public String toString(String paramStr) {
            Logger.log("shareImage:toString:" + new String(paramStr));
            return new String(paramStr);
        }
    }
}
