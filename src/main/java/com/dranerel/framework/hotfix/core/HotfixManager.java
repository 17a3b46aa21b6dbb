/*
 * Drives hot patching through a shared PatchManager. applyPatches loads stored patches and, on
 * Android 5.0 and later, applies a patch file that installPatch queued in preferences.
 * startDownload checks saved patch info to decide whether a new patch is needed, then starts the
 * download service with the patch's URL and md5. The patchBean field carries the chosen patch from
 * startDownload to installPatch. The static patchManager must be created by applyPatches before
 * installPatch runs on older releases.
 */
package com.dranerel.framework.hotfix.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.euler.andfix.patch.PatchManager;
import com.dranerel.framework.bean.PatchBean;
import com.dranerel.framework.hotfix.bean.BeanAppPatch;
import com.dranerel.framework.hotfix.service.PatchDownloadIntentService;
import com.dranerel.framework.util.AppInfo;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;

import java.io.File;
import java.io.IOException;

public class HotfixManager {

    private static HotfixManager instance;
    private Context context;
    public static PatchManager patchManager;
    private PatchBean patchBean;

    /**
     * Each call swaps in the application context of the given context, so the most recent caller's
     * context is the one used.
     */
    public static synchronized HotfixManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotfixManager();
        }
        instance.setContext(context);
        return instance;
    }

    public void applyPatches() {
        patchManager = new PatchManager(context);
        patchManager.init(AppInfo.getVersionName(context));
        patchManager.loadPatch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 安卓5.0及以上
            // On newer releases installPatch only saves the path, so the patch takes effect here
            // on a later start. The file is deleted and the path cleared only after addPatch
            // returns without an IOException, so a failure leaves the patch queued for the next
            // start.
            String patchPath = AppPrefs.getPatchPath();
            if (!TextUtils.isEmpty(patchPath)) {
                try {
                    patchManager.addPatch(patchPath);
                    File file = new File(patchPath);
                    if (file.exists()) file.delete();
                    AppPrefs.setPatchPath(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startDownload(PatchBean patchBean) {
        this.patchBean = patchBean;
        if (this.patchBean.obj != null && this.needsUpdate()) {
            Intent intent = new Intent(context, PatchDownloadIntentService.class);
            intent.putExtra("url", patchBean.obj.linkurl);
            intent.putExtra("md5", patchBean.obj.md5);
            context.startService(intent);
            Logger.d("start download service");
        }
    }

    public void startDownload(BeanAppPatch bean) {
        this.patchBean = bean.getPatchBean();
        if (this.patchBean == null)
            return;
        if (this.needsUpdate()) {
            Intent intent = new Intent(context, PatchDownloadIntentService.class);
            intent.putExtra("url", patchBean.obj.linkurl);
            intent.putExtra("md5", patchBean.obj.md5);
            context.startService(intent);
            Logger.d("start download service");
        }
    }

    /**
     * A download is needed only when the new patch has a link URL and either no earlier patch info
     * parses from preferences or the stored md5 differs. For example, a stored md5 equal to the
     * new one returns false.
     */
    private boolean needsUpdate() {
        String patchInfoString = AppPrefs.getPatchInfo();
        PatchBean oldPatchBean = JSON.parseObject(patchInfoString, PatchBean.class);

        if (!TextUtils.isEmpty(patchBean.obj.linkurl)) {
            if (oldPatchBean == null) {
                return true;
            } else if (oldPatchBean.obj.md5.equals(patchBean.obj.md5)) {//修复包md5一样，则认为已经安装过
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Patch info is saved only if startDownload set patchBean first. Below Android 5.0 the patch
     * is added at once; the info is saved and the file deleted only after addPatch succeeds.
     */
    public void installPatch(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 安卓5.0及以上
            if (this.patchBean != null) {
                AppPrefs.setPatchInfo(JSON.toJSONString(this.patchBean));
            }
            AppPrefs.setPatchPath(path);
        } else {
            try {
                patchManager.addPatch(path);
                if (this.patchBean != null) {
                    AppPrefs.setPatchInfo(JSON.toJSONString(this.patchBean));
                }
                File file = new File(path);
                if (file.exists()) file.delete();
                Logger.d("addPatch success");
            } catch (IOException e) {
                e.printStackTrace();
                Logger.d("addPatch failure");
            }
        }
    }
}
