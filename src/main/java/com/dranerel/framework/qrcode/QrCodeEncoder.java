/*
 * Renders text as a black-on-white QR code bitmap using ZXing with UTF-8 content and a one-module
 * margin. The plain variants use medium error correction. The logo variant uses high correction at
 * 350 pixels, then draws the logo over the centre. Every path goes through the same matrix and
 * toBitmap steps.
 */
package com.dranerel.framework.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用ZXing生成二维码图片（黑码白底）
 */
public class QrCodeEncoder {
    /** 未指定尺寸时的边长（像素） */
    public static final int DEFAULT_SIZE = 350;

    /**
     * 生成边长为size像素的二维码
     */
    public static Bitmap createQrCode(String content, int size) throws WriterException {
        return toBitmap(matrix(content, size, ErrorCorrectionLevel.M));
    }

    public static Bitmap encode(String content, int size) throws WriterException {
        return createQrCode(content, size);
    }

    public static Bitmap createQrCode(String content) throws WriterException {
        return createQrCode(content, DEFAULT_SIZE);
    }

    /**
     * 中间嵌入图标的二维码（高容错），图标边长为二维码的1/5
     */
    public static Bitmap createQrCodeWithLogo(String content, Bitmap logo) throws WriterException {
        // High correction lets the code still scan with the centre covered by the logo.
        Bitmap qr = toBitmap(matrix(content, DEFAULT_SIZE, ErrorCorrectionLevel.H));
        if (logo == null) {
            return qr;
        }
        // With a 350-pixel code, side is 70 and left and top are both (350 - 70) / 2 = 140, so the
        // logo fills 140..210 on both axes.
        int side = DEFAULT_SIZE / 5;
        int left = (qr.getWidth() - side) / 2;
        int top = (qr.getHeight() - side) / 2;
        Canvas canvas = new Canvas(qr);
        // A null source rect draws the whole logo scaled into that square, whatever its own size.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        return qr;
    }

    private static BitMatrix matrix(String content, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        // UTF-8 is set so non-ASCII content such as Chinese text is encoded correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // A margin of 1 module keeps the quiet zone thin, so more of the bitmap is code.
        hints.put(EncodeHintType.MARGIN, 1);
        return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // One ARGB int per module cell, filled row by row (index y * width + x) to match setPixels
        // with stride width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
