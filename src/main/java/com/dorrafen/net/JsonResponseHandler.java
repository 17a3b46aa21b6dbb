package com.dorrafen.net;

import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 处理json请求的返回
 */
public class JsonResponseHandler extends BaseResponseHandler {

    private static final String LOG_TAG = "JsonHttpResponseHandler";

    /**
     * Constructs new JsonResponseHandler with default UTF-8 encoding
     */
    public JsonResponseHandler() {
        super("UTF-8");
    }

    /**
     * Constructs new JsonResponseHandler with given JSON encoding
     *
     * @param encoding String encoding to be used when parsing JSON
     */
    public JsonResponseHandler(String encoding) {
        super(encoding);
    }

    /**
     * Fired when a request returns successfully and contains a json object at the base of the
     * response string. Override to handle in your own code
     *
     * @param statusCode
     *            the status code of the response
     * @param headers
     *            the headers of the HTTP response
     * @param response
     *            the parsed json object found in the server response (if any)
     */
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    /**
     * Fired when a request returns successfully and contains a json array at the base of the
     * response string. Override to handle in your own code
     *
     * @param statusCode
     *            the status code of the response
     * @param headers
     *            the headers of the HTTP response
     * @param response
     *            the parsed json array found in the server response (if any)
     */
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
    }

    /**
     * Fired when a request returns successfully; parses the response body and dispatches
     * the matching onSuccess callback
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        if (statusCode != HttpStatus.SC_NO_CONTENT) {
            Runnable parser = new SuccessTask(this, responseBytes, statusCode, headers);
            if (getUseSynchronousMode() == false) {
                new Thread(parser).start();
            } else {
                // In synchronous mode everything should be run on one thread
                parser.run();
            }
        } else {
            onSuccess(statusCode, headers, new JSONObject());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    /**
     * Fired when a request fails; parses the response body and dispatches the matching
     * onFailure callback
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        if (responseBytes != null) {
            Runnable parser = new FailureTask(this, responseBytes, statusCode, headers, throwable);
            if (getUseSynchronousMode() == false) {
                new Thread(parser).start();
            } else {
                // In synchronous mode everything should be run on one thread
                parser.run();
            }
        } else {
            Log.v(LOG_TAG, "response body is null, calling onFailure(Throwable, JSONObject)");
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    }

    /**
     * Returns Object of type {@link JSONObject} or {@link JSONArray}, depending
     * whether the response is JSON Object or JSON Array
     * 
     * @param responseBody
     *            response bytes to be assembled in String and parsed as JSON
     * 
     * @return Object parsed JSONObject or JSONArray, String if invalid response
     * @throws org.json.JSONException
     *             thrown when received data couldn't be parsed as JSON
     */
    protected Object parseResponse(byte[] responseBody) throws JSONException {
        Object result = null;
        if (responseBody != null) {
            String jsonString = getResponseString(responseBody, getCharset());
            if (jsonString != null) {
                jsonString = jsonString.trim();
                if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
                    result = new JSONTokener(jsonString).nextValue();
                }
                if (result == null) {
                    result = jsonString;
                }
            }
        }
        return result;
    }
}
