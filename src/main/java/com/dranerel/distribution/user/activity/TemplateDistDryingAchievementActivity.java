/*
 * Shows the user's achievement card (avatar, name, time, share count, commission and a QR code)
 * and lets the user share it or save a picture of it. onCreate registers with the EventBus and
 * requests the data; onEvent stores the reply in shareData, and showShareData fills the views and
 * sets commission, which the share button needs. Saving draws the scroll view into a bitmap on the
 * main thread, then an AsyncTask compresses it, writes it under SAVE_DIR and adds it to the media
 * store. Success posts message 1 to handler, which shows a dialog whose button opens WeChat. The
 * save button stays disabled from the tap until that dialog's button, a key press or a failed save
 * re-enables it.
 */
package com.dranerel.distribution.user.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.AppResources.AppStrings;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.distribution.bean.DistBeanShareAchievement;
import com.dranerel.distribution.share.handler.QrCodeGenerator;
import com.dranerel.distribution.share.handler.ShareManager;
import com.dranerel.framework.api.service.DistUserApi;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.constants.AppConstants;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.DensityUtil;
import com.dranerel.framework.util.FullScreenDialog;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 晒业绩分享页面
 */
public class TemplateDistDryingAchievementActivity extends ApActivity implements View.OnClickListener {
    /**
     * Computed once when the class loads, from the external storage root; saveToGallery writes
     * every saved picture here.
     */
    private static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/download_img/";

    private RelativeLayout backLayout = null;

    private SimpleDraweeView avatarImageView;
    private SimpleDraweeView qrImageView;
    private TextView nameTextView, timeTextView;
    private TextView countTextView, incomeTextView;
    private TextView saveButton, shareButton;

