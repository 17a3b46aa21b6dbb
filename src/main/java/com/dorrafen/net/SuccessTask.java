/*
 * Parses a successful response body through handler.parseResponse, then uses handler.postRunnable
 * to post a JsonSuccessDispatch with the parsed value or a JsonParseErrorDispatch with the
 * JSONException. JsonResponseHandler runs it on a new thread, or inline in synchronous mode.
 */
package com.dorrafen.net;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *
 * 解析返回成功的响应内容并投递回调
 */
final class SuccessTask implements Runnable {
    final JsonResponseHandler handler;
    final int statusCode;
    final Header[] headers;
    private byte[] body = null;

    SuccessTask(JsonResponseHandler handler, byte[] body, int statusCode, Header[] headers) {
        this.handler = handler;
        this.body = body;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public final void run() {
        try {
            // Parsing happens on whichever thread runs this task; only the callback is handed to
            // postRunnable.
            Object jsonResponse = handler.parseResponse(body);
            handler.postRunnable(new JsonSuccessDispatch(this, jsonResponse));
        } catch (JSONException ex) {
            handler.postRunnable(new JsonParseErrorDispatch(this, ex));
        }
    }
}
