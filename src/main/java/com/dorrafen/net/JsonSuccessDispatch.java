/*
 * Routes a successfully received body to a callback chosen by the parsed value's type.
 */
package com.dorrafen.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回成功时候的回调派发
 */
final class JsonSuccessDispatch implements Runnable {
    private SuccessTask task;
    private Object obj = null;

    JsonSuccessDispatch(SuccessTask task, Object obj) {
        this.task = task;
        this.obj = obj;
    }

    @Override
    public final void run() {
        // JSONObject and JSONArray reach the matching onSuccess overloads; anything else is
        // reported through onFailure despite the success status.
        if (obj instanceof JSONObject) {
            task.handler.onSuccess(task.statusCode, task.headers, (JSONObject) obj);
        } else if (obj instanceof JSONArray) {
            task.handler.onSuccess(task.statusCode, task.headers, (JSONArray) obj);
        } else if (obj instanceof String) {
            // result is a string that could not be parsed as JSON
            task.handler.onFailure(task.statusCode, task.headers, (String) obj,
                    new JSONException("Response cannot be parsed as JSON data"));
        } else {
            // result is of an unexpected type
            task.handler.onFailure(task.statusCode, task.headers,
                    new JSONException("Unexpected response type " + (obj == null ? "null" : obj.getClass().getName())), (JSONObject) null);
        }
    }
}
