/*
 * Downloads one image by URL and passes the bytes or the error to its handler with reqId
 * `REQ_DOWNLOAD_PIC`. Nothing is fetched until `run()` is called.
 */
package com.dorrafen.micropay.sdk.request;

import android.content.Context;
import android.widget.ImageView;

import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.net.DownloadListener;

/**
 * 下载图片，下载到的字节交给 handler；img 为要显示图片的控件。
 * 作为 Runnable 投递到界面线程后开始下载
 */
public class DownloadPicReq extends Request implements Runnable, DownloadListener {
    public static final int REQ_DOWNLOAD_PIC = 1;
    public final Context context;
    public final ImageView img;

    public DownloadPicReq(IResponseHandler handler, Context context, String url, ImageView img) {
        super(handler, REQ_DOWNLOAD_PIC, url);
        this.context = context;
        this.img = img;
    }

    @Override
    public void run() {
        SdkClient.download(getRequestUrl(), this);
    }

    @Override
    public void onDownloaded(String url, byte[] data) {
        // Success and failure go through the same `handleResponse`; the handler tells them apart
        // by whether data is a byte[] or a Throwable.
        handler.handleResponse(this, reqId, data);
    }

    @Override
    public void onDownloadFailed(String url, Throwable error) {
        handler.handleResponse(this, reqId, error);
    }
}
