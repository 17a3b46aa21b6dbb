/*
 * Adds a download overload that keeps the response in memory and reports it, together with its
 * url, to a DownloadListener.
 */
package com.dorrafen.net;

import org.apache.http.Header;

/**
 * SDK 使用的 http 客户端，下载结果以字节交给 DownloadListener
 */
public class HttpClient extends AsyncHttpClient {

    public void download(final String url, final DownloadListener listener) {
        // The adapter is created on the calling thread, so listener calls arrive on that thread's
        // looper when it has one.
        sendRequest("GET", url, null, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                listener.onDownloaded(url, responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onDownloadFailed(url, error);
            }
        });
    }
}
