/*
 * Collects text and file parameters in insertion order and serializes them for AsyncHttpClient.
 * With no files, the content type is form-urlencoded and the body is getParamString's text. Once
 * any file is added, both switch to multipart with the fixed boundary. getParamString also builds
 * GET query strings, where files are left out.
 */
package com.dorrafen.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：只有文本参数时以表单编码发送，含文件时以 multipart 发送
 */
public class RequestParams {
    /**
     * Shared by the Content-Type header and every delimiter written in writeTo; the two must
     * match.
     */
    private static final String BOUNDARY = "----DorrafenFormBoundary7MA4YWxkTrZu0gW";
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        // Null keys or values are dropped silently. Putting an existing key replaces its value but
        // keeps its original position.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Existence is checked at put time; the exception message is the file path, or the key
        // when the file is null.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? key : file.getPath());
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    /**
     * 表单编码的文本参数，如 a=1&amp;b=2
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are UTF-8 percent-encoded, with spaces as plus. Example: key "a
                // b" with value "1&2" gives "a+b=1%262".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    String getContentType() {
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    void writeTo(OutputStream out) throws IOException {
        // Without files, the body equals the query string, e.g. "a=1&b=2".
        if (fileParams.isEmpty()) {
            out.write(getParamString().getBytes("UTF-8"));
            return;
        }
        // All text parts are written before all file parts, whatever order they were put in.
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            out.write(e.getValue().getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // copy closes the file stream once its content is written.
            AsyncHttpClient.copy(new FileInputStream(e.getValue()), out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter carries two extra dashes after the boundary.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
