/*
 * Hosts web pages and carries out actions the page asks for natively: image upload, code scanning,
 * product links, login and sharing. shouldOverrideUrl reads the parsed AppJson and either handles
 * it here or loads the URL in the web view. Image upload is a chain: pickImages opens a chooser,
 * onActivityResult collects file paths, encodeImages encodes them, and uploadImages plus
 * onEvent(BeanImageUpload) upload one image per round trip. imageIndex and uploadedImages are
 * shared across those calls and must be reset between batches. Each native result goes back to the
 * page through onEvent(WebResultBean), which calls the JavaScript function named by the stored
 * appJson's cbFunName.
 */
package com.dranerel.android.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.webkit.WebView;

import com.dranerel.android.R;
import com.dranerel.android.route.AppJsonRouter;
import com.dranerel.android.share.activity.ShareActivity;
import com.dranerel.android.template.helper.PhotoPickHelper;
import com.dranerel.android.template.bean.BeanImageUpload;
import com.dranerel.android.template.bean.WebResultBean;
import com.dranerel.android.template.product.activity.ProductDetailActivity;
import com.dranerel.android.template.user.activity.LoginActivity;
import com.dranerel.android.template.user.activity.ScanCodeCaptureActivity;
import com.dranerel.framework.base.activity.BaseWebActivity;
import com.dranerel.framework.bean.AppJson;
import com.dranerel.framework.api.service.ImageUploadApi;
import com.dranerel.framework.util.CameraUtil;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.LinkUtils;
import com.dranerel.framework.report.manager.Report;
import com.dranerel.framework.report.util.NetworkUtil;
import com.dranerel.framework.widget.view.ToastUtil2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * h5页面本地进行转场
 */
public class TWebActivity extends BaseWebActivity {
    /**
     * Request codes for the chooser's camera and gallery branches and for the scanner;
     * onActivityResult tells the flows apart by these values.
     */
    private static final int REQUEST_CAMERA = 500;
    private static final int REQUEST_PICK_PHOTOS = 600;
    private static final int REQUEST_SCAN = 700;
    /**
     * Set by the upload and scan actions and read again when their results arrive, so cbFunName
     * can be found later.
     */
    private AppJson appJson;
    /**
     * One slot per image in the current batch, filled with the uploaded URL in the order the
     * images are uploaded.
     */
    private String[] uploadedImages;

