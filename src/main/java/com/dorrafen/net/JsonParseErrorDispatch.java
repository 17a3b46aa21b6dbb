/*
 * Posted by SuccessTask when parsing a successful response throws.
 */
package com.dorrafen.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json失败时候的回调派发
 */
final class JsonParseErrorDispatch implements Runnable {
    private SuccessTask task;
    private JSONException ex = null;

    JsonParseErrorDispatch(SuccessTask task, JSONException ex) {
        this.task = task;
        this.ex = ex;
    }

    @Override
    public final void run() {
        // The JSONException stands in as the throwable and the JSON body is null; the original
        // status and headers are kept.
        task.handler.onFailure(task.statusCode, task.headers, ex, (JSONObject) null);
    }
}
