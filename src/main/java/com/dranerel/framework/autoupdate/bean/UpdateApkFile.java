/*
 * Event that carries the downloaded APK file and is posted after a download finishes.
 */
package com.dranerel.framework.autoupdate.bean;

import java.io.File;

public class UpdateApkFile {
    public File apkFile;

    public UpdateApkFile(File apkFile) {
        this.apkFile = apkFile;
    }
}
