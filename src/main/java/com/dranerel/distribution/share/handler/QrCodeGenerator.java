/*
 * Builds QR-code images and composites them onto other bitmaps. encodeQrCode renders text as a
 * black-on-transparent code with error-correction level H and pastes a scaled logo into the centre
 * square. createQrPoster, drawPosterWithText and overlay then draw such a code at a given position
 * on a background, optionally with wrapped caption text. The instance methods read display density
 * and resources from the activity passed to the constructor, so sizes given in dp become pixels on
 * the current screen.
 */
package com.dranerel.distribution.share.handler;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dranerel.distribution.AppResources;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 二维码加水印
 */
public class QrCodeGenerator {

    private final Activity activity;

    /**
     * Half the side, in pixels rather than dp, of the centre square that encodeQrCode fills with
     * the logo; the logo is scaled to 76 = 2 × 38 pixels to match.
     */
    private static final int logoHalfSize = 38;

    public QrCodeGenerator(Activity activity) {
        this.activity = activity;

    }

    /**
     * 生成包含二维码的海报
     *
     * @param text    文字
     * @param mBitmap 图片
     * @return 图片
     */
    public Bitmap createQrPoster(String text, Bitmap mBitmap) {
        // Places the code 77dp right and 74dp down on a drawable background; at density 3 that is
        // pixel (231, 222).
        Bitmap bgBitmap = BitmapFactory.decodeResource(activity.getResources(), AppResources.AppDrawables.bg_share_product_qrcode);
        return drawPosterWithText(text, bgBitmap, mBitmap, 77 * activity.getResources().getDisplayMetrics().density, 74 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * 生成包含二维码的海报
     *
     * @param text     文字
     * @param imageMap 背景图
     * @param markImg  二维码
     * @param x        二维码起始X坐标
     * @param y        二维码起始Y坐标
     * @return 图片
     */
    public Bitmap drawPosterWithText(String text, Bitmap imageMap, Bitmap markImg, float x, float y) {
        Paint paint = new Paint();
        TextPaint tp = new TextPaint();
        Resources resources = activity.getResources();
        float scale = resources.getDisplayMetrics().density;
        tp.setTextSize(14 * scale);
        tp.setColor(activity.getResources().getColor(AppResources.AppColors.dranerel_c4));
        StaticLayout layout = new StaticLayout(text, tp, (int) (imageMap.getWidth() - 50 * activity.getResources().getDisplayMetrics().density), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        if (!imageMap.isMutable()) {//不可编辑
            // An immutable bitmap cannot back a Canvas, so a mutable RGB_565 copy is drawn on and
            // returned instead; that copy has no alpha channel.
            imageMap = imageMap.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas cas = new Canvas(imageMap);
        // The code is drawn before the translate, so x and y stay in untranslated background
        // pixels.
        cas.drawBitmap(markImg, x, y, paint);
        cas.translate(25 * activity.getResources().getDisplayMetrics().density, 25 * activity.getResources().getDisplayMetrics().density);//从（25,25）这个坐标开始画
        layout.draw(cas);
        cas.save(Canvas.ALL_SAVE_FLAG);//保存
        cas.restore();//恢复
        return imageMap;
    }

    /**
     * 生成包含二维码的广告
     *
     * @param imgSrc  背景图
     * @param markImg 二维码
     * @param x       二维码起始X坐标
     * @param y       二维码起始Y坐标
     * @return 图片
     */
    public static Bitmap overlay(Bitmap imgSrc, Bitmap markImg, int x, int y) {
        Paint paint = new Paint();
        if (!imgSrc.isMutable()) {//不可编辑
            // Same mutable-copy rule as in drawPosterWithText; the caller gets back the copy, not
            // the bitmap it passed in.
            imgSrc = imgSrc.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas cas = new Canvas(imgSrc);
        cas.drawBitmap(markImg, x, y, paint);
        cas.save(Canvas.ALL_SAVE_FLAG);//保存
        cas.restore();//恢复
        return imgSrc;
    }

    public Bitmap encodeQrCode(String text, Bitmap mBitmap, BarcodeFormat barCodeFormat) throws WriterException {
        Matrix m = new Matrix();
        // Scale factors that turn the logo into a 76 × 76 bitmap whatever its original size; a
        // 152-pixel logo gives 0.5.
        float sx = (float) 76 / mBitmap.getWidth();
        float sy = (float) 76 / mBitmap.getHeight();
        m.setScale(sx, sy);//设置缩放比例
        Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, false);

        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        //容错级别
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Level H lets the code stay readable with its centre covered by the logo, and UTF-8
        // allows non-ASCII text.
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = writer.encode(text, barCodeFormat, (int) (160 * activity.getResources().getDisplayMetrics().density), (int) (160 * activity
                .getResources()
                .getDisplayMetrics()
                .density), hst);

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Strict bounds make the logo square 75 pixels wide. At density 2 the matrix is
                // 320 wide, halfW is 160, x runs 123..197 and maps to logo columns 1..75.
                if (x > halfW - logoHalfSize && x < halfW + logoHalfSize
                        && y > halfH - logoHalfSize && y < halfH + logoHalfSize) {
                    pixels[y * width + x] = bitmap.getPixel(x - halfW
                            + logoHalfSize, y - halfH + logoHalfSize);
                } else {
                    // Unset modules are left as 0, which is fully transparent in the ARGB_8888
                    // result.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
        }
        Bitmap resultCode = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultCode.setPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return resultCode;
    }

}
