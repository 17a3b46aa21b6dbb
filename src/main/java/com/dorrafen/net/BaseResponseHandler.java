/*
 * Decodes response bytes with the handler's charset and forwards the text to the String callbacks
 * that subclasses implement.
 */
package com.dorrafen.net;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 以文本形式处理响应内容的回调
 */
public abstract class BaseResponseHandler extends ResponseHandler {

    public BaseResponseHandler() {
        this(DEFAULT_CHARSET);
    }

    /**
     * A null encoding is stored as is, and getCharset then reports UTF-8.
     */
    public BaseResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
    }

    /**
     * 按编码把响应字节转为文本，字节为空或编码不支持时返回 null
     */
    public static String getResponseString(byte[] bytes, String charset) {
        try {
            // Null bytes, as on a network error with status 0, give null rather than an empty
            // string. Example: the UTF-8 bytes of "ok" give "ok".
            return bytes == null ? null : new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
