/*
 * Parses a failed response's body through handler.parseResponse, then uses handler.postRunnable to
 * post either a JsonFailureDispatch carrying the parsed value or a ParseErrorFailureDispatch
 * carrying the JSONException. JsonResponseHandler runs it on a new thread, or inline in
 * synchronous mode, and creates it only with a non-null body.
 */
package com.dorrafen.net;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 返回失败时解析响应内容并投递回调
 */
final class FailureTask implements Runnable {
    /**
     * Package-private so the dispatch classes can read status, headers and error when they invoke
     * the callbacks.
     */
    final JsonResponseHandler handler;
    final int statusCode;
    final Header[] headers;
    final Throwable error;
    private byte[] body = null;

    FailureTask(JsonResponseHandler handler, byte[] body, int statusCode, Header[] headers, Throwable error) {
        this.handler = handler;
        this.body = body;
        this.statusCode = statusCode;
        this.headers = headers;
        this.error = error;
    }

    @Override
    public final void run() {
        try {
            Object jsonResponse = handler.parseResponse(body);
            handler.postRunnable(new JsonFailureDispatch(this, jsonResponse));
        } catch (JSONException ex) {
            handler.postRunnable(new ParseErrorFailureDispatch(this, ex));
        }
    }
}
