/*
 * Sends a parameter map off on a worker thread (g) and turns whatever string comes back into JSON
 * carrying a status field, which it passes to a callback. The parameters and the callback sit in
 * fields b and c, which are set before the thread starts; a later call overwrites both.
 */
package com.baidu.b.a;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class f {
    HashMap<String, String> b = null;
    private a<String> c = null;
    Context a;

    protected f(Context context) {
        this.a = context;

    }

    /**
     * Copied so that later edits to the caller's map do not reach the worker.
     */
    private HashMap<String, String> a(HashMap<String, String> requestparams) {
        HashMap<String, String> params = new HashMap<>();
        for (Object key : requestparams.keySet()) {
            String keyStr = key.toString();
            params.put(keyStr, requestparams.get(keyStr));
        }
        return params;
    }

    static void access$5600(f request, String response) {
        request.a(response);
    }

    /**
     * Null becomes an empty string, which fails to parse, so null, unparseable text and JSON
     * without status all get status -1; for example "oops" becomes {"status":-1}. The callback
     * runs on the worker thread.
     */
    private void a(final String response) {
        JSONObject json = null;
        try {
            String res = response == null ? "" : response;
            json = new JSONObject(res);
            if (!json.has("status")) {
                json.put("status", -1);
            }
        } catch (JSONException e) {
            json = new JSONObject();
            try {
                json.put("status", -1);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (c != null) {
            String jsonStr = json != null ? json.toString() : new JSONObject().toString();
            c.a(jsonStr);
        }
    }


    /**
     * post请求数据
     *
     * @param params   post请求参数.
     * @param callback 请求结果回调.
     */
    protected void a(HashMap<String, String> params, a<String> callback) {

        this.b = a(params);
        this.c = callback;

        new Thread(new g(this)).start();
    }

    interface a<Result> {
        void a(Result response);
    }

}
