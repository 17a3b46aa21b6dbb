/*
 * Base for request callbacks; it captures the creating thread's looper and delivers results there.
 * The worker thread calls sendResponseMessage, which posts a task that chooses onSuccess or
 * onFailure. Without a looper, that task runs inline on the worker. The charset is kept here for
 * subclasses that decode text.
 */
package com.dorrafen.net;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * 请求结果回调的基类：结果在创建本对象的线程（有 Looper 时）上回调，
 * 没有 Looper 时（同步模式）在请求线程上直接回调
 */
public abstract class ResponseHandler {
    public static final String DEFAULT_CHARSET = "UTF-8";

    private String responseCharset = DEFAULT_CHARSET;
    /**
     * Null when constructed on a thread without a looper, such as a pool thread; that is what
     * synchronous mode means here.
     */
    private final Handler handler;

    public ResponseHandler() {
        Looper looper = Looper.myLooper();
        handler = looper != null ? new Handler(looper) : null;
    }

    public String getCharset() {
        // A null set through setCharset falls back to UTF-8 here.
        return responseCharset == null ? DEFAULT_CHARSET : responseCharset;
    }

    public void setCharset(String charset) {
        this.responseCharset = charset;
    }

    public boolean getUseSynchronousMode() {
        return handler == null;
    }

    /**
     * 在回调线程上执行
     */
    protected void postRunnable(Runnable runnable) {
        if (handler == null) {
            // Runs inline on the caller, which is the request worker thread.
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * 请求成功（2xx）
     */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * 请求失败：非 2xx 响应或网络异常（此时 statusCode 为 0）
     */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /**
     * 由请求线程调用，把响应交给回调线程
     */
    void sendResponseMessage(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Example: status 404 with no error calls onFailure with an IOException "HTTP
                // 404". An IOException from the request arrives with status 0 and that exception.
                if (error == null && statusCode >= 200 && statusCode < 300) {
                    onSuccess(statusCode, headers, body);
                } else {
                    onFailure(statusCode, headers, body, error != null ? error
                            : new java.io.IOException("HTTP " + statusCode));
                }
            }
        });
    }
}
