/*
 * Receives either the downloaded bytes or the failure for a requested url.
 */
package com.dorrafen.net;

/**
 * 下载结果回调，数据在内存中交回
 */
public interface DownloadListener {
    void onDownloaded(String url, byte[] data);

    void onDownloadFailed(String url, Throwable error);
}
