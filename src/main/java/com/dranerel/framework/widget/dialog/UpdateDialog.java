/*
 * Full-screen dialog that offers an app update, downloads the package through DownloadService and
 * then starts the system installer. The caller constructs it and shows it, so onCreate inflates
 * the views and registers with the event bus, and then calls showUpdateInfo. That method needs
 * those views, fills in the version, notes, URL, file name and force flag, and finally checks for
 * a finished earlier download. Progress arrives as UpdateCont events and the finished file as
 * UpdateApkFile events, both handled in onEventMainThread; dismiss unregisters from the bus.
 */
package com.dranerel.framework.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.autoupdate.CacheDirProvider;
import com.dranerel.framework.autoupdate.DownloadService;
import com.dranerel.framework.autoupdate.bean.UpdateApkFile;
import com.dranerel.framework.autoupdate.bean.UpdateCont;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.EventBusUtil;
import com.dranerel.framework.util.PublicCache;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Button downloadButton;
    private Button ignoreButton;
    private TextView updateContentText;
    private TextView versionTextView;
    private LinearLayout updateContentLayout;
    private RelativeLayout downloadLayout;//下载UI见这个控件
    private ProgressBar downloadProgress;//进度条
    private TextView percentText; //更新百分比 textview
    private Button againDownloadButton;//重新下载按钮，当更新失败会有此按钮
    private Button installNowButton;//立即安装按钮，当下载成功后会有此按钮
    private TextView downloadHintText;
    /**
     * Set by checkLocalApk when a complete earlier download exists, or by the UpdateApkFile event;
     * installApk does nothing while it is null.
     */
    private File apkFile;
    private String downloadUrl;
    private String versionName;
    private LinearLayout closeLayout;
    private ImageView closeImage;
    /**
     * True only when showUpdateInfo received exactly "Y"; it hides the close and ignore controls
     * and makes the dialog non-cancellable.
     */
    private boolean forceUpdate;
    /**
     * File name inside the cache directory, made of a fixed prefix, the version name and ".apk";
     * it also prefixes the PublicCache key that holds the download progress.
     */
    private String apkName;
    private boolean apkDownloaded = false;//apk包是否下载完毕

    /**
     * Key under which onClick stores the version name the user chose to ignore.
     */
    public static final String IGNORE_UPDATE_VERSION = "ignore_update_version";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.app_update_dialog);
        // Paired with the unregister in dismiss, so bus events update the views while the dialog
        // is up.
        EventBusUtil.register(this);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Width and height are set to the full display size so the translucent dialog covers the
        // screen.
        params.width = metric.widthPixels;
        params.height = metric.heightPixels;
        Window window = this.getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        initViews();
    }

    public UpdateDialog(Activity activity) {
        super(activity, AppResources.Style.dialog_with_alpha);
        this.activity = activity;
    }

    private void initViews() {
        versionTextView = (TextView) findViewById(AppResources.Id.versionTV);
        updateContentLayout = (LinearLayout) findViewById(AppResources.Id.updateContentLL);
        updateContentText = (TextView) findViewById(AppResources.Id.updateContentTV);
        ignoreButton = (Button) findViewById(AppResources.Id.ignoreBtn);
        downloadButton = (Button) findViewById(AppResources.Id.downloadBtn);
        downloadLayout = (RelativeLayout) findViewById(AppResources.Id.downloadRL);
        downloadProgress = (ProgressBar) findViewById(AppResources.Id.downloadPB);
        percentText = (TextView) findViewById(AppResources.Id.percentTV);
        closeLayout = (LinearLayout) findViewById(AppResources.Id.closeLL);
        closeImage = (ImageView) findViewById(AppResources.Id.closeIV);
        downloadHintText = (TextView) findViewById(AppResources.Id.downloadHintTV);
        againDownloadButton = (Button) findViewById(AppResources.Id.againDownloadBtn);
        installNowButton = (Button) findViewById(AppResources.Id.installNowBtn);

        ignoreButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        againDownloadButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        installNowButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view id; the download button either installs a package already on
     * disk or swaps the notes for the progress area and starts the service.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.closeIV) {//关闭按键
            dismiss();
        } else if (id == AppResources.Id.ignoreBtn) {
            PublicCache.getInstance().putString(IGNORE_UPDATE_VERSION, versionName);
            dismiss();
        } else if (id == AppResources.Id.downloadBtn) {
            if (apkDownloaded) {//apk已经下载
                installApk();
            } else {
                ViewGroup.LayoutParams lp = downloadLayout.getLayoutParams();
                // The progress area copies the current height of the notes panel, so the dialog
                // keeps its size when the notes are hidden.
                lp.height = updateContentLayout.getHeight();//设置报notice 的View 高度
                downloadLayout.setLayoutParams(lp);//通过报notice 的View设置进度条的高度
                // INVISIBLE rather than GONE keeps the notes' space in the layout.
                updateContentLayout.setVisibility(View.INVISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                startDownload();
            }
        } else if (id == AppResources.Id.againDownloadBtn) {//再次下载
            // Restores the waiting hint, hides the retry button that updateProgress showed on
            // failure, clears the old percentage and restarts the same download.
            downloadHintText.setVisibility(View.VISIBLE);
            againDownloadButton.setVisibility(View.GONE);
            percentText.setText("");
            startDownload();
        } else if (id == AppResources.Id.installNowBtn) {//安装
            installApk();
        }
    }

    private void startDownload() {
        // The service receives the URL and file name; this dialog learns of progress only through
        // the UpdateCont and UpdateApkFile handlers below.
        Intent service = new Intent(activity.getApplicationContext(), DownloadService.class);
        service.putExtra(DownloadService.URL_EXTRA, downloadUrl);
        service.putExtra(DownloadService.APK_NAME_EXTRA, apkName);
        activity.startService(service);
    }

    @Override
    public void dismiss() {
        // Unregistering before the superclass dismiss stops further bus events from reaching the
        // views of a closed dialog.
        EventBusUtil.unregister(this);
        super.dismiss();
    }

    public void onEventMainThread(UpdateCont bean) {
        updateProgress(bean);
    }

    public void onEventMainThread(UpdateApkFile bean) {
        // Stores the downloaded file for installApk; for a forced update, cancelDownload then
        // clears every entry in PublicCache.
        apkFile = bean.apkFile;
        if (forceUpdate) {
            cancelDownload();
        }
    }

    /**
     * Must be called after the dialog is shown, because it writes into views that initViews looks
     * up in onCreate; before that those fields are still null.
     */
    public void showUpdateInfo(String versionName, String versionUpdateInfo, String url, String forceUpdate) {
        versionTextView.setText(activity.getString(AppResources.String.app_update_version_hint, versionName));
        updateContentText.setText(versionUpdateInfo);
        downloadUrl = url;
        this.versionName = versionName;
        apkName = "dranerel_" + versionName+".apk";
        // apkName is assigned first because checkLocalApk builds its file path from it.
        setForceUpdate(forceUpdate);
        checkLocalApk();
    }

    private void checkLocalApk() {
        File file = CacheDirProvider.getCacheDir(activity);
        File localApkFile = new File(file,apkName);
        // A cached file counts as complete only when its progress, stored under apkName plus
        // "_progress", is 100. A stored 57, or a missing key that defaults to 0, gets the partial
        // file deleted so the next download starts fresh.
        if (localApkFile != null && localApkFile.exists()) {
            int progress = PublicCache.getInstance().getInt(apkName + "_progress", 0);
            if (progress == 100) {//已经下载完毕
                apkFile = localApkFile;
                apkDownloaded = true;
            } else {
                localApkFile.delete();//下载失败，则删除本地安装文件
            }
        }
    }

    public void setForceUpdate(String forceUpdate) {
        // Any value other than "Y", including null or a lower-case "y", leaves the update
        // optional; calling equals on the literal avoids a null dereference.
        if ("Y".equals(forceUpdate)) {
            this.forceUpdate = true;
        } else {
            this.forceUpdate = false;
        }
        // Once an update is forced, nothing here shows the controls again or restores cancelling
        // if the method is called later with another value.
        if (this.forceUpdate) {
            closeLayout.setVisibility(View.GONE);
            ignoreButton.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    public void updateProgress(UpdateCont cont) {
        // Any state other than STATE_DOWNING counts as a failure and reveals the retry button. A
        // progress of 42 sets the bar to 42 and passes "42%" into the hint string, while 100 swaps
        // the hint for the install button.
        if(cont.getState() == UpdateCont.STATE_DOWNING){
            downloadProgress.setProgress(cont.getProgress());
            percentText.setText(activity.getString(AppResources.String.app_update_download_percent_hint, cont.getProgress()+""+"%"));
            if(cont.getProgress() == 100){
                downloadHintText.setVisibility(View.GONE);
                installNowButton.setVisibility(View.VISIBLE);
            }
        }else{
            percentText.setText(activity.getString(AppResources.String.app_update_failure));
            downloadHintText.setVisibility(View.GONE);
            againDownloadButton.setVisibility(View.VISIBLE);
        }
    }

    private void installApk() {
        if (apkFile != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start as its own task, and the read grant lets it open
            // the URI built for the file.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(CameraUtil.shareableUri(activity, apkFile), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    private void cancelDownload() {
        // Clears every entry in PublicCache, which includes the stored progress and any ignored
        // version.
        PublicCache.getInstance().clear();
    }

}
