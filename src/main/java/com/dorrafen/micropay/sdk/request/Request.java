/*
 * Base for SDK requests. It fixes at construction the handler that receives results, the id passed
 * back with them and the URL; none of these can change later.
 */
package com.dorrafen.micropay.sdk.request;

/**
 * SDK 内部请求：请求地址和编号，结果交给 IResponseHandler
 */
public abstract class Request {
    protected final IResponseHandler handler;
    protected final int reqId;
    private final String requestUrl;

    protected Request(IResponseHandler handler, int reqId, String requestUrl) {
        this.handler = handler;
        this.reqId = reqId;
        this.requestUrl = requestUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