    /**
     * Position of the image being uploaded; -1 means no batch is running, and it becomes 0 when
     * encoding finishes.
     */
    int imageIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url, AppJson appjson) {
        if (appjson != null) {
            if (appjson.type == 907) { // 图片上传
                appJson = appjson;
                pickImages();
                return true;
            } else if (appjson.type == 908) { // 扫码
                appJson = appjson;
                startScanCode();
                return true;
            } else {
                if (AppJsonRouter.openUrl(context, url)) {
                    return true;
                }
            }
        }
        // The ptag query parameter is normalized and, if non-empty, stored as the report path.
        String ptag = Uri.parse(url).getQueryParameter("ptag");
        ptag = NetworkUtil.normalizePtag(ptag);
        if (!TextUtils.isEmpty(ptag)) {
            // The uppercase %S conversion upper-cases its arguments and the first one is empty, so
            // a normalized ptag of abc gives OT.-IN.ABC.
            Report.getInstance().ptagPath = String.format("OT.%1$S-IN.%2$S", "", ptag);
        }
        // A URL that carries a product id opens the native detail screen instead of the page; the
        // current page URL becomes the report referrer.
        String pId = LinkUtils.parseProductId(url);
        if (!TextUtils.isEmpty(pId)) {
            Report.getInstance().setReferUrl(view.getUrl());
            Intent intent = new Intent(context.getApplicationContext(), ProductDetailActivity.class);
            intent.putExtra("EXTRA_ITEM_CODE", pId);
            Logger.d("----------------------------->>>>>report url:" + url);
            // Without a ptag the full URL is reported as the target; otherwise the ptag goes to
            // the detail screen as an extra.
            if (TextUtils.isEmpty(ptag)) {
                Report.getInstance().setTargetUrl(url);
            } else {
                ptag = NetworkUtil.normalizePtag(ptag);
                intent.putExtra("EXTRA_PTAG", ptag);
            }
            String shopId = Uri.parse(url).getQueryParameter("shopId");
            intent.putExtra("EXTRA_SHOPID", shopId);
            context.startActivity(intent);

        } else {
            view.loadUrl(url);
        }
        return false;
    }

    @Override
    protected void openForResult(int requestCode) {
        // Opens login for the caller's request code, marked so the login screen knows it was
        // entered to return a result.
        Intent intent = new Intent();
        intent.putExtra("ENTER_FLAG", "ENTER_FROM_RESULT");
        intent.setClass(context, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void share(AppJson appJson, String coverImgUrl, String url) {
        if (appJson != null) {
            String title = appJson.extra.get("title");
            String coverImg = appJson.extra.get("image");
            if (TextUtils.isEmpty(title)) {
                title = titleView.getText().toString();
            }
            // With no image URL the bundled logo resource is shared; otherwise the remote image
            // URL is passed.
            if (TextUtils.isEmpty(coverImg)) {
                ShareActivity.getInstance(this, this)
                        .showShareDialogWithImageId(title, appJson.extra.get("desc"), R.mipmap.ic_share_logo,
                                appJson.extra.get("content"), false);
            } else {
                ShareActivity.getInstance(this, this)
                        .showShareDialog(title, appJson.extra.get("desc"), appJson.extra.get("image"),
                                appJson.extra.get("content"), false);
            }
        } else {
            // 图片URL不为空的时候进行网络分享
            if (TextUtils.isEmpty(coverImgUrl)) {
                ShareActivity.getInstance(this, this)
                        .showShareDialogWithImageId(titleView.getText().toString(), context.getString(R.string.share_content2),
                                R.mipmap.ic_share_logo, url, false);
            } else {
                ShareActivity.getInstance(this, this)
                        .showShareDialog(titleView.getText().toString(), context.getString(R.string.share_content2),
                                coverImgUrl, url, false);
            }
        }
    }

    /**
     * Calls the named page callback with the bean's results, or with error when the bean is null.
     */
    public void onEvent(WebResultBean bean) {
        webView.callJavascript(bean.cbFunname, bean == null ? new String[]{"error"} : bean.results);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; super also runs only in this case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                if (data != null) {
                    // If external storage is not mounted, the camera result is dropped without a
                    // message.
                    String state = Environment.getExternalStorageState();
                    if (!Environment.MEDIA_MOUNTED.equals(state)) {
                        return;
                    }
                    // A formatted time plus the current millisecond count keeps file names
                    // distinct between shots.
                    String imgName = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    // The bitmap comes from the intent's data extra rather than from a file the
                    // camera wrote.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream fout = null;
                    File imageDir;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        imageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pintu/");
                    } else {
                        imageDir = new File(context.getFilesDir().getAbsolutePath() + "/pintu/");
                    }
                    // Creates the folder and any missing parents before the file is opened.
                    imageDir.mkdirs();
                    final String filename = imageDir.getPath() + File.separator + imgName;
                    try {
                        fout = new FileOutputStream(filename);
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        ToastUtil2.showToast(context, getString(R.string.user_comment_load_pic_failure));
                        return;
                    } finally {
                        if (fout != null) {
                            try {
                                fout.flush();
                                fout.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A camera shot is always a batch of one, so onEvent finishes after a single
                    // upload.
                    uploadedImages = new String[1];
                    encodeImages(filename);
                    // Encoding works from the saved path, so the bitmap is released once that path
                    // is handed over.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } else {
                    ToastUtil2.showToast(context, getString(R.string.user_comment_load_pic_failure));
                }
            } else if (requestCode == REQUEST_PICK_PHOTOS) {

                if (data != null) {
                    // Each selected path gets one slot; the loading dialog stays up until the
                    // batch finishes or fails.
                    ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    uploadedImages = new String[list.size()];
                    showLoadingDialog();

                    encodeImages(list.toArray(new String[list.size()]));
                }
            } else if (REQUEST_SCAN == requestCode) {
                // The scanned text is sent to the page callback stored when the scan began.
                onEvent(new WebResultBean(appJson.extra.get("cbFunName"), data.getStringExtra("result")));
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles one upload reply. On success the URL is stored and the index moves on. If more paths
     * remain, the next one is uploaded; otherwise the URLs are joined and sent to the page.
     * Example with two paths: the first reply fills slot 0 and the index becomes 1, so paths[1] is
     * uploaded. The second reply fills slot 1 and the index becomes 2, which is not below 2, so
     * the page gets ['u0','u1'] and the index goes back to -1.
     */
    public void onEvent(final BeanImageUpload bean) {
        if (bean != null) {
            if (bean.isSuccessCode()) {
                // A reply without extra is treated as a single image and wrapped as a one-element
                // array string.
                if (bean.extra == null) {
                    onEvent(new WebResultBean(appJson.extra.get("cbFunName"), "['" + bean.data.imgUrl + "']"));
                    return;
                }
                uploadedImages[imageIndex++] = bean.data.imgUrl;
                String[] paths = (String[]) bean.extra;
                if (imageIndex >= paths.length) {
                    StringBuilder result = new StringBuilder();
                    result.append("[");
                    for (int i = 0; i < uploadedImages.length; i++) {
                        // If any slot is still empty, the method returns without calling the page.
                        if (TextUtils.isEmpty(uploadedImages[i])) {
                            return;
                        }
                        result.append("'").append(uploadedImages[i]).append("'");
                        if (i < uploadedImages.length - 1) {
                            result.append(",");
                        }
                    }
                    result.append("]");
                    Logger.d("----------------->>>>" + result.toString());
                    imageIndex = -1;
                    onEvent(new WebResultBean(appJson.extra.get("cbFunName"), result.toString()));
                    dismissLoadingDialog();

                } else {
                    uploadImages(paths);
                }
            } else {
                // On failure the batch is abandoned: the index is reset so the next upload starts
                // fresh, and the dialog is closed.
                imageIndex = -1;
                dismissLoadingDialog();
                ToastUtil2.showToast(context, getString(R.string.share_more_pic_save_no));
            }
        }

    }

    // 选图片
    public void pickImages() {
        // The page's count extra sets the most images the user may pick; a missing or non-numeric
        // value throws NumberFormatException.
        int max = Integer.valueOf(appJson.extra.get("count"));
        PhotoPickHelper.showPhotoChooser(this, max, REQUEST_CAMERA, REQUEST_PICK_PHOTOS);
    }

    // 扫码
    public void startScanCode() {
        Intent intent = new Intent(context, ScanCodeCaptureActivity.class);
        startActivityForResult(intent, REQUEST_SCAN);
    }

    public void uploadImages(String... images) {
        // Uploads the image at imageIndex and passes the whole array as extra;
        // onEvent(BeanImageUpload) casts that extra back to String[] to know the batch size and
        // the next path.
        Logger.d("------------------>>>" + images[imageIndex].length() / 8);
        ImageUploadApi.initService().uploadImageWithExtra(images[imageIndex], "", images);

    }

    public void encodeImages(String... images) {
        // Encoding runs asynchronously. Its callback moves the index from -1 to 0 and starts the
        // first upload with the encoded strings, which replace the raw paths for the rest of the
        // batch.
        CameraUtil.encodeAllAsync(new CameraUtil.MultiImageCallback() {
            @Override
            public void onImagesEncoded(String... strings) {
                imageIndex++;
                uploadImages(strings);
            }
        }, images);
    }
}
