/*
 * Shows a three-column grid of product images passed in as one comma-separated intent extra and
 * lets the user tick which ones to share. On the next button, a background thread downloads each
 * ticked image, stamps a logo watermark on it, saves it as a JPEG under the external download
 * folder and registers it with the gallery. The thread reports back through messageHandler: what 1
 * when every image was saved, 0 otherwise. On 1 the caption is copied to the clipboard and a share
 * dialog opens; its share action launches the WeChat app and reports the share. allImageUrls and
 * selectedImageUrls, filled in onCreate, are shared by the adapter, the item checkboxes and the
 * download loop.
 */
package com.dranerel.android.module.product.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.android.base.activity.ApActivity;
import com.dranerel.android.base.util.ImageLoader;
import com.dranerel.android.base.widget.ToastUtils;
import com.dranerel.android.module.product.widget.MorePicShareDialog;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.distribution.edit.service.DistEditManager;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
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
 * 多图分享页
 */
public class ShareMorePicActivity extends ApActivity implements View.OnClickListener {
    /**
     * Keys of the optional intent extras read in onCreate; FROM_SHARE_MORE_PIC is used as both key
     * and value of the extra sent to PhotoViewActivity.
     */
    private static final String EXTRA_PRODUCT_NAME = "EXTRA_PRODUCT_NAME";
    private static final String EXTRA_SHARE_URL = "EXTRA_SHARE_URL";
    private static final String FROM_SHARE_MORE_PIC = "FROM_SHARE_MORE_PIC";
    private static final String EXTRA_PRODUCT_COMMISION = "EXTRA_PRODUCT_COMMISION";
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    /**
     * Resolved once when the class loads; saveBitmap appends each file name directly after the
     * trailing slash, so every saved image lands in this one folder.
     */
    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/download_img/";

    private TextView titleText;
    private RecyclerView picRecyclerView;
    private TextView contentText;
    private CheckBox linkCheckBox;
    private TextView nextButton;

    /**
     * Key of the extra that carries all image URLs as one comma-separated string.
     */
    private String EXTRA_URLS = "EXTRA_URLS";

    /**
     * imageUrls keeps the split result and sizes the grid; allImageUrls holds the same URLs in the
     * same order; selectedImageUrls starts as a full copy, so by default every image is shared
     * until the user unticks some.
     */
    private String[] imageUrls;
    private ArrayList<String> allImageUrls = new ArrayList<>();
    private ArrayList<String> selectedImageUrls = new ArrayList<>();