    private ScrollView contentScrollView;
    private ImageView logoImageView;
    private LinearLayout invalidateLayout;
    /**
     * Starts as an empty object so it is never null before the first response; onEvent replaces it
     * on success.
     */
    private DistBeanShareAchievement.BeanShareAchievement shareData = new DistBeanShareAchievement.BeanShareAchievement();
    private QrCodeGenerator shareHelper;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.dist_drying_achievement);

        // This handle is only used by shareToWeChat to check that WeChat is installed and supports
        // the SDK API.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        showLoadingDialog();
        initViews();
        shareHelper = new QrCodeGenerator(this);
        // Registration happens before requestPerformanceInfo sends the request, so the response
        // cannot arrive before a subscriber exists.
        EventBus.getDefault().register(this);
        requestPerformanceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so the activity keeps receiving events while
        // it is in the background until destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showShareData() {
        if (null != shareData) {
            ImageLoader.displayImage(avatarImageView,shareData.headImgurl);
            nameTextView.setText(shareData.nicName);
            timeTextView.setText(shareData.createTime);
            countTextView.setText(shareData.shareNum);
            // With no commission value, commission becomes "0.00" but incomeTextView keeps
            // whatever text the layout gave it.
            if (shareData.comission != null && !TextUtils.isEmpty(shareData.comission)) {
                // Rounded half-up to two places: "12.345" becomes "12.35" and "3" becomes "3.00".
                commission = new BigDecimal(shareData.comission).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                incomeTextView.setText(commission + "元");
            } else {
                commission = "0.00";
            }
            try {
                if (null != shareData.shareUrl && !TextUtils.isEmpty(shareData.shareUrl)) {
                    // The QR content is not shareUrl but this constant followed by the user's uin;
                    // shareUrl only decides whether a code is drawn.
                    String url = AppConstants.URL_DIST_SHARE_DRYING_ACHIEVEMENT+ AppPrefs.getUin();
                    // The size is 100 dp in pixels, for example 300 px on a screen with density 3.
                    qrImageView.setImageBitmap(QrCodeEncoder.createQrCode(url, DensityUtil.dpToPx(context, 100.0F)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            invalidateLayout.invalidate();
        }
    }

    private void requestPerformanceInfo() {
        showLoadingDialog();
        DistUserApi.initService().getPerformanceInfo();
    }

    /**
     * On success, shareData is replaced by the response data. showShareData checks it for
     * null before touching views.
     */
    public void onEvent(DistBeanShareAchievement bean) {
        dismissLoadingDialog();
        if (bean.isSuccessCode()) {
            shareData = bean.data;
            showShareData();
        } else {
            ToastUtil2.show(context, getString(AppStrings.text_network_error));
        }
    }

    /**
     * Stays null until a successful response reaches showShareData. Share does nothing
     * until then.
     */
    String commission;

    private void initViews() {
        invalidateLayout = (LinearLayout) findViewById(DistResId.invalidateTV);
        backLayout = (RelativeLayout) findViewById(AppResources.DistResId.backBtn);
        backLayout.setOnClickListener(this);
        avatarImageView = (SimpleDraweeView) findViewById(DistResId.avatorIV);
        qrImageView = (SimpleDraweeView) findViewById(DistResId.QRIV);
        nameTextView = (TextView) findViewById(DistResId.nameTV);
        timeTextView = (TextView) findViewById(DistResId.timeTV);
        countTextView = (TextView) findViewById(DistResId.countTV);

        incomeTextView = (TextView) findViewById(DistResId.incomeTV);
        saveButton = (TextView) findViewById(DistResId.saveBtn);
        shareButton = (TextView) findViewById(DistResId.shareBtn);

        contentScrollView = (ScrollView) findViewById(DistResId.scrollView);
        logoImageView = (ImageView) findViewById(DistResId.logoIV);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil2.show(context,getString(AppStrings.treasure_please_scan_code_right_now));
                // Returning false leaves the long press unconsumed; the toast is its only effect.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        } else if (v == saveButton) {
            // Disabled so a second tap cannot start another save while one runs; the handler
            // dialog or the failure branch in saveScreenshot turns it back on.
            saveButton.setClickable(false);
            showLoadingDialog();
            saveScreenshot();
        } else if (v == shareButton && this.commission != null) {
            // The title is the left string, the rounded commission and the right string joined;
            // the avatar URL and shareUrl are passed as the image and link.
            ShareManager.getInstance((Activity) context, context).shareWithOptions(getString(AppStrings.treasure_share_title_left) + this.commission + getString(AppStrings.treasure_share_title_right), getString(AppStrings.treasure_share_describe), shareData.headImgurl, shareData.shareUrl, false, true);
        }
    }

    /**
     * Stops a second message 1 from opening another dialog while one is showing; cleared when the
     * dialog's button or a key closes it.
     */
    private boolean isDialogShowing = false;
    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views and dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only saveScreenshot sends what == 1, and only after the picture was written.
            if (msg.what == 1) {
                dismissLoadingDialog();
                try {
                    if (!isDialogShowing) {
                        isDialogShowing = true;
                        final FullScreenDialog customDialog = new FullScreenDialog(context, AppResources.ResStyles.OrderCancelDialog,
                                DistResLayout.dist_more_pic_share_dialog);
                        customDialog.show();

                        // The tip row of the shared dialog layout is hidden for this screen.
                        customDialog.findViewById(DistResId.tipTextRL).setVisibility(View.GONE);

                        customDialog.findViewById(DistResId.shareBtn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                shareToWeChat();

                                customDialog.dismiss();
                                isDialogShowing = false;
                                saveButton.setClickable(true);

                            }
                        });

                        // Fires for any key, including both the press and release of back;
                        // returning false lets the dialog still handle the key, so back closes it.
                        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                isDialogShowing = false;
                                saveButton.setClickable(true);
                                return false;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.showMessage(context, getString(AppStrings.treasure_picture_save_failure));
                }
            }
            super.handleMessage(msg);
        }
    };

    private void shareToWeChat() {
        // Both conditions must hold; otherwise only the not-installed toast is shown and the
        // loading dialog is left alone.
        boolean isWxAvailable = wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
        if (isWxAvailable) {
            Intent intent = new Intent();
            // Opens the launcher screen of package com.tencent.mm; no image or text is attached to
            // the intent.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);

            dismissLoadingDialog();
        }else {
            ToastUtil2.show(context, getString(AppStrings.dist_wx_no_install));
        }
    }


    /**
     * Sums the heights of all children, so the bitmap covers the whole scrollable content, not
     * just the visible part. For example, a 1080-wide view with a 2400-pixel child gives a 1080 by
     * 2400 RGB_565 bitmap of about 5 MB.
     */
    public Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha, so unpainted pixels would come out black; a white background
            // keeps them white. The color change stays on the live views afterwards.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;

    }

    /**
     * Starts at quality 100 and, while the result is over the limit, recompresses at 100, 90, down
     * to 0. Integer division means any size under 103424 bytes passes. The loop stops after
     * quality 0 even if the data is still larger, and the last compressed bytes are decoded back
     * into a new bitmap.
     */
    public Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {	//循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }


    public String saveBitmapToSdcard(Bitmap b) {

        // Locale.US keeps the digits in the file name ASCII whatever the device language.
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        File outfile = new File("/sdcard/image");
        if (!outfile.isDirectory()) {
            try {
                outfile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The name is the current local time with seconds, so two saves within one second target
        // the same path.
        String fname = outfile + "/" + sdf.format(new Date()) + ".png";
        try {
            FileOutputStream fos = new FileOutputStream(fname);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, since the IOException is only logged.
        return fname;
    }

    /**
     * Draws markImg with its top-left corner at (posX, posY). A mutable input is drawn on in place
     * and returned; an immutable one is first copied as a mutable RGB_565 bitmap.
     */
    private static Bitmap addWatermark(Bitmap imageMap, Bitmap markImg, int posX, int posY) {
        Paint paint = new Paint();

        Bitmap newBitmap = imageMap;
        if (!newBitmap.isMutable()) {
            newBitmap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(markImg, posX, posY, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();
        return newBitmap;
    }

    // 保存文件到指定路径
    public void saveToGallery(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(SAVE_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        // fileName is used as given, with no extension added, though the content is written as
        // JPEG.
        File myCaptureFile = new File(SAVE_DIR + fileName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so doInBackground can report the failure and return false.
            throw e;
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so callers must not use
            // it after this call.
            bm.recycle();
            if (bos != null) {
                bos.close();
            }
        }

        try {
            // A missing file here is only logged; the save still counts as a success.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the file at its saved path so gallery apps can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile)));
    }

    public void saveScreenshot() {
        // The capture reads and changes views, so it runs here on the main thread before the
        // background task starts.
        final Bitmap bitmap = captureScrollView(contentScrollView);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean saved) {
                super.onPostExecute(saved);
                // Success goes to handler, which dismisses the loading dialog and shows the share
                // dialog; failure re-enables save and shows the failure toast right here.
                if (saved) {
                    handler.sendEmptyMessage(1);
                } else {
                    dismissLoadingDialog();
                    saveButton.setClickable(true);
                    ToastUtil2.showMessage(context, getString(AppStrings.treasure_picture_save_failure));
                }
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // compressBitmap and saveToGallery both run off the main thread; only an
                    // IOException turns into false.
                    saveToGallery(compressBitmap(bitmap), "img_" + System.currentTimeMillis());
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }.execute();
    }
}
