/*
 * File handler that takes its target file at construction; the callbacks stay abstract.
 */
package com.dorrafen.net;

import java.io.File;

/**
 * 文件下载回调（每次下载覆盖目标文件）
 */
public abstract class FileDownloadHandler extends BaseFileHandler {

    public FileDownloadHandler(File file) {
        super(file);
    }
}
