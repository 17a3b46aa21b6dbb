/*
 * Shows images on a Fresco SimpleDraweeView. loadImage(String) parses a non-empty string into a
 * Uri for setImageURI, while a null or empty string passes a null Uri so only the placeholder
 * shows. Every other String or Uri loader forwards to one of the two loadImage overloads;
 * loadAvatar also sets circular rounding first. Placeholder setters all go through setPlaceholder,
 * and the no-argument variants use DEFAULT_PLACEHOLDER. A null view is ignored by every path.
 */
package com.dranerel.framework.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dranerel.framework.R;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用Fresco在SimpleDraweeView上显示网络、本地或资源图片（res:///id）。
 * 地址为空时只显示占位图。
 */
public class ImageLoader {
    /** 默认占位图 */
    public static final int DEFAULT_PLACEHOLDER = R.mipmap.logo_placeholder;

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // The cast selects the Uri overload, because a bare null would be ambiguous between
            // setImageURI(Uri) and setImageURI(String).
            view.setImageURI((Uri) null);
        } else {
            view.setImageURI(Uri.parse(url));
        }
    }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        if (view != null) {
            view.setImageURI(uri);
        }
    }

    public static void displayImage(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void displayImage(SimpleDraweeView view, Uri uri) {
        loadImage(view, uri);
    }

    public static void display(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void display(SimpleDraweeView view, Uri uri) {
        loadImage(view, uri);
    }

    public static void load(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void load(SimpleDraweeView view, Uri uri) {
        loadImage(view, uri);
    }

    public static void showImage(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void loadUrl(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void displayUrl(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void loadImageUrl(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void loadUri(SimpleDraweeView view, Uri uri) {
        loadImage(view, uri);
    }

    public static void displayUri(SimpleDraweeView view, Uri uri) {
        loadImage(view, uri);
    }

    public static void loadImageUri(SimpleDraweeView view, Uri uri) {
        loadImage(view, uri);
    }

    public static void loadLogo(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void displayLogo(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void loadProductImage(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void loadContentImage(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void loadThumbnail(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    /**
     * 头像：圆形显示
     */
    public static void loadAvatar(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        // The rounding is stored on the view's hierarchy and stays for later loads, so an avatar
        // view reused for another image remains circular.
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        loadImage(view, url);
    }

    /**
     * 设置占位图（加载中、地址为空时显示）
     */
    public static void setPlaceholder(SimpleDraweeView view, int resId) {
        if (view != null) {
            // The placeholder lives in the view's hierarchy and shows while loading and whenever
            // the Uri is null, until another call replaces it.
            view.getHierarchy().setPlaceholderImage(resId);
        }
    }

    public static void setDefaultImage(SimpleDraweeView view, int resId) {
        setPlaceholder(view, resId);
    }

    public static void loadImageResource(SimpleDraweeView view, int resId) {
        // The resource is set only as the placeholder, not loaded as the image Uri.
        setPlaceholder(view, resId);
    }

    /**
     * 使用默认占位图
     */
    public static void setDefaultPlaceholder(SimpleDraweeView view) {
        setPlaceholder(view, DEFAULT_PLACEHOLDER);
    }

    public static void showImage(SimpleDraweeView view) {
        // Takes no URL; it only applies the default placeholder.
        setDefaultPlaceholder(view);
    }

    public static void configure(SimpleDraweeView view) {
        setDefaultPlaceholder(view);
    }

    public static void applyStyle(SimpleDraweeView view) {
        setDefaultPlaceholder(view);
    }

    public static void setupDrawee(SimpleDraweeView view) {
        setDefaultPlaceholder(view);
    }
}