    private String productName, productCommission, shareUrl, productId;
    private IWXAPI wxApi;
    /**
     * Passed to WXAPIFactory in onCreate; wxApi is then used only to check that the app is
     * installed and supports the API.
     */
    private String wxAppId = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_more_pic_activity);
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        // 从上一个界面获取要分享的图片链接
        if (getIntent().hasExtra(EXTRA_URLS)) {
            // String.split drops trailing empty parts, so "a.jpg,b.jpg," gives two URLs and a
            // string with no comma gives one.
            imageUrls = getIntent().getStringExtra(EXTRA_URLS).split(",");
            for (int i = 0; i < imageUrls.length; i++) {
                Logger.d("url" + i + ":" + imageUrls[i]);
                allImageUrls.add(imageUrls[i]);
                selectedImageUrls.add(imageUrls[i]);
            }
        }
        // Each extra is optional; one that is absent leaves its field null.
        if (getIntent().hasExtra(EXTRA_PRODUCT_NAME)) {
            productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);
        }
        if (getIntent().hasExtra(EXTRA_PRODUCT_COMMISION)) {
            productCommission = getIntent().getStringExtra(EXTRA_PRODUCT_COMMISION);
        }
        if (getIntent().hasExtra(EXTRA_SHARE_URL)) {
            shareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);
        }
        if (getIntent().hasExtra(EXTRA_PRODUCT_ID)) {
            productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        }
        // Views are built only after the fields above are set, because the adapter and the caption
        // read them.
        initViews();
    }


    private void initViews() {
        titleText = (TextView) findViewById(R.id.titleTV);
        titleText.setText(getString(R.string.str_more_pic));
        picRecyclerView = (RecyclerView) findViewById(R.id.picShowRV);
        contentText = (TextView) findViewById(R.id.contentTV);
        linkCheckBox = (CheckBox) findViewById(R.id.linkCB);
        nextButton = (TextView) findViewById(R.id.nextBtnTV);

        nextButton.setOnClickListener(this);

        PicAdapter picShowAdapter = new PicAdapter();
        // Three columns laid out vertically; the GridLayoutManager is held through its
        // LinearLayoutManager supertype to set the orientation.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        picRecyclerView.setLayoutManager(linearLayoutManager);
        picRecyclerView.setAdapter(picShowAdapter);

        // The caption starts with the link; the listener below switches between name plus link and
        // name alone, and copyContentToClipboard later copies whatever this view shows at that
        // moment.
        contentText.setText(productName + "\n" + shareUrl);

        linkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contentText.setText(productName + "\n" + shareUrl);
                } else {
                    contentText.setText(productName);
                }
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMorePicActivity.this.finish();
            }
        });
    }

    private void recordShare() {
        // Runs after the dialog's share action; passes productId and a fixed code string to
        // DistEditManager.
        DistEditManager.getInstance(appContext.getApplicationContext()).reportShare(productId, "11");
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            // With nothing ticked, only a toast is shown and no thread starts. showLoading here is
            // paired with dismissLoading in msgHandler, which runs for both results.
            if (selectedImageUrls.size() > 0) {
                showLoading();
                // Downloads run on a plain thread because Android rejects network calls made on
                // the main thread.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An image that throws, or gives a null bitmap from a non-200 response
                        // or undecodable data, is skipped and the loop goes on. If any was
                        // skipped, message 0 is sent instead of message 1.
                        int result = 1;
                        for (int i = 0; i < selectedImageUrls.size(); i++) {
                            try {
                                Bitmap bitmap = downloadWatermarkedBitmap(selectedImageUrls.get(i));
                                if (bitmap != null) {
                                    // Each file is named img_ followed by the current millisecond
                                    // clock, with no file extension.
                                    saveBitmap(bitmap, "img_" + System.currentTimeMillis());
                                } else {
                                    result = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = 0;
                            }
                        }
                        // The message is handled on the main thread, because messageHandler is
                        // created during activity construction and binds to that thread's looper.
                        messageHandler.sendEmptyMessage(result);
                    }
                });
                t.start();
            } else {
                ToastUtils.show(appContext, getString(R.string.share_more_pic_no_pic));
            }
        }
    }

    msgHandler messageHandler = new msgHandler();

    /**
     * Turns the worker's result into UI: the share dialog when every image was saved, a failure
     * toast otherwise.
     */
    class msgHandler extends Handler {
        @Override
        @TargetApi(11)
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 1) {
                // The clipboard is filled before the dialog shows, so the caption is ready to
                // paste once the chat app opens.
                copyContentToClipboard();
                // A finishing activity skips the dialog, so no fragment is attached to a closing
                // screen.
                if (!ShareMorePicActivity.this.isFinishing()) {
                    MorePicShareDialog dialog = new MorePicShareDialog();
                    dialog.show(getSupportFragmentManager(), "morePicShareDialog");
                    dialog.setShareListener(new MorePicShareDialog.ShareListener() {
                        @Override
                        public void onShare() {
                            shareToWeChat();
                            recordShare();
                        }
                    });
                }
            } else {
                ToastUtils.show(appContext, getString(R.string.share_fail));
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 启动微信
     */
    private void shareToWeChat() {
        // Opens the chat app's launcher screen by component name in a new task. The saved images
        // and the clipboard text are left for the user to pick from there, and this activity then
        // finishes.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
            finish();
        } else {
            ToastUtils.show(appContext, getString(R.string.user_contact_us_wx_no_install));
        }
    }

    /**
     * 将分享内容保存到剪贴板
     */
    @TargetApi(11)
    private void copyContentToClipboard() {
        // Reads the caption as currently shown, so whether the link is included depends on the
        // link checkbox.
        String content = contentText.getText().toString().trim();
        ClipboardManager cmb = (ClipboardManager) appContext.getSystemService(appContext.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Binds one cell per imageUrls entry; a position indexes both imageUrls and allImageUrls,
     * which hold the same URLs in the same order.
     */
    class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicViewHolder> {

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(appContext, R.layout.share_more_pic_item, null);
            return new PicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PicViewHolder holder, final int position) {
            Logger.d("show pic url:" + imageUrls[position]);
            ImageLoader.display(holder.itemPicView, imageUrls[position]);

            // Tapping an image posts a sticky PhotoData with the full URL list and this position,
            // then opens PhotoViewActivity. A sticky event is kept by EventBus, so a subscriber
            // that registers after the post can still receive it.
            holder.itemPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoViewActivity.PhotoData bean = new PhotoViewActivity.PhotoData();
                    bean.imageUrls = allImageUrls;
                    bean.position = position;
                    EventBus.getDefault().postSticky(bean);

                    final Intent intent = new Intent(appContext, PhotoViewActivity.class);
                    intent.putExtra(FROM_SHARE_MORE_PIC, FROM_SHARE_MORE_PIC);
                    appContext.startActivity(intent);
                }
            });

            // The old listener is cleared before setChecked so that restoring a recycled holder's
            // state does not fire the previous position's listener and change selectedImageUrls.
            holder.selectCheckBox.setOnCheckedChangeListener(null);
            // The tick state comes from selectedImageUrls rather than from the view, so it
            // survives scrolling and recycling.
            holder.selectCheckBox.setChecked(selectedImageUrls.contains(allImageUrls.get(position)));
            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // The contains checks stop a URL from being added twice or removed when it is
                    // absent, so the list mirrors the ticked cells.
                    if (isChecked) {
                        // 点击选中
                        if (!selectedImageUrls.contains(allImageUrls.get(position))) {
                            selectedImageUrls.add(allImageUrls.get(position));
                        }
                    } else {
                        // 点击取消
                        if (selectedImageUrls.contains(allImageUrls.get(position))) {
                            selectedImageUrls.remove(allImageUrls.get(position));
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageUrls.length > 0 ? imageUrls.length : 0;
        }

        public class PicViewHolder extends RecyclerView.ViewHolder {

            private final SimpleDraweeView itemPicView;

            private final CheckBox selectCheckBox;

            public PicViewHolder(View itemView) {
                super(itemView);
                itemPicView = (SimpleDraweeView) itemView.findViewById(R.id.itemPicSV);
                selectCheckBox = (CheckBox) itemView.findViewById(R.id.selectCB);
            }
        }

    }

    /**
     * 通过Fresco获取图片并添加水印
     */
    private Bitmap fetchWatermarkedBitmap(String path) {
        Uri uri = Uri.parse(path);
        final Bitmap mBitmap[] = {null};
        final Bitmap bitmapResult[] = new Bitmap[1];
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(mImageRequest, appContext);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                mBitmap[0] = bitmap;
                Bitmap iconBit = BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.logo_watermark);
                bitmapResult[0] = drawWatermark(mBitmap[0], iconBit, 60, 60);
            }
        }, CallerThreadExecutor.getInstance());
        return bitmapResult[0];
    }

    /**
     * 给图片添加水印
     *
     * @param imageMap 原图片
     * @param markImg  水印图片
     * @param x        x轴位置
     * @param y        y轴位置
     */
    private static Bitmap drawWatermark(Bitmap imageMap, Bitmap markImg, int x, int y) {
        // Draws markImg with its top-left corner at (x, y); callers pass 60 and 60, so the logo
        // sits 60 px in from the image's top-left corner. A mutable input is drawn on and returned
        // as is; an immutable one, such as a bitmap from BitmapFactory.decodeStream, is first
        // copied into a mutable RGB_565 bitmap.
        Paint paint = new Paint();

        Bitmap newBitmap = imageMap;
        if (!newBitmap.isMutable()) {
            newBitmap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(markImg, x, y, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return newBitmap;
    }

    /**
     * 根据图片URL下载图片并添加水印，请求失败时返回null
     */
    public Bitmap downloadWatermarkedBitmap(String path) throws Exception {
        // The connect timeout is 5 * 1000 = 5000 ms; a timeout or any other I/O error is thrown to
        // the caller, whose loop counts it as a failure.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            //请求成功
            Bitmap bitmap = null;
            // Any status other than 200 returns null without reading the body. decodeStream also
            // returns null for data it cannot decode, and in that case no watermark is drawn.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
                if (bitmap != null) {
                    // The logo is decoded from resources again on every call.
                    Bitmap iconBit = BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.logo_watermark);
                    bitmap = drawWatermark(bitmap, iconBit, 60, 60);
                }
            }
            return bitmap;
        } finally {
            // disconnect runs on every path, including when connect or getResponseCode throws.
            conn.disconnect();
        }
    }

    /**
     * 根据Bitmap形式图片文件进行保存
     */
    public void saveBitmap(Bitmap bm, String fileName) throws IOException {
        // mkdir creates only the last folder level; if it fails, opening the stream below throws
        // FileNotFoundException, which is an IOException and so reaches the caller.
        File dirFile = new File(DOWNLOAD_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(DOWNLOAD_DIR + fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // JPEG at quality 80. A write IOException is logged and rethrown, so the gallery steps
            // below do not run.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        try {
            // Registers the saved file in MediaStore with fileName as its title. A
            // FileNotFoundException here is only logged, so the scan broadcast below still goes
            // out.
            MediaStore.Images.Media.insertImage(appContext.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the saved file so that it shows up in gallery apps.
        appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .fromFile(myCaptureFile)));
    }

}
