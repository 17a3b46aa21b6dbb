/*
 * Shows a three-column grid of images, lets the user tick some, saves the ticked ones to the
 * device and then offers a dialog that opens the WeChat app. The list is requested through
 * DistUserApi and arrives later as a DistBeanShareCompany event in onEvent, which fills imageUrls
 * and the adapter and clears selectedUrls. Checkboxes add and remove URLs in selectedUrls. The
 * save button starts a worker thread that runs downloadBitmap then saveBitmap for each selected
 * URL in turn, then posts message 1 to handler. handler runs on the main thread and opens the
 * share dialog, whose share button calls openWeChat.
 */
package com.dranerel.distribution.user.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanShareCompany;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.base.activity.PhotoViewActivity;
import com.dranerel.framework.util.FullScreenDialog;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 分销分享试晒图列表
 */
public class TemplateDistDryingCompanyActivity extends ApActivity implements View.OnClickListener {
    /**
     * Used as both the name and the value of an extra on the intent that opens PhotoViewActivity.
     */
    private static final String FROM_SHARE_MORE_PIC_KEY = "FROM_SHARE_MORE_PIC";
    /**
     * Built once from the external storage root; saveBitmap appends file names straight onto it,
     * so it has to end with a slash.
     */
    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/download_img/";
    private IWXAPI wxApi;
    // 晒单分享对象
    private DistBeanShareCompany.BeanShareCompanyInfo shareCompanyInfo;
    private RelativeLayout backLayout;
    private RecyclerView imageListView;
    private RelativeLayout saveToPhoneLayout;
    private ImageAdapter imageAdapter;
    private RelativeLayout allClickLayout;
    /**
     * Holds the URLs of the latest successful reply in server order, so a grid position is also an
     * index into this list for the checkbox and photo-viewer handlers.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * URLs the user has ticked, in ticking order, each at most once; the worker thread started by
     * the save button reads it while saving.
     */
    private ArrayList<String> selectedUrls = new ArrayList<>();
    /**
     * True while the share dialog opened by handler is showing; read and written only on the main
     * thread.
     */
    private boolean isSharing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_drying_company_fragment);
        // wxApi is used only by openWeChat, to check that the target app is installed and
        // supports the API before launching it.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        initViews();
        showLoadingDialog();
        // Registered before the request goes out, so the reply cannot reach the bus before this
        // screen listens for it.
        EventBus.getDefault().register(this);
        requestImageList();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Registered until here, so a reply that arrives while the screen is paused still fills it.
        EventBus.getDefault().unregister(this);
        // The dialog shown in onCreate is still up if no reply came before the screen closed.
        if (isLoadingDialogShowing()) {
            dismissLoadingDialog();
        }
        super.onDestroy();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        imageListView = (RecyclerView) findViewById(AppResources.DistResId.image_list);
        saveToPhoneLayout = (RelativeLayout) findViewById(AppResources.DistResId.saveToPhoneBtn);
        imageAdapter = new ImageAdapter();
        // Three columns stacked vertically; each cell takes its own height rather than sharing a
        // row height.
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        imageListView.setLayoutManager(layoutManager);
        imageListView.setAdapter(imageAdapter);
        backLayout.setOnClickListener(this);
        saveToPhoneLayout.setOnClickListener(this);
        // Only the clickable flag of this view is used here: turned off when a save starts and
        // back on when the share dialog opens.
        allClickLayout = (RelativeLayout) findViewById(AppResources.DistResId.allClick);
    }

    public void requestImageList() {
        // Returns nothing; the result comes back later as a DistBeanShareCompany event handled by
        // onEvent.
        DistUserApi.initService().getDryingCompanyList();
    }

    /**
     * 网络请求回来设置视图
     */
    public void onEvent(DistBeanShareCompany bean) {
        // Dismissed before the result is checked, so the loading dialog closes on both success and
        // failure.
        dismissLoadingDialog();
        if (bean.isSuccessCode() && bean.data != null) {
            shareCompanyInfo = bean.data;
            // Clearing then adding leaves imageUrls equal to the new list, so its positions line
            // up with the adapter's copy set below.
            if (imageUrls != null && imageUrls.size() > 0) {
                imageUrls.clear();
            }
            if (imageUrls != null) {
                imageUrls.addAll(shareCompanyInfo.list);
            }
            // Ticks from the previous list are dropped, so no URL from it can be saved after the
            // grid is replaced.
            if (selectedUrls != null && selectedUrls.size() > 0) {
                selectedUrls.clear();
            }
            // setData copies the list into the adapter, which keeps it apart from imageUrls;
            // notifyDataSetChanged then rebinds every cell.
            imageAdapter.setData(shareCompanyInfo.list);
            imageAdapter.notifyDataSetChanged();
        } else {
            // On a failed code or missing data the current grid and selection stay as they were.
            ToastUtil2.showTipToast(context, getString(AppResources.AppStrings.text_network_error));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == saveToPhoneLayout) {
            // Shown before the selection check, so each branch below has to dismiss it: the worker
            // thread when it ends, or this method on the paths that start no thread.
            showLoadingDialog();
            if (selectedUrls.size() > 0) {
                // Both buttons stay disabled while saving so a second tap cannot start another
                // thread over the same selection; saveToPhoneLayout comes back only when the share
                // dialog is left.
                saveToPhoneLayout.setClickable(false);
                allClickLayout.setClickable(false);
                try {// 保存至本地
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // index moves on only after a save succeeds, so the first failure ends
                            // the loop and the rest are skipped; with three URLs selected and the
                            // second failing, one file is written and the dialog still opens.
                            int index = 0;
                            while (index < selectedUrls.size()) {
                                try {
                                    Bitmap bitmap = downloadBitmap(selectedUrls.get(index));
                                    // The name is img_ followed by the current time in
                                    // milliseconds, with no extension.
                                    saveBitmap(bitmap, "img_" + System.currentTimeMillis());
                                    index++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }


                            dismissLoadingDialog();
                            // Views and dialogs are touched only in handler, which runs this
                            // message on the main thread.
                            handler.sendEmptyMessage(1);
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.showTipToast(context, getString(AppResources.AppStrings.treasure_save_failure));
                    dismissLoadingDialog();
                }

            } else {
                ToastUtil2.showTipToast(context, getString(AppResources.AppStrings.share_more_pic_no_pic));
                dismissLoadingDialog();
            }
        }
    }

    // 图片保存完成后弹出分享对话框
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Keeps a second message from stacking another dialog while one is open.
                    // Cleared by the share button or any key event. A save that ends after the
                    // screen was closed opens no dialog.
                    if (!isSharing && !isFinishing()) {
                        isSharing = true;
                        // Re-enabled as soon as the dialog opens, while saveToPhoneLayout stays
                        // off until the dialog is left.
                        allClickLayout.setClickable(true);
                        final FullScreenDialog customDialog = new FullScreenDialog(context, AppResources.ResStyles.OrderCancelDialog, AppResources.DistResLayout.dist_more_pic_share_dialog);
                        customDialog.show();
                        // The tip text block of this dialog layout is hidden on this screen.
                        customDialog.findViewById(AppResources.DistResId.tipTextRL).setVisibility(View.GONE);
                        customDialog.findViewById(AppResources.DistResId.shareBtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes after openWeChat, and the save button is
                                // enabled again so another selection can be saved.
                                openWeChat();
                                customDialog.dismiss();
                                isSharing = false;
                                saveToPhoneLayout.setClickable(true);
                            }
                        });

                        //覆盖手机Back按键
                        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                isSharing = false;
                                saveToPhoneLayout.setClickable(true);
                                // Returning false leaves the key to the dialog's own handling, so
                                // Back still closes it.
                                return false;
                            }
                        });
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据URL获取网络图片
     *
     * @param path 网络URL地址
     * @return Bitmap图片
     */
    public Bitmap downloadBitmap(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only the connect step is limited, to 5000 ms.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.connect();
        Bitmap bitmap = null;
        // Any status other than 200 leaves bitmap null; decodeStream also gives null for data it
        // cannot decode.
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            // 使用工厂把网络的输入流生产Bitmap
            bitmap = BitmapFactory.decodeStream(is);
        }
        return bitmap;
    }

    /**
     * 保存图片到本地
     */
    public void saveBitmap(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(DOWNLOAD_DIR);
        // mkdir makes only the last directory, whose parent is the external storage root.
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(DOWNLOAD_DIR + fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // Written as JPEG at quality 80, whatever format the downloaded image had.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled even if writing failed, so the caller must not use it after
            // this call.
            bm.recycle();
        }

        try {
            // Adds a copy to the media store with fileName as the title; a missing file is only
            // logged, so the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Asks the media scanner to index the file in DOWNLOAD_DIR so gallery apps can find it.
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile));
        context.sendBroadcast(scannerIntent);
    }

    /**
     * 调起微信
     */
    public void openWeChat() {
        // Both the installed check and the API support check must pass; otherwise only a toast is
        // shown.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            Intent intent = new Intent();
            // Starts the app's launcher activity by explicit component in a new task, just opening
            // the app with nothing attached.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
            dismissLoadingDialog();
        } else {
            ToastUtil2.showToast(context, getString(AppResources.AppStrings.dist_wx_no_install));
        }
    }

    //内部类，图片适配器
    public class ImageAdapter extends RecyclerView.Adapter {
        /**
         * Adapter's own copy of the URLs; null until setData gets a non-empty list, and
         * getItemCount is 0 while it is null or empty.
         */
        private ArrayList<String> items;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ImageViewHolder itemHolder = (ImageViewHolder) holder;
            bindItemHolder(itemHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
            return createItemHolder(group, i);
        }

        public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, AppResources.DistResLayout.dist_drying_company_item, null);
            ImageViewHolder viewHolder = new ImageViewHolder(view);
            viewHolder.setIsRecyclable(true);
            return viewHolder;
        }

        public void bindItemHolder(final ImageViewHolder holder, final int position) {
            // Skips the image load for a null URL, but the click and checkbox handlers below are
            // still attached.
            if (items != null && items.size() > 0 && items.get(position) != null) {
                ImageLoader.loadImage(holder.imageView, items.get(position));
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                    // The viewer gets the whole imageUrls list and starts at the tapped position.
                    bean.photoUrls = imageUrls;
                    bean.position = position;
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    intent.putExtra(FROM_SHARE_MORE_PIC_KEY, FROM_SHARE_MORE_PIC_KEY);
                    intent.putExtra("EXTRA_PHOTO", bean);
                    context.startActivity(intent);
                }

            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The contains checks keep selectedUrls free of duplicates; setChecked
                        // with the state the box already has does not call this listener again.
                        if (!selectedUrls.contains(imageUrls.get(position))) {
                            selectedUrls.add(imageUrls.get(position));
                            holder.checkBox.setChecked(true);
                        }
                    } else {
                        if (selectedUrls.contains(imageUrls.get(position))) {
                            selectedUrls.remove(imageUrls.get(position));
                            holder.checkBox.setChecked(false);
                        }
                    }
                }
            });
            // Set after the new listener, so a reused holder's old listener cannot drop its URL.
            holder.checkBox.setChecked(selectedUrls.contains(imageUrls.get(position)));
        }

        @Override
        public int getItemCount() {
            return (items != null && items.size() > 0) ? items.size() : 0;
        }

        public void setData(ArrayList<String> infos) {
            // A null or empty list leaves items unchanged.
            if (infos != null && infos.size() > 0) {
                items = new ArrayList<>();
                items.addAll(infos);
            }
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView imageView;
            private final CheckBox checkBox;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (SimpleDraweeView) itemView.findViewById(AppResources.DistResId.image);
                checkBox = (CheckBox) itemView.findViewById(AppResources.DistResId.selectCB);
            }
        }
    }
}
