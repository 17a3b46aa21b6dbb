/*
 * Posted by FailureTask when parsing an error body throws.
 */
package com.dorrafen.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据返回值失败时候的回调
 */
final class ParseErrorFailureDispatch implements Runnable {
    private FailureTask task;
    private JSONException ex = null;

    ParseErrorFailureDispatch(FailureTask task, JSONException ex) {
        this.task = task;
        this.ex = ex;
    }

    @Override
    public final void run() {
        // The parse JSONException is passed instead of task.error, so the request's original error
        // is not reported in this path.
        task.handler.onFailure(task.statusCode, task.headers, ex, (JSONObject) null);
    }
}
