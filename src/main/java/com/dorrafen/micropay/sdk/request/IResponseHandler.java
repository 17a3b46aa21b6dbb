package com.dorrafen.micropay.sdk.request;

/**
 * Request 的结果回调，data 为下载的字节（byte[]）或出错时的 Throwable
 */
public interface IResponseHandler {
    void handleResponse(Request request, int reqId, Object data);
}
