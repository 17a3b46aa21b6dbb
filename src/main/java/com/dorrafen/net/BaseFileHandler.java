/*
 * Turns the byte-based callbacks into file-based ones. The final overrides drop the response bytes
 * and pass the target file instead, so subclasses implement only the File variants.
 */
package com.dorrafen.net;

import java.io.File;

import org.apache.http.Header;

/**
 * 把响应内容写入文件的回调，写入由 AsyncHttpClient.download 完成
 */
public abstract class BaseFileHandler extends ResponseHandler {
    /**
     * Target of the download. The no-argument constructor leaves it null, so a subclass must set
     * it before the request runs.
     */
    protected File file;

    public BaseFileHandler() {
        super();
    }

    public BaseFileHandler(File file) {
        super();
        this.file = file;
    }

    public File getTargetFile() {
        return file;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, file);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, file);
    }
}
