package com.dorrafen.net;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 
 * 支持断点续传
 */
public abstract class ResumableFileHandler extends BaseFileHandler {
    private long resumeOffset = 0;

    /**
     * 设置Range请求头，从已有文件的长度处继续下载
     * 
     * @param req
     *            Request object
     */
    public final void addRangeHeader(HttpUriRequest req) {
        if (file.exists() && file.canWrite()) {
            // the file already exists and can be written to, so resume from its length
            resumeOffset = file.length();
        }
        if (resumeOffset > 0) {
            req.setHeader("Range", "bytes=" + resumeOffset + "-");
        }
    }

}
