/*
 * Runs HTTP requests over HttpURLConnection on a shared cached thread pool and reports each
 * outcome through a ResponseHandler. get folds parameters into the query string, post writes them
 * as the request body, and download streams a successful response into the handler's file. execute
 * is the single worker path. It configures the connection, writes any body, and reads status,
 * headers and body. It then hands them to sendResponseMessage, which picks success or failure; an
 * IOException is reported with status 0.
 */
package com.dorrafen.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 异步 http 客户端：请求在线程池中执行，结果交给 ResponseHandler 回调
 */
public class AsyncHttpClient {
    private static final int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Creates threads on demand and reuses idle ones, so concurrent requests are not capped.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private int timeout = DEFAULT_TIMEOUT;

    /**
     * 连接和读取超时（毫秒），小于 1 秒时用默认的 10 秒
     */
    public void setTimeout(int value) {
        // Read when each request starts. Example: 500 or 0 give 10000, and 15000 stays 15000.
        timeout = value < 1000 ? DEFAULT_TIMEOUT : value;
    }

    public void get(String url, RequestParams params, ResponseHandler responseHandler) {
        String query = params == null ? "" : params.getParamString();
        String fullUrl = query.length() == 0 ? url : url + (url.indexOf('?') == -1 ? "?" : "&") + query;
        sendRequest("GET", fullUrl, null, responseHandler);
    }

    public void post(String url, RequestParams params, ResponseHandler responseHandler) {
        // Null params are replaced by an empty set, so a POST always writes a body, empty and
        // form-encoded if nothing was put.
        sendRequest("POST", url, params == null ? new RequestParams() : params, responseHandler);
    }

    /**
     * 下载到 handler 的目标文件
     */
    public void download(String url, BaseFileHandler fileHandler) {
        sendRequest("GET", url, null, fileHandler);
    }

    protected void sendRequest(final String method, final String url, final RequestParams params,
                               final ResponseHandler handler) {
        // Returns immediately; the handler is invoked later, on the worker thread or on the
        // handler's own looper.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, handler);
            }
        });
    }

    private void execute(String method, String url, RequestParams params, ResponseHandler handler) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method);
            // Asks for an uncompressed body, so the bytes copied below are the body as sent.
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (params != null) {
                // Output must be enabled, fully written and closed before getResponseCode sends
                // the request and reads the reply.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", params.getContentType());
                OutputStream out = conn.getOutputStream();
                try {
                    params.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            Header[] headers = readHeaders(conn);
            // Statuses of 400 and up read the error stream, which may be null; lower statuses,
            // including 3xx, read the normal stream.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = null;
            // Only a 2xx response goes to the file, and body then stays null; other responses to a
            // file handler are buffered in memory like ordinary ones.
            if (handler instanceof BaseFileHandler && status >= 200 && status < 300) {
                File file = ((BaseFileHandler) handler).getTargetFile();
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } else if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                body = out.toByteArray();
            }
            handler.sendResponseMessage(status, headers, body, null);
        } catch (IOException e) {
            handler.sendResponseMessage(0, null, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Header[] readHeaders(HttpURLConnection conn) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            // The null key holds the status line, not a header.
            if (e.getKey() == null) {
                continue;
            }
            // Each value becomes its own Header, so a repeated name appears once per value.
            for (String value : e.getValue()) {
                headers.add(new BasicHeader(e.getKey(), value));
            }
        }
        return headers.toArray(new Header[headers.size()]);
    }

    /**
     * Closes the input when done or on failure, but leaves the output open for the caller to
     * close.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
