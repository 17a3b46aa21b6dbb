/*
 * Gets a square image from the camera or the gallery, crops it with the system crop activity, and
 * gives the decoded bitmap to the host activity. showDialog lets the user choose a source. The
 * host activity must implement PhotoCallback and pass its onActivityResult calls here. That method
 * turns a camera or gallery result into a crop request, and a finished crop into the callback.
 * Camera shots and crop output use fixed file names at the root of external storage, so each pick
 * overwrites the previous one.
 */
package com.dranerel.framework.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.widget.dialog.SelectPhotoDialog;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.io.File;

/**
 * 
 * 拍照/选择照片 + 照片裁剪的工具类
 */
public class PhotoPicker {
    /**
     * Fixed names, so only one photo and one crop exist at a time and each run overwrites them.
     */
    private final static String TEMP_PHOTO_NAME = "temp_photo.jpg";
    private final static String TEMP_CROP_NAME = "temp_photo_crop.jpg";
    private Activity activity;
    private SelectPhotoDialog dialog;
    private Bitmap bitmap; // 最终得到的图片
    private File cameraFile; // 照片
    private File cropFile;   // 裁剪过后的图片
    /**
     * These codes come back through the host's onActivityResult and choose the branch there; the
     * host must not use them for other requests.
     */
    public final static int REQUEST_CAMERA = 1; // 拍照
    public final static int REQUEST_GALLERY = 2; // 从相册选择
    public final static int REQUEST_CROP = 3; // 裁剪
    public int outputWidth = 100; // 默认输出的宽度
    public int outputHeight = 100; // 默认输出的高度
    PhotoCallback callback;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException at construction if the activity does not implement
        // PhotoCallback.
        callback = (PhotoCallback) this.activity;
    }

    /**
     * 弹出一个对话框，供用户选择
     */
    public void showDialog(FragmentManager fm) {
        dialog = new SelectPhotoDialog();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (AppResources.Id.btn_take_photo == id) {
                    // 照片
                    openCamera();
                } else if (AppResources.Id.btn_pick_photo == id) {
                    // 相册
                    openGallery();
                }
                // The dialog closes after either button, and also for any other view that reaches
                // this listener.
                dialog.dismiss();
            }
        });
        dialog.show(fm, "dialog");
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*"); // Image type
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception ex) {
            ToastUtil2.showError(activity, activity.getString(AppResources.String.run_gallery_error));
        }
    }

    private void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (isSdCardMounted()) {
                // Without mounted storage the camera gets no output location, and its result is
                // then rejected in onActivityResult with a missing-card toast.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.shareableUri(activity, new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME)));
                // The write grant lets the camera app write to the shared URI.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception ex) {
            ToastUtil2.showError(activity, activity.getString(AppResources.String.run_camera_error));
        }
    }

    /**
     * 判断SdCard是否被挂载
     */
    private boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the files and the callback are left
        // untouched.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_GALLERY) {
                if(data != null){
                    // 从相册选取图片
                    cropFile = new File(Environment.getExternalStorageDirectory(), TEMP_CROP_NAME);
                    Uri uri = data.getData();
                    cropImage(uri);
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // 拍照
                if (isSdCardMounted()) {
                    // The camera wrote to the fixed path passed in openCamera, so the file is
                    // rebuilt from that name instead of being read from data.
                    cameraFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_NAME);
                    cropFile = new File(Environment.getExternalStorageDirectory(), TEMP_CROP_NAME);
                    cropImage(CameraUtil.shareableUri(activity, cameraFile));
                } else {
                    ToastUtil2.show(activity, activity.getString(AppResources.String.memory_card_unfound));
                }
            } else if (requestCode == REQUEST_CROP) {
                // 裁剪后返回来的图片
                if (data != null) {
                    bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
                    callback.onPhotoSelected(bitmap);
                }
            }
        }
    }

    /**
     * 剪裁图片
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // return-data false makes the crop activity write to this file URI instead of putting a
        // bitmap in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("outputFormat", "JPEG");
        // 取消人脸识别
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 回调接口
     */
    public interface PhotoCallback {
        void onPhotoSelected(Bitmap bitmap);
    }
}
