/*
 * Shows a product's share images in a grid with one extra QR-code cell, lets the user choose which
 * to share, then downloads, watermarks and saves the chosen images (plus a QR poster) to external
 * storage and the gallery. onCreate reads the intent extras, builds the views and asks the share
 * API for the image list; the reply arrives through EventBus in onEvent(DistBeanShareImgs), which
 * fills imgUrls and selects every image. The next button starts a worker thread that saves the
 * files and posts a result to messageHandler on the main thread. On success the handler copies the
 * share text to the clipboard and shows a dialog whose share button opens WeChat and reports the
 * share. imgUrls, selectedImgUrls and includeQuickMark are changed by the grid checkboxes on the
 * main thread and read by the worker thread.
 */
package com.dranerel.android.share.activity;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.distribution.bean.DistBeanShareImgs;
import com.dranerel.distribution.bean.DistBeanShareProduct;
import com.dranerel.distribution.share.dialog.MorePicShareDialog;
import com.dranerel.distribution.share.dialog.QuickMarkBigDialog;
import com.dranerel.distribution.share.handler.QrCodeGenerator;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.qrcode.QrCodeEncoder;
import com.dranerel.framework.base.activity.ApActivity;
import com.dranerel.framework.base.activity.PhotoViewActivity;
import com.dranerel.framework.util.ImageLoader;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.widget.view.ToastUtil2;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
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
 * Relies on the inherited context field and loading-dialog helpers from ApActivity; each network
 * call shows the dialog and the matching event or handler message dismisses it.
 */
public class ShareMorePicActivity extends ApActivity implements View.OnClickListener {
    public static final String SHARE_URL_EXTRA = "EXTRA_SHARE_URL";
    public static final String FROM_SHARE_MORE_PIC_EXTRA = "FROM_SHARE_MORE_PIC";

    public static final String PRODUCT_NAME_EXTRA = "EXTRA_PRODUCT_NAME";
    public static final String PRODUCT_KEYWORD_EXTRA = "EXTRA_PRODUCT_KEYWORD";
    public static final String PRODUCT_COMMISSION_EXTRA = "EXTRA_PRODUCT_COMMISION";
    public static final String PRODUCT_ID_EXTRA = "EXTRA_PRODUCT_ID";

    public static final String IS_FROM_SHOPKEEPER_EXTRA = "EXTRA_IS_FROM_SHOPKEEPER";

