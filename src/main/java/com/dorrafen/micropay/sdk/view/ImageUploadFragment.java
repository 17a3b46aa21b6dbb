/*
 * Shows a single image slot: the user takes or picks a photo, it is uploaded, and it is then
 * displayed with a clear button. Tapping the container opens a choice dialog that drives an
 * ImageSelector. The selector calls onCaptured or onSelected, which store the local file and post
 * it through SdkClient with a generated order number. The response handler built in onCreate
 * passes the upload's picPath to onUploaded, which accepts only .jpg or .png URLs and then
 * displays the local file. imgUrl is set only by onUploaded and decides whether a tap previews the
 * image or starts a new selection.
 */
package com.dorrafen.micropay.sdk.view;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.activity.SDKApplication;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.util.HttpsResponseHandler;
import com.dorrafen.micropay.util.SdkClient;
import com.dorrafen.micropay.view.BaseViewManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 照片上传组件Fragment
 */
public class ImageUploadFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener, ImageCaptureView, ImageSelectorView, UploadFileView {
    /**
     * Bundle key under which newInstance stores its single argument.
     */
    public static final String ORDER_NO_ARG = "argument";
    private static SimpleDateFormat orderNo_formater = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    ImageView imgIv, clearIv;
    ImageSelector imageSelector;
    /**
     * Server URL from the last accepted upload; it stays null until then, and the delete dialog
     * resets it to null.
     */
    String imgUrl;
    /**
     * Placeholder drawable shown before an upload and restored after a delete; it is set through
     * setExampleImage.
     */
    Drawable exampleImageResId;
    private ProgressBar loadingPb;
    protected HttpsResponseHandler responseHander;
    private File imgFile;
    private RelativeLayout containerRl;

    /**
     * Joins the current time to the millisecond (17 digits), a random number from 0 to 99 and a
     * fixed suffix. The random part is not padded, so ids differ in length by one digit.
     */
    public static String genOrderNo() {
        return orderNo_formater.format(new Date()) + new Random().nextInt(100) + "_EXAMPLESHOP";
    }

    public static ImageUploadFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString(ORDER_NO_ARG, param1);
        ImageUploadFragment fragment = new ImageUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Replaces every occurrence of view with pic, so .../view/a.jpg becomes .../pic/a.jpg. Other
     * URLs and null pass through unchanged.
     */
    public String getImgUrl() {
        if (imgUrl == null)
            return null;

        if (imgUrl.contains("view"))
            return imgUrl.replace("view", "pic");

        return imgUrl;
    }

    /**
     * Returns null unless the last captured or selected file still exists as a regular file.
     */
    public String getLocalPath() {
        if (imgFile == null || !imgFile.isFile() || !imgFile.exists())
            return null;

        return imgFile.getAbsolutePath();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the hosting activity cast to BaseActivity, and that cast
        // throws for any other host. The fragment itself serves as both the capture and the
        // selection callback.
        imageSelector = new ImageSelector(this, this, this, (BaseActivity) getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed because ImageSelector starts its intents from this fragment, so
        // their results land here.
        imageSelector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCaptured(File imgFile) {
        // imgFile is stored before posting because onUploaded later decodes it to show the image.
        this.imgFile = imgFile;
        SdkClient.post(SdkClient.upImageFile(imgFile, genOrderNo()), responseHander,true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onClick(View v) {
        // With an upload present, a tap stores the local path under previewImagePath and loads
        // view 29. Without one, it opens the camera or gallery choice.
        if (v.getId() == containerRl.getId()) {
            if (!TextUtils.isEmpty(imgUrl)) {
                SDKApplication.getInstance().setTag("previewImagePath", getLocalPath());
                BaseViewManager.loadView((BaseActivity) getActivity(), 29);
            } else {
                Log.d("ImageUploadFragment", "-----has clicked dateitem");
                showSelectionDialog();
            }
        } else if (v.getId() == clearIv.getId()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("是否需要删除该图片？");
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Restores the placeholder and clears imgUrl so the next tap starts a new
                    // selection. imgFile is kept, so getLocalPath can still return the old file.
                    imgIv.setImageDrawable(null);
                    imgIv.setImageDrawable(exampleImageResId);
                    imgUrl = null;
                    clearIv.setVisibility(View.GONE);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // A non-200 status or any exception shows the upload-failed toast and stops. Only
        // responses of type upload are handled, and a missing picPath is just printed as a
        // JSONException.
        responseHander = new HttpsResponseHandler() {
            @Override
            public void handResponse(int statusCode, String type, JSONObject resultJson, Throwable exception) {
                if (statusCode != 200 || exception != null) {
                    Toast.makeText(getActivity(), "上传照片失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("upload".equals(type)) {
                    String picPath = null;
                    try {
                        picPath = resultJson.getString("picPath");
                        onUploaded(picPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loads the layout through ResLoader; the given inflater and container are not used.
        return (View)ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_widget_imageview_uploader);
    }

    @Override
    public void onSelected(File imgFile) {
        // Same flow as onCaptured: the file is kept for display, then uploaded with a fresh order
        // number.
        this.imgFile = imgFile;
        SdkClient.post(SdkClient.upImageFile(imgFile, genOrderNo()), responseHander,true);
    }

    @Override
    public void onUploaded(String imgUrl) {
        // The suffix check is case-sensitive, so .JPG or .jpeg is rejected. On success the local
        // imgFile, not the remote URL, is decoded for display.
        if (!imgUrl.endsWith(".jpg") && !imgUrl.endsWith(".png")) {
            Toast.makeText(getActivity(), "不支持的照片格式", Toast.LENGTH_SHORT).show();
        } else {
            this.imgUrl = imgUrl;
            imgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgIv.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
            clearIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerRl = (RelativeLayout) view.findViewById(R.style.AnimBottom);
        clearIv = (ImageView) view.findViewById(R.style.Animation_Design_BottomSheetDialog);
        imgIv = (ImageView)view.findViewById(cn.udesk.R.style.Animation_AppCompat_DropDownUp);
        loadingPb = (ProgressBar) view.findViewById(cn.udesk.R.style.Animation_AppCompat_Dialog);
        containerRl.setOnClickListener(this);
        clearIv.setOnClickListener(this);
    }

    /**
     * Uses imgIv, so it must be called after onViewCreated. The drawable is also kept so the
     * delete action can restore it.
     */
    public void setExampleImage(int imgRes) {
        exampleImageResId = ResLoader.getDrawable(imgRes);
        imgIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgIv.setImageDrawable(exampleImageResId);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void showRetry() {
    }

    public void showSelectionDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        String items[] = new String[]{"拍照", "从相册选择"};
        adb.setTitle("选择图片").setItems(items, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 starts the camera and item 1 the gallery; both results come back through
                // onActivityResult.
                if (which == 0) {
                    imageSelector.selectFromCapture();
                } else if (which == 1) {
                    imageSelector.selectFromGallery();
                }
            }
        });
        adb.create();
        adb.show();
    }
}
