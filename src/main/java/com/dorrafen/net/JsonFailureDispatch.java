/*
 * Runs the failure callback that matches the type of the parsed body.
 */
package com.dorrafen.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理请求失败时候的回调分发
 */
final class JsonFailureDispatch implements Runnable {
    private FailureTask task;
    private Object obj = null;

    JsonFailureDispatch(FailureTask task, Object obj) {
        this.task = task;
        this.obj = obj;
    }

    @Override
    public final void run() {
        // JSONObject and JSONArray go to their own onFailure overloads. A String goes to the
        // overload taking the string before the throwable, and other non-null types are reported
        // as a JSONException naming their class, with a null JSONObject.
        if (obj instanceof JSONObject) {
            task.handler.onFailure(task.statusCode, task.headers, task.error, (JSONObject) obj);
        } else if (obj instanceof JSONArray) {
            task.handler.onFailure(task.statusCode, task.headers, task.error, (JSONArray) obj);
        } else if (obj instanceof String) {
            task.handler.onFailure(task.statusCode, task.headers, (String) obj, task.error);
        } else {
            // result is of an unexpected type
            task.handler.onFailure(task.statusCode, task.headers,
                    new JSONException("Unexpected response type " + obj.getClass().getName()), (JSONObject) null);
        }
    }
}