    private String urlsExtra = "EXTRA_URLS";
    /**
     * Image URLs in display order; adapter positions 0 to size-1 map to this list and position
     * size is the QR cell.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    /**
     * The images the user picked, keyed by URL string, so duplicate URLs in imgUrls share one
     * selection state; it starts as a full copy of imgUrls when the list arrives.
     */
    private ArrayList<String> selectedImgUrls = new ArrayList<>();
    private String productName;
    private String productKeyword;
    private String productCommission;
    private String productId;
    private String shareUrl;
    private boolean isFromShopkeeper;
    private String pendingText;
    private IWXAPI wxApi;
    private TextView titleTextView, contentTextView, nextButton;
    private CheckBox linkCheckBox;
    private RecyclerView picRecyclerView;
    private PicAdapter adapter;
    private QrCodeGenerator shareHelper;
    /**
     * Whether the QR poster is saved; toggled by the QR cell's checkbox and true by default, so
     * with no image picked the QR-only branch of onClick still runs.
     */
    private boolean includeQuickMark = true;
    /**
     * Small QR preview of shareUrl, built once in initViews and drawn in the last grid cell.
     */
    private Bitmap quickMarkBitmap;

    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/download_img/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.share_more_pic_activity);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Each extra is read only if present; a missing one leaves its field null.
        if (getIntent().hasExtra(PRODUCT_NAME_EXTRA)) {
            productName = getIntent().getStringExtra(PRODUCT_NAME_EXTRA);
        }
        if (getIntent().hasExtra(PRODUCT_COMMISSION_EXTRA)) {
            productCommission = getIntent().getStringExtra(PRODUCT_COMMISSION_EXTRA);
        }
        if (getIntent().hasExtra(SHARE_URL_EXTRA)) {
            shareUrl = getIntent().getStringExtra(SHARE_URL_EXTRA);
        }
        if (getIntent().hasExtra(PRODUCT_ID_EXTRA)) {
            productId = getIntent().getStringExtra(PRODUCT_ID_EXTRA);
        }
        if (getIntent().hasExtra(PRODUCT_KEYWORD_EXTRA)) {
            productKeyword = getIntent().getStringExtra(PRODUCT_KEYWORD_EXTRA);
        }
        if (getIntent().hasExtra(IS_FROM_SHOPKEEPER_EXTRA)) {
            isFromShopkeeper = getIntent().getBooleanExtra(IS_FROM_SHOPKEEPER_EXTRA, false);
        }

        // Must come after the extras are read, because initViews encodes shareUrl into the preview
        // QR code.
        initViews();

        shareHelper = new QrCodeGenerator(this);
        // Registered before the request below so its reply reaches the onEvent methods; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Both endpoints reply with a DistBeanShareImgs event; the shopkeeper flag only picks
        // which one is called.
        if (isFromShopkeeper) {
            DistShareApi2.initService().getNewShareImgs(productId, "11");
        } else {
            DistShareApi2.initService().getShareImgs(productId, "11");
        }

        showLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        titleTextView = (TextView) this.findViewById(R.id.titleTV);
        titleTextView.setText(getString(R.string.str_more_pic));

        picRecyclerView = (RecyclerView) this.findViewById(R.id.picShowRV);
        contentTextView = (TextView) this.findViewById(R.id.contentTV);
        linkCheckBox = (CheckBox) this.findViewById(R.id.linkCB);
        nextButton = (TextView) this.findViewById(R.id.nextBtnTV);
        nextButton.setOnClickListener(this);

        adapter = new PicAdapter();

        // Three-column grid, held through its LinearLayoutManager superclass to set the
        // orientation.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        picRecyclerView.setLayoutManager(linearLayoutManager);
        picRecyclerView.setAdapter(adapter);

        // If encoding throws, quickMarkBitmap stays null and the QR cell shows no image.
        try {
            quickMarkBitmap = QrCodeEncoder.createQrCode(shareUrl, 200);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        this.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * EventBus picks this method by parameter type. On success every URL is appended to both
     * lists, so each image starts selected; a null bean only dismisses the dialog.
     */
    public void onEvent(DistBeanShareImgs bean) {
        dismissLoadingDialog();
        if (bean != null) {
            if (bean.isSuccessCode()) {
                Logger.log("DRANEREL", "imgs = " + bean.data.imgs.size());
                // Appends rather than replaces, so a second reply would add the same URLs again.
                imgUrls.addAll(bean.data.imgs);

                selectedImgUrls.addAll(bean.data.imgs);
                updateShareText(bean.data.shortUrl);

                adapter.notifyDataSetChanged();
            } else if (bean.isErrorCode()) {
                ToastUtil2.show(context, getString(R.string.network_error));
            } else {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * Reply to requestShareProduct; a success code needs no action beyond dismissing the dialog.
     */
    public void onEvent(DistBeanShareProduct bean) {
        Logger.log("DRANEREL", "onEvent DistBeanShareProductT");
        dismissLoadingDialog();
        if (bean != null) {
            if (bean.isErrorCode()) {
                ToastUtil2.show(context, getString(R.string.network_error));
            } else if (bean.isSuccessCode()) {
            } else {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * Sets the text without the link and installs a listener that adds or drops shortUrl when the
     * link checkbox changes; the checkbox's current state is not applied here, only on its next
     * change.
     */
    private void updateShareText(final String shortUrl) {
        contentTextView.setText(productName + "\n" + productKeyword);
        linkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    contentTextView.setText(productName + "\n" + productKeyword + "\n" + shortUrl);
                } else {
                    contentTextView.setText(productName + "\n" + productKeyword);
                }
            }
        });
    }

    /**
     * Sent after the user taps share in the dialog; the reply comes back as a DistBeanShareProduct
     * event.
     */
    private void requestShareProduct() {
        DistShareApi2.initService().getShareProduct(productId, "11");
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // Network and file work run on a new thread because Android forbids network I/O on the
            // main thread.
            if (selectedImgUrls.size() > 0) {
                showLoadingDialog();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An image that throws, or gives a null bitmap from a non-200 response or
                        // undecodable data, is skipped and the loop goes on. If any was skipped,
                        // message 0 is sent instead of message 1. The QR poster step below still
                        // runs.
                        int result = 1;
                        for (int i = 0; i < selectedImgUrls.size(); i++) {
                            try {
                                Bitmap bitmap = downloadBitmap(selectedImgUrls.get(i));
                                if (bitmap != null) {
                                    saveBitmap(bitmap, "img_" + System.currentTimeMillis());
                                } else {
                                    result = 0;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = 0;
                            }
                        }
                        // Poster errors are only logged and do not change result, so a failed
                        // poster still counts as success.
                        if (includeQuickMark) {
                            try {
                                Bitmap qrBitmap = shareHelper.encodeQrCode(shareUrl, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_qrcode_logo), BarcodeFormat.QR_CODE);
                                Bitmap bitmap = shareHelper.createQrPoster(productName, qrBitmap);
                                saveBitmap(bitmap, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The handler was created on the main thread, so this message moves the
                        // dialog and clipboard work off this worker thread.
                        messageHandler.sendEmptyMessage(result);
                    }
                });
                thread.start();
            } else if (selectedImgUrls.size() == 0 && includeQuickMark) {
                showLoadingDialog();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (includeQuickMark) {
                            try {
                                Bitmap qrBitmap = shareHelper.encodeQrCode(shareUrl, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_qrcode_logo), BarcodeFormat.QR_CODE);
                                Bitmap bitmap = shareHelper.createQrPoster(productName, qrBitmap);
                                saveBitmap(bitmap, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        messageHandler.sendEmptyMessage(1);
                    }
                });
                thread.start();
            } else {
                // Nothing picked and the QR cell unchecked.
                ToastUtil2.show(context, getString(R.string.share_more_pic_no_pic));
            }
        }
    }

    /**
     * Created with the default constructor while the activity is built on the main thread, so it
     * runs on the main looper. Message 1 copies the text and shows the share dialog; any other
     * value shows the failure toast and copies nothing.
     */
    Handler messageHandler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            if (msg.what == 1) {
                copyToClipboard();
                // The user may leave during the download; showing a dialog on a finishing activity
                // is skipped.
                if (!ShareMorePicActivity.this.isFinishing()) {
                    MorePicShareDialog dialog = new MorePicShareDialog();
                    dialog.show(getSupportFragmentManager(), "morePicShareDialog");
                    dialog.setShareListener(new MorePicShareDialog.ShareClickListener() {
                        @Override
                        public void onShareClick() {
                            // openWeChat may finish this activity, but the share report is still
                            // sent after it.
                            openWeChat();
                            requestShareProduct();
                        }
                    });
                }
            } else {
                ToastUtil2.show(context, getString(R.string.share_fail));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts WeChat's launcher activity by explicit component name, only when the SDK reports
     * WeChat installed and API-capable, and then closes this screen; otherwise shows a toast.
     */
    private void openWeChat() {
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
            ToastUtil2.show(context, getString(R.string.dist_wx_no_install));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipboard() {
        // Takes whatever contentTextView shows, so the link is included only if the link checkbox
        // was last set on.
        String content = contentTextView.getText().toString().trim();
        android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Binds one cell per image URL plus the trailing QR cell, reading and writing the activity's
     * selection state directly.
     */
    class PicAdapter extends RecyclerView.Adapter<PicAdapter.PhotosPreviewViewHolder> {
        @Override
        public PhotosPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.share_more_pic_item, null);
            return new PhotosPreviewViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotosPreviewViewHolder holder, final int position) {
            Logger.log("DRANEREL", "position =" + position);
            // A recycled holder still carries the previous cell's listener; clearing it first
            // stops setChecked below from changing the selection of another position.
            holder.selectCheckBox.setOnCheckedChangeListener(null);
            // With 4 URLs, positions 0 to 3 are images and 4 is the QR cell; with none, position 0
            // is the only cell and is the QR cell.
            if (imgUrls == null || imgUrls.size() == 0 || position == imgUrls.size()) {
                holder.imageView.setImageBitmap(quickMarkBitmap);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            QuickMarkBigDialog quickMarkDialog = new QuickMarkBigDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("shareTargetUrl", shareUrl);
                            bundle.putString("productName", productName);
                            quickMarkDialog.setArguments(bundle);
                            // The cast needs the context to be a FragmentActivity; any failure is
                            // caught and only logged.
                            quickMarkDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "quickMarkDialog");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                holder.selectCheckBox.setChecked(includeQuickMark);
                holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            includeQuickMark = true;
                        } else {
                            includeQuickMark = false;
                        }
                    }
                });
            } else {
                Logger.log("DRANEREL", "show pic url:" + imgUrls.get(position));
                ImageLoader.loadImage(holder.imageView, imgUrls.get(position));
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                        // Passes the whole list and the tapped position so the viewer opens at
                        // this image.
                        bean.photoUrls = imgUrls;
                        bean.position = position;
                        Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra(FROM_SHARE_MORE_PIC_EXTRA, FROM_SHARE_MORE_PIC_EXTRA);
                        intent.putExtra("EXTRA_PHOTO", bean);
                        context.startActivity(intent);
                    }
                });
                // State comes from the selection list, not the holder, so it survives scrolling
                // and recycling.
                holder.selectCheckBox.setChecked(selectedImgUrls.contains(imgUrls.get(position)));
                holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            // The contains checks keep the list free of duplicates; remove by
                            // value drops the first equal URL.
                            if (!selectedImgUrls.contains(imgUrls.get(position))) {
                                selectedImgUrls.add(imgUrls.get(position));
                            }
                        } else {
                            if (selectedImgUrls.contains(imgUrls.get(position))) {
                                selectedImgUrls.remove(imgUrls.get(position));
                            }
                        }
                    }
                });
            }
        }

        // One extra cell at the end holds the QR code
        @Override
        public int getItemCount() {
            // With 5 URLs this returns 6; a null or empty list still returns 1 so the QR cell is
            // shown.
            return imgUrls == null || imgUrls.size() <= 0 ? 1 : imgUrls.size() + 1;
        }

        /**
         * Caches the image view and its selection checkbox for one grid cell.
         */
        public class PhotosPreviewViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView imageView;
            private final CheckBox selectCheckBox;

            public PhotosPreviewViewHolder(View itemView) {
                super(itemView);
                imageView = (SimpleDraweeView) itemView.findViewById(R.id.itemPicSV);
                selectCheckBox = (CheckBox) itemView.findViewById(R.id.selectCB);
            }
        }
    }


    /**
     * Subscribes with CallerThreadExecutor, so the callback runs on whichever thread delivers the
     * result; the method returns bitmapResult[0] as it stands when subscribe returns, which is
     * null unless the decoded image was delivered by then.
     */
    private Bitmap fetchWatermarkedBitmap(String path) {
        Uri uri = Uri.parse(path);
        // One-element arrays let the anonymous subscriber write results that the enclosing method
        // reads.
        final Bitmap[] mBitmap = {null};
        final Bitmap[] bitmapResult = new Bitmap[1];
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(mImageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                mBitmap[0] = bitmap;
                Bitmap iconBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_watermark);

                bitmapResult[0] = drawWatermark(bitmap, iconBit, 60, 60);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, CallerThreadExecutor.getInstance());

        return bitmapResult[0];
    }

    /**
     * Draws markImg with its top-left corner at pixel (x, y) on the image and returns the bitmap
     * drawn on, which is a new copy when the input was immutable.
     */
    private static Bitmap drawWatermark(Bitmap imageMap, Bitmap markImg, int x, int y) {
        Paint paint = new Paint();
        if (!imageMap.isMutable()) {
            // Canvas needs a mutable bitmap; the RGB_565 copy has no alpha channel, so transparent
            // areas of the source are not kept.
            imageMap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas canvas = new Canvas(imageMap);

        canvas.drawBitmap(markImg,
                x, y, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();
        return imageMap;
    }

    /**
     * Returns the watermarked image, or null on a non-200 status or data BitmapFactory cannot
     * decode; connection and read errors propagate to the caller. Only a 5-second connect timeout
     * is set.
     */
    public Bitmap downloadBitmap(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.connect();
            Bitmap bitmap = null;
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                Bitmap bit;
                try {
                    bit = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
                if (bit != null) {
                    // The logo is decoded again for every image and placed 60 pixels in from the
                    // top-left corner.
                    Bitmap iconBit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo_watermark);

                    bitmap = drawWatermark(bit, iconBit, 60, 60);
                }
            }
            return bitmap;
        } finally {
            // Runs on every path, including when decoding or the status check throws.
            conn.disconnect();
        }
    }

    /**
     * Writes bm as an 80-quality JPEG named fileName, with no extension, under DOWNLOAD_DIR, then
     * registers it with the gallery. A write IOException is rethrown so the caller can count the
     * image as failed.
     */
    public void saveBitmap(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(DOWNLOAD_DIR);
        if (!dirFile.exists()) {
            // mkdir creates only the last folder and its result is not checked; if creation fails,
            // opening the stream below throws.
            dirFile.mkdir();
        }
        File myCaptureFile = new File(DOWNLOAD_DIR + fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so callers must not use
            // it after this call.
            bm.recycle();
        }

        try {
            // insertImage reads the saved file and adds a copy to the system media store; a
            // missing file is only logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile));
        context.sendBroadcast(intent);
    }
}
