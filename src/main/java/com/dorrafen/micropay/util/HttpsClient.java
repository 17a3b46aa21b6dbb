/*
 * Wraps one shared AsyncHttpClient in static get, post and download calls. Each call passes the
 * URL through getAbsoluteUrl and then hands the request and handler to the client.
 */
package com.dorrafen.micropay.util;

import com.dorrafen.net.AsyncHttpClient;
import com.dorrafen.net.FileDownloadHandler;
import com.dorrafen.net.JsonResponseHandler;
import com.dorrafen.net.RequestParams;
import com.dorrafen.net.ResponseHandler;

public class HttpsClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // Set once when the class loads, this timeout applies to every request made through this
        // class.
        client.setTimeout(30000);
    }

    public static void download(String url, FileDownloadHandler filehandler) {
        client.download(getAbsoluteUrl(url), filehandler); // 调用异步加载方法
    }

    public static void get(String url, RequestParams params,
                           ResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {

        // Returns the input unchanged, so callers must pass complete URLs.
        return relativeUrl;
    }

    public static void post(String url, RequestParams params,
                            ResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * Chosen at compile time when the handler is a JsonResponseHandler; otherwise the
     * ResponseHandler overload applies.
     */
    public static void post(String url, RequestParams params,
                            JsonResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

}
