/*
 * Shows a product's share images in a three-column grid, followed by one QR code cell, so the user
 * can pick which to save to the gallery before sharing through WeChat. onCreate reads the intent
 * extras, builds the views and a QR bitmap for shareUrl, registers on EventBus and requests the
 * image list. onEvent(DistBeanShareImgs) fills imageUrls and selectedImageUrls, which start with
 * every image selected, and the grid checkboxes then edit that selection and includeQrCode. The
 * Next button starts a worker thread that downloads, watermarks and saves each selected image,
 * plus an optional QR poster, then messages handler. On success, handler copies the share text to
 * the clipboard and offers a dialog whose share action opens WeChat and requests getShareProduct.
 */
package com.dranerel.distribution.share.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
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

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.bean.DistBeanShareImgs;
import com.dranerel.distribution.bean.DistBeanShareProduct;
import com.dranerel.distribution.share.dialog.MorePicShareDialog;
import com.dranerel.distribution.share.dialog.QuickMarkBigDialog;
import com.dranerel.distribution.share.handler.QrCodeGenerator;
import com.dranerel.framework.api.service.DistShareApi2;
import com.dranerel.framework.qrcode.QrCodeUtils;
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
 * 功能：分享多图页
 */
public class ShareMorePicActivity extends ApActivity implements View.OnClickListener {
    /**
     * Keys for the intent extras read in onCreate; each field is set only when its key is present,
     * so a missing extra leaves the string null and the shopkeeper flag false.
     */
    public static final String PRODUCT_NAME_EXTRA = "EXTRA_PRODUCT_NAME";
    public static final String SHARE_URL_EXTRA = "EXTRA_SHARE_URL";
    public static final String FROM_SHARE_MORE_PIC_FLAG = "FROM_SHARE_MORE_PIC";
    public static final String PRODUCT_COMMISSION_EXTRA = "EXTRA_PRODUCT_COMMISION";
    public static final String PRODUCT_ID_EXTRA = "EXTRA_PRODUCT_ID";
    public static final String PRODUCT_KEYWORD_EXTRA = "EXTRA_PRODUCT_KEYWORD";
    public static final String IS_FROM_SHOPKEEPER_EXTRA = "EXTRA_IS_FROM_SHOPKEEPER";
    /**
     * Computed once when the class loads; saveBitmap appends the file name directly, so the
     * trailing slash is required.
     */
    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/download_img/";// 下载目录
    private RecyclerView picRecyclerView;
    private TextView contentText;
    private CheckBox linkCheckBox;
    private TextView nextButton;
    private TextView titleText;
    private String productName;
    private String productCommission;
    private String shareUrl;
    private String productId;
    private PicAdapter adapter;
    /**
     * A 200-pixel QR code for shareUrl, built in initViews and shown in the last grid cell; it
     * stays null if encoding throws.
     */
    private Bitmap qrCodeBitmap;
    private QrCodeGenerator bitmapBuilder;
    private String placeholderText;
    private String imageUrlsExtraKey = "EXTRA_URLS";// imageUrls 的存储的key
    private IWXAPI wxApi;
    /**
     * Selection is matched by string value rather than by grid position, so selectedImageUrls
     * keeps the order in which images were picked, not their grid order.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ArrayList<String> selectedImageUrls = new ArrayList<String>();
    private String productKeyword;
    private boolean isFromShopkeeper;
    /**
     * Starts true, is toggled only by the QR cell's checkbox, and is read by the Next worker
     * thread to decide whether a QR poster is saved.
     */
    private boolean includeQrCode = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.DistResLayout.share_more_pic_activity);
        // wxApi is used only in openWeChat, to check that WeChat is installed and supports the API
        // before it is launched.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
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
        initViews();
        bitmapBuilder = new QrCodeGenerator(this);
        EventBus.getDefault().register(this);
        // The shopkeeper flag chooses which of the two image-list endpoints is called; both pass
        // the same product id and code.
        if (isFromShopkeeper) {
            DistShareApi2.initService().getNewShareImgs(productId, "11");
        } else {
            DistShareApi2.initService().getShareImgs(productId, "11");
        }
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Registered from onCreate until destroy, so the image and share-product responses reach
        // onEvent even when this screen is in the background.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleText = (TextView) findViewById(AppResources.DistResId.titleTV);
        titleText.setText(getString(AppResources.AppStrings.str_more_pic));
        picRecyclerView = (RecyclerView) findViewById(AppResources.DistResId.picShowRV);
        contentText = (TextView) findViewById(AppResources.DistResId.contentTV);
        linkCheckBox = (CheckBox) findViewById(AppResources.DistResId.linkCB);
        nextButton = (TextView) findViewById(AppResources.DistResId.nextBtnTV);
        nextButton.setOnClickListener(this);
        adapter = new PicAdapter();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it can be held in that type;
        // this gives three columns that scroll vertically.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        picRecyclerView.setLayoutManager(linearLayoutManager);
        picRecyclerView.setAdapter(adapter);
        try {
            qrCodeBitmap = QrCodeUtils.createQrCode(shareUrl, 200);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        findViewById(AppResources.DistResId.backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 处理分享图片地址
     */
    public void onEvent(DistBeanShareImgs bean) {
        dismissLoadingDialog();
        if (bean != null) {
            if (bean.isSuccessCode()) {
                Logger.d("DRANEREL", "imgs = " + bean.data.imgs.size());
                imageUrls.addAll(bean.data.imgs);
                selectedImageUrls.addAll(bean.data.imgs);
                // 绑定分享口令
                bindShareText(bean.data.shortUrl);
                adapter.notifyDataSetChanged();
            } else if (bean.isErrorCode()) {
                // An error code shows the generic network message; any other non-success code
                // shows the server's own desc text.
                ToastUtil2.show(context, getString(AppResources.AppStrings.network_error));
            } else {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * 请求分享的前置口子
     */
    public void onEvent(DistBeanShareProduct bean) {
        Logger.d("DRANEREL", "onEvent DistBeanShareProductT");
        dismissLoadingDialog();
        if (bean != null) {
            if (bean.isErrorCode()) {
                ToastUtil2.show(context, getString(AppResources.AppStrings.network_error));
            } else if (!bean.isSuccessCode()) {
                ToastUtil2.show(context, bean.desc);
            }
        }
    }

    /**
     * The text starts without the link. Checking the link box appends shortUrl on a third line,
     * for example "Tea", "green" and a link giving three lines, and unchecking it restores two
     * lines. copyContentToClipboard copies this text, so the checkbox decides whether the link
     * reaches the clipboard.
     */
    private void bindShareText(final String shortUrl) {
        contentText.setText(productName + "\n" + productKeyword);
        linkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contentText.setText(productName + "\n" + productKeyword + "\n" + shortUrl);
                } else {
                    contentText.setText(productName + "\n" + productKeyword);
                }
            }
        });
    }

    private void requestShareProduct() {
        DistShareApi2.initService().getShareProduct(productId, "11");
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (selectedImageUrls.size() > 0) {
                showLoadingDialog();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 保存图片到本地
                        int result = 1;
                        // A failed image is logged, marks the result as failed, and the loop moves
                        // on. If the server answers with a status other than 200,
                        // downloadWatermarkedBitmap returns null, saveBitmap then throws a
                        // NullPointerException, and that image also counts as a failure.
                        for (int i = 0; i < selectedImageUrls.size(); i++) {
                            try {
                                Bitmap bitmap = downloadWatermarkedBitmap(selectedImageUrls.get(i));
                                saveBitmap(bitmap, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = 0;
                                continue;
                            }
                        }
                        // 保存二维码到本地
                        if (includeQrCode) {
                            try {
                                // The logo drawable is passed to encodeQrCode with shareUrl, and
                                // the resulting code is passed with productName to createQrPoster;
                                // saveBitmap recycles the poster once it is written.
                                Bitmap defaultBitmap = bitmapBuilder.encodeQrCode(shareUrl, BitmapFactory.decodeResource(getResources(), AppResources.AppDrawables.ic_share_qrcode_logo), BarcodeFormat.QR_CODE);
                                Bitmap quickMarkImage = bitmapBuilder.createQrPoster(productName, defaultBitmap);
                                saveBitmap(quickMarkImage, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Message 1 is the completion signal both worker threads send. Here
                        // message 0 is sent instead when a selected image failed to download or
                        // save; the others are still saved.
                        handler.sendEmptyMessage(result);
                    }
                });
                thread.start();
            } else if (selectedImageUrls.size() == 0 && includeQrCode) {
                showLoadingDialog();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 保存二维码到本地
                        if (includeQrCode) {
                            try {
                                Bitmap defaultBitmap = bitmapBuilder.encodeQrCode(shareUrl, BitmapFactory.decodeResource(getResources(), AppResources.AppDrawables.ic_share_qrcode_logo), BarcodeFormat.QR_CODE);
                                Bitmap quickMarkImage = bitmapBuilder.createQrPoster(productName, defaultBitmap);
                                saveBitmap(quickMarkImage, "img_" + System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The QR-only path always reports success, because poster failures here
                        // are only logged.
                        handler.sendEmptyMessage(1);
                    }
                });
                thread.start();
            } else {
                ToastUtil2.show(context, getString(AppResources.AppStrings.share_more_pic_no_pic));
            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so its no-argument constructor binds
     * it to the main looper and handleMessage can touch views and show dialogs.
     */
    Handler handler = new Handler() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            // This dismisses the loading dialog shown in onClick, whatever the outcome.
            dismissLoadingDialog();
            if (msg.what == 1) {
                copyContentToClipboard();
                // The share dialog is skipped when the activity is already finishing, for example
                // after the user leaves during a long save, since a fragment cannot be shown then.
                if (!ShareMorePicActivity.this.isFinishing()) {
                    MorePicShareDialog dialog = new MorePicShareDialog();
                    dialog.show(getSupportFragmentManager(), "morePicShareDialog");
                    dialog.setShareListener(new MorePicShareDialog.ShareClickListener() {
                        @Override
                        public void onShareClick() {
                            // openWeChat finishes this screen when WeChat is launched; the share
                            // report request is still sent after that.
                            openWeChat();
                            requestShareProduct();
                        }
                    });
                }
            } else {
                ToastUtil2.show(context, getString(AppResources.AppStrings.share_fail));
            }
            super.handleMessage(msg);
        }
    };

    /**
     * WeChat's launcher activity is started directly by component name as a new task, where the
     * user can paste the clipboard text and choose the saved images. This screen is finished once
     * WeChat is launched; if WeChat is missing or unsupported, only a toast is shown.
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
            ToastUtil2.show(context, getString(AppResources.AppStrings.dist_wx_no_install));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyContentToClipboard() {
        // The text is copied exactly as displayed, trimmed, so it includes the short link only if
        // the link checkbox was checked.
        String content = contentText.getText().toString().trim();
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * The cell count is one more than the number of images, and the last position is the QR code.
     * For example, four URLs give five cells: positions 0 to 3 are images and position 4 is the QR
     * code. An empty list gives a single QR cell.
     */
    class PicAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PicItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int pos) {
            return inflateItem(viewGroup, pos);
        }

        public PicItemHolder inflateItem(final ViewGroup parent, final int position) {
            // The item is inflated without a parent, so the root's layout_ attributes are not
            // turned into layout params; RecyclerView supplies default ones.
            final View view = View.inflate(context, AppResources.DistResLayout.share_more_pic_item, null);
            return new PicItemHolder(view);
        }

        public class PicItemHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView picView;
            private final CheckBox selectCheckBox;

            public PicItemHolder(View itemView) {
                super(itemView);
                picView = (SimpleDraweeView) itemView.findViewById(AppResources.DistResId.itemPicSV);
                selectCheckBox = (CheckBox) itemView.findViewById(AppResources.DistResId.selectCB);
            }
        }

        /**
         * The QR branch is taken for the position just past the last image, or when there are no
         * images. In both branches, the old checkbox listener is removed before setChecked,
         * because a recycled holder still carries the previous cell's listener and setChecked
         * would otherwise change that cell's selection.
         */
        public void bindItem(final PicItemHolder holder, final int position) {
            Logger.d("DRANEREL", "position =" + position);
            // 最后一项为二维码
            if (imageUrls == null || imageUrls.size() == 0 || position == imageUrls.size()) {
                holder.picView.setImageBitmap(qrCodeBitmap);
                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            QuickMarkBigDialog quickMarkDialog = new QuickMarkBigDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("shareTargetUrl", shareUrl);
                            bundle.putString("productName", productName);
                            quickMarkDialog.setArguments(bundle);
                            quickMarkDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "quickMarkDialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.selectCheckBox.setOnCheckedChangeListener(null);
                holder.selectCheckBox.setChecked(includeQrCode);
                holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            includeQrCode = true;
                        } else {
                            includeQrCode = false;
                        }
                    }
                });
            } else {
                Logger.d("DRANEREL", "show pic url:" + imageUrls.get(position));
                // The click listeners capture this position; notifyDataSetChanged rebinds every
                // cell, so the captured values stay in step with imageUrls.
                ImageLoader.displayImage(holder.picView, imageUrls.get(position));
                holder.picView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The viewer receives the whole imageUrls list and the tapped index, so it
                        // opens at this image and can page through the others.
                        PhotoViewActivity.PhotoList bean = new PhotoViewActivity.PhotoList();
                        bean.photoUrls = imageUrls;
                        bean.position = position;
                        final Intent intent = new Intent(context, PhotoViewActivity.class);
                        intent.putExtra(FROM_SHARE_MORE_PIC_FLAG, FROM_SHARE_MORE_PIC_FLAG);
                        intent.putExtra("EXTRA_PHOTO", bean);
                        context.startActivity(intent);
                    }
                });
                holder.selectCheckBox.setOnCheckedChangeListener(null);
                // The checkbox state is derived from selectedImageUrls on every bind, so a cell's
                // selection survives view recycling.
                holder.selectCheckBox.setChecked(selectedImageUrls.contains(imageUrls.get(position)));
                holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The contains check keeps a URL from being added twice;
                            // remove(Object) deletes the first equal string.
                            if (!selectedImageUrls.contains(imageUrls.get(position))) {
                                selectedImageUrls.add(imageUrls.get(position));
                            }
                        } else {
                            if (selectedImageUrls.contains(imageUrls.get(position))) {
                                selectedImageUrls.remove(imageUrls.get(position));
                            }
                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() + 1 : 1;
        }

    }

    private Bitmap fetchWatermarkedImage(final String path) {
        Uri uri = Uri.parse(path);
        final Bitmap[] mBitmap = {null};
        final Bitmap[] bitmapResult = new Bitmap[1];
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(mImageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                mBitmap[0] = bitmap;
                Bitmap iconBit = BitmapFactory.decodeResource(context.getResources(), AppResources.AppDrawables.logo_watermark);
                bitmapResult[0] = drawWatermark(bitmap, iconBit, 60, 60);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        }, CallerThreadExecutor.getInstance());
        return bitmapResult[0];
    }

    /**
     * BitmapFactory returns immutable bitmaps, so the image is first copied into a mutable RGB_565
     * bitmap, which has no alpha channel, so that a Canvas can draw on it. markImg is drawn with
     * its top-left corner at (x, y) in the image's pixels; callers pass (60, 60). The result may
     * be that copy rather than the argument.
     */
    private static Bitmap drawWatermark(Bitmap imageMap, Bitmap markImg, int x, int y) {
        Paint paint = new Paint();
        if (!imageMap.isMutable()) {
            imageMap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas canvas = new Canvas(imageMap);
        canvas.drawBitmap(markImg, x, y, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return imageMap;
    }

    /**
     * A blocking GET with a 5-second connect timeout, called only from the Next worker thread.
     * Connection and URL errors are thrown to the caller. A status other than 200 returns null
     * without drawing a watermark. The stream is closed and the connection disconnected in finally
     * blocks, even when decoding fails.
     */
    public Bitmap downloadWatermarkedBitmap(String path) throws Exception {
        Bitmap bitmap = null;
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.connect();// 尝试连接
        try {
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
                Bitmap iconBit = BitmapFactory.decodeResource(context.getResources(), AppResources.AppDrawables.logo_watermark);
                bitmap = drawWatermark(bitmap, iconBit, 60, 60);
            }
        } finally {
            conn.disconnect();
        }
        return bitmap;
    }

    /**
     * The bitmap is written as a JPEG at quality 80 to DOWNLOAD_DIR plus fileName, with no
     * extension added. mkdir creates only the final directory. bm is recycled in finally, so the
     * caller must not use it afterwards. An IOException during writing is logged rather than
     * thrown, and the method still goes on to insert the file into MediaStore.
     */
    public void saveBitmap(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(DOWNLOAD_DIR);
        if (!dirFile.exists()) {
            dirFile.mkdir();// 创建文件夹
        }
        File myCaptureFile = new File(DOWNLOAD_DIR + fileName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // 采用压缩转档方法
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            // 调用flush()方法，更新BufferStream。
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 结束OutputStream
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bm.recycle();
        }
        try {
            // insertImage adds the saved file to the gallery under fileName as its title; the scan
            // broadcast that follows asks the media scanner to index the file itself.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile)));
    }
}
