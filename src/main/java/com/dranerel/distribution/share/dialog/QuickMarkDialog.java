/*
 * Builds a QR-code image of the share URL passed in the arguments, with a scaled logo pasted into
 * its centre, and shows it in a frameless dialog. The bitmap is made in onCreate so that it is
 * ready when onCreateView binds the views. Tapping the item area dismisses the dialog. Tapping the
 * save area hides that button, snapshots the item area from its drawing cache, writes it as a JPEG
 * under external storage, registers it with the media store, toasts on success and then dismisses.
 * A registered DismissListener is told of every dismissal, and the poster helpers draw text and
 * images onto background bitmaps.
 */
package com.dranerel.distribution.share.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.distribution.AppResources;
import com.dranerel.framework.widget.view.ToastUtil2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QuickMarkDialog extends DialogFragment implements View.OnClickListener {

    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Resolved once, when the class loads, and ends in a slash so that picture names can be
     * appended directly.
     */
    private static final String SAVE_DIR = Environment.getExternalStorageDirectory() + "/download_img/";
    private View rootView;

    private ImageView qrImageView;
    private RelativeLayout itemLayout;
    private RelativeLayout saveLayout;

    private String shareUrl;
    private Bitmap qrBitmap;
    /**
     * Written only by saveQuickMark and read by onClick right after that call. It is reset to
     * false at the start of each save, so a stale true never survives a failed save.
     */
    private boolean quickMarkSaved;
    private DismissListener dismissListener;

    /**
     * Half the side, in QR-bitmap pixels, of the square logo window; the logo is scaled to 76x76
     * to fill it.
     */
    private static final int LOGO_HALF_SIZE = 38;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here in
        // onCreate rather than in onCreateView.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.ResStyles.PostDialog);

        Bundle args = getArguments();
        // Callers must supply arguments containing "shareTargetUrl", because getArguments is
        // dereferenced without a check.
        shareUrl = args.getString("shareTargetUrl");
        try {
            qrBitmap = createQrCode(shareUrl, BitmapFactory.decodeResource(getActivity().getResources(),
                    AppResources.AppDrawables.ic_share_qrcode_logo), BarcodeFormat.QR_CODE);
        } catch (WriterException e) {
            // On an encoding failure qrBitmap stays null, and bindViews then hands null to the
            // ImageView, which shows no image.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), AppResources.DistResLayout.dist_product_share_quickmark, null);
        bindViews(rootView);
        return rootView;
    }


    private void bindViews(View v) {
        qrImageView = (ImageView) v.findViewById(AppResources.DistResId.iv_quickmark);
        itemLayout = (RelativeLayout) v.findViewById(AppResources.DistResId.itemRL);
        saveLayout = (RelativeLayout) v.findViewById(AppResources.DistResId.saveRL);

        qrImageView.setImageBitmap(qrBitmap);

        itemLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the fragment's own dismissal handling.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    // 截图并保存
    public void saveQuickMark() {
        // The flag becomes true only if saveBitmap returns without throwing and the captured
        // bitmap was not already recycled.
        quickMarkSaved = false;
        try {
            Bitmap bitmap = captureView(itemLayout);

            if (!bitmap.isRecycled()) {
                saveBitmap(captureView(itemLayout), "img_" + System.currentTimeMillis());
                quickMarkSaved = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes bm as a JPEG at quality 80 to SAVE_DIR plus picName, with no file extension. It then
     * inserts the file into the media store and broadcasts a media scan for it. A write error is
     * rethrown, so saveQuickMark leaves its flag false, but a FileNotFoundException from the
     * media-store insert is only printed and still counts as saved.
     */
    private void saveBitmap(Bitmap bm, String picName) throws IOException {
        File f = new File(SAVE_DIR);
        if (!f.exists()) {
            f.mkdir();
        }
        File myCaptureFile = new File(SAVE_DIR + picName);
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
            if (bm != null) {
                // Runs whether or not the write succeeded, so callers must not draw the passed
                // bitmap afterwards.
                bm.recycle();
            }
        }

        try {
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    myCaptureFile.getAbsolutePath(), picName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile)));// 插入图库
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View v) {
        if (v == itemLayout) {
            dismiss();
        } else if (v == saveLayout) {
            // The success toast below is shown only when saveQuickMark completed the save.
            saveLayout.setVisibility(View.GONE);
            saveQuickMark();
            if (quickMarkSaved) {
                ToastUtil2.show(getContext(), getString(AppResources.AppStrings.quickmark_save_success));
            }
            dismiss();
        }
    }

    /**
     * Decodes the poster background and draws name and logo on it; the 154 and 148 passed along
     * are not read by drawTextAndMark.
     */
    public Bitmap createPoster(String name, Bitmap logo) {
        Bitmap src = BitmapFactory.decodeResource(getActivity().getResources(),
                AppResources.AppDrawables.bg_share_product_qrcode);
        return drawTextAndMark(name, src, logo, 154, 148);
    }

    /**
     * Draws text horizontally centred, because of Align.CENTER at width/2, on a fixed baseline of
     * y=100, then centres markImg on the background. The final text size is 14dp in pixels, for
     * example 28px at density 2. A mutable bgImg is drawn on in place, changing the caller's
     * bitmap; an immutable one is copied first to RGB_565, which drops alpha.
     */
    private Bitmap drawTextAndMark(String text, Bitmap bgImg, Bitmap markImg, int srcX, int srcY) {
        Paint paint = new Paint();
        Resources resources = getActivity().getResources();
        float scale = resources.getDisplayMetrics().density;

        paint.setColor(getResources().getColor(AppResources.AppColors.dranerel_c4));
        paint.setTextSize(getResources().getDimension(AppResources.AppDimens.font_12sp));
        paint.setTextAlign(Paint.Align.CENTER);

        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int baseline = (bgImg.getHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        paint.setTextSize((int) (14 * scale));

        Bitmap ret = bgImg;
        if (!bgImg.isMutable())
            ret = bgImg.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(ret);
        canvas.drawText(text, bgImg.getWidth() / 2, 100, paint);
        canvas.drawBitmap(markImg, bgImg.getWidth() / 2 - markImg.getWidth() / 2, bgImg.getHeight() / 2 - markImg.getHeight() / 2, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return ret;
    }

    /**
     * Draws markImg with its top-left corner at (srcX, srcY), copying bgImg to a mutable RGB_565
     * bitmap first when it is immutable.
     */
    private static Bitmap overlayBitmap(Bitmap bgImg, Bitmap markImg, int srcX, int srcY) {
        Paint paint = new Paint();
        Bitmap ret = bgImg;
        if (!bgImg.isMutable())
            ret = bgImg.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(markImg, srcX, srcY, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return ret;
    }

    /**
     * Returns the view's own cached bitmap. The cache stays enabled afterwards, and the bitmap
     * belongs to the view, not to the caller.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * @param url     网址
     * @param logoBit 嵌入中间的图标
     * @param format  编码格式
     * @return 中间带图标的二维码图片
     */
    public Bitmap createQrCode(String url, Bitmap logoBit, BarcodeFormat format) throws WriterException {
        Matrix m = new Matrix();
        // Example: a 152-pixel-wide logo gives sx = 76 / 152 = 0.5.
        float sx = (float) LOGO_HALF_SIZE * 2 / logoBit.getWidth();
        float sy = (float) LOGO_HALF_SIZE * 2 / logoBit.getHeight();
        m.setScale(sx, sy);// 设置缩放信息

        //将logo图片按martix设置的信息缩放
        Bitmap mapLogo = Bitmap.createBitmap(logoBit, 0, 0, logoBit.getWidth(),
                logoBit.getHeight(), m, false);

        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        // Level H gives the code enough redundancy to stay readable with its centre covered by the
        // logo.
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置纠错等级,纠错等级越高，二维码能被识别的范围越大
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");//设置字符集编码类型
        // Width and height are read back from the returned matrix rather than assuming 300.
        BitMatrix matrix = writer.encode(url, format, 300, 300, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int halfWQRCode = width / 2;
        int halfHQRCode = height / 2;

        // A new int array is all zero, which in ARGB_8888 is fully transparent, so light modules
        // stay transparent rather than turning white.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // 该位置用于存放图标
                if (x > halfWQRCode - LOGO_HALF_SIZE && x < halfWQRCode + LOGO_HALF_SIZE && y > halfHQRCode - LOGO_HALF_SIZE &&
                        y < halfHQRCode + LOGO_HALF_SIZE) {
                    // The strict bounds give 75 columns: with width 300, x runs from 113 to 187
                    // and maps to logo column x - 112, so from 1 to 75. Logo column 0 and row 0
                    // are never sampled.
                    pixels[y * width + x] = mapLogo.getPixel(x - halfWQRCode + LOGO_HALF_SIZE, y - halfHQRCode + LOGO_HALF_SIZE);
                } else {
                    //设置画布的顏色
                    if (matrix.get(x, y)) {
                        // Opaque black for dark modules.
                        pixels[y * width + x] = 0xff000000;
                    }
                }

            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Only the scaled copy is recycled; the caller's logoBit is left untouched.
        mapLogo.recycle();

        return bitmap;
    }
}
