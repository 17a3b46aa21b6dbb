/*
 * Full-screen dialog that shows a QR poster for a shared URL and closes when its content area is
 * tapped. onCreate reads the URL and product name from the arguments. It encodes the URL with a
 * logo through QrCodeGenerator and wraps the result into a poster bitmap, which bindViews places
 * in the image view. onDismiss notifies an optional DismissListener before the base class
 * finishes. The remaining methods draw a logo into the middle of a QR code, or lay a QR code and a
 * wrapped label over a background image.
 */
package com.dranerel.distribution.share.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.distribution.AppResources;
import com.dranerel.distribution.share.handler.QrCodeGenerator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QuickMarkBigDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Half-size, in pixels, of the square at the QR centre that encodeQrCode fills from the logo
     * instead of from code modules.
     */
    private final static int CENTER_CLEAR_HALF = 38;

    private View rootView;
    private ImageView qrImageView;
    private RelativeLayout itemLayout;

    private String shareUrl;
    private String productName;
    private Bitmap qrBitmap;
    private DismissListener dismissListener;

    // create quickmark dialog from url, bitmap
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, AppResources.ResStyles.PostDialog);

        // Whoever creates the fragment must supply arguments with both keys; getArguments() must
        // not be null here.
        shareUrl = getArguments().getString("shareTargetUrl");
        productName = getArguments().getString("productName");

        QrCodeGenerator quickMarkUtil = new QrCodeGenerator(getActivity());
        try {
            // The poster is built once in onCreate, before onCreateView, so bindViews can set it
            // directly. If encoding throws WriterException, qrBitmap stays null and the image view
            // is left empty.
            Bitmap myBitmap = quickMarkUtil.encodeQrCode(shareUrl, BitmapFactory.decodeResource(getActivity().getResources(), AppResources.AppDrawables.ic_share_qrcode_logo),
                            BarcodeFormat.QR_CODE
            );
            qrBitmap = quickMarkUtil.createQrPoster(productName, myBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), AppResources.DistResLayout.dist_product_share_quickmark_big, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        qrImageView = (ImageView) view.findViewById(AppResources.DistResId.iv_quickmark);
        itemLayout = (RelativeLayout) view.findViewById(AppResources.DistResId.itemRL);

        qrImageView.setImageBitmap(qrBitmap);

        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before super.onDismiss, while the fragment is still attached.
        if(dismissListener != null){
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View v) {
        if (v == itemLayout) {
            dismiss();
        }
    }

    /*****************************
     *  generate quick mark renderings
     *****************************/
    public Bitmap createLabeledQrCode(String code, Bitmap qrCode) {
        Bitmap border = BitmapFactory.decodeResource(getActivity().getResources(), AppResources.AppDrawables.bg_share_product_qrcode);

        // x and y are the QR offsets on the background in pixels, scaled from 77dp and 74dp. At
        // density 3.0 that is 231 and 222 px.
        return drawMarkAndText(code, border, qrCode, 77 * getResources().getDisplayMetrics().density, 74 * getResources().getDisplayMetrics().density);
    }

    private Bitmap drawMarkAndText(String gText, Bitmap bitmap, Bitmap mBitmap, float x, float y) {
        // load the paint brush
        Paint myPaint = new Paint();
        TextPaint textPaint = new TextPaint();

        // options for the text
        textPaint.setTextSize(getResources().getDimension(AppResources.AppDimens.font_15sp));
        // Only textPaint reaches the label: its 15sp size and colour are what the StaticLayout
        // draws with.
        textPaint.setColor(getResources().getColor(AppResources.AppColors.dranerel_c4));

        // Wraps the label to the border's width minus 50dp and centres each line.
        StaticLayout sl = new StaticLayout(gText, textPaint, (int) (bitmap.getWidth() - 50 * getResources().getDisplayMetrics().density),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);

        // options for the text
        myPaint.setColor(getResources().getColor(AppResources.AppColors.dranerel_c4));
        myPaint.setTextSize(24f);
        myPaint.setTextAlign(Paint.Align.CENTER);

        // get the bound so that we can have a box
        Rect bounds = new Rect();
        myPaint.getTextBounds(gText, 0, gText.length(), bounds);
        myPaint.getFontMetricsInt();
        myPaint.setTextSize(20f);

        // create a bitmap to put stuff on
        Bitmap newb = bitmap;

        // make sure new bitmap is mutable
        if (!newb.isMutable()) {
            // If the background is immutable, a mutable RGB_565 copy is drawn on, which drops
            // alpha. If it is already mutable, the caller's bitmap itself is changed and returned.
            newb = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        //Create a canvas to draw our overlay.
        Canvas cv = new Canvas(newb);

        // The QR is drawn before the translate, so the text offset does not move it.
        cv.drawBitmap(mBitmap, x, y, myPaint);

        // draw the label text
        cv.translate(25 * getResources().getDisplayMetrics().density, 25 * getResources().getDisplayMetrics().density);
        // The 25dp translation centres the layout, which is 50dp narrower than the background.
        // Example: density 2 and a 600px background give a 500px layout starting 50px in from the
        // top-left.
        sl.draw(cv);

        //all done. Now newb is your final bitmap.
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newb;
    }

    /* take the original qr code, and overlay in a different image. */
    private static Bitmap overlayBitmap(Bitmap bitmap, Bitmap mBitmap, int x, int y) {
        Paint myPaint = new Paint();

        // create a bitmap to put stuff on
        Bitmap newb = bitmap;

        // make sure new bitmap is mutable
        if (!newb.isMutable()) {
            // Same mutability rule as drawMarkAndText: a mutable bitmap is changed in place, an
            // immutable one is replaced by an RGB_565 copy.
            newb = bitmap.copy(Bitmap.Config.RGB_565, true);
        }

        //Create a canvas to draw our overlay.
        Canvas cv = new Canvas(newb);

        cv.drawBitmap(mBitmap, x, y, myPaint);

        //all done. Now newb is your final bitmap.
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return newb;
    }

    public Bitmap encodeQrCode(String content, Bitmap qrCode, BarcodeFormat format) throws WriterException {
        // resize the small quick mark
        Matrix matrix = new Matrix();

        int inWidth = 76;
        int inHeight = 76;

        // Scales the logo to exactly 76×76 px whatever its size; for example, a 152×100 logo gets
        // scales of 0.5 by 0.76.
        float scaleWidth = inWidth / (float)qrCode.getWidth();
        float scaleHeight = inHeight / (float)qrCode.getHeight();
        matrix.setScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(qrCode, 0, 0, qrCode.getWidth(), qrCode.getHeight(), matrix, false);

        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 可以调整H,M,L,Q
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // assign charset to be UTF-8

        // The code is requested at 160dp square, so density 2.0 gives a 320×320 matrix centred at
        // (160,160).
        BitMatrix bm = writer.encode(content, format,
                (int) (160 * getResources().getDisplayMetrics().density), (int) (160 * getResources().getDisplayMetrics().density), hst);

        // 生成二维码
        int width = bm.getWidth();
        int height = bm.getHeight();
        int middleX = width / 2;
        int middleY = height / 2;

        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The strict bounds cover offsets -37..37 around the centre, a 75-pixel square
                // fixed in pixels regardless of density. The logo is sampled at x - middleX + 38,
                // which runs 1..75 and stays inside the 76-pixel logo. With middleX 160, x from
                // 123 to 197 takes logo columns 1 to 75.
                if (x > middleX - CENTER_CLEAR_HALF && x < middleX + CENTER_CLEAR_HALF && y > middleY - CENTER_CLEAR_HALF && y < middleY + CENTER_CLEAR_HALF) {
                    pixels[y * width + x] = resizedBitmap.getPixel(x - middleX + CENTER_CLEAR_HALF, y - middleY + CENTER_CLEAR_HALF);
                } else {
                    // Set modules become opaque black. Other entries keep Java's default 0, which
                    // is fully transparent in the ARGB_8888 bitmap below.
                    if (bm.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        resizedBitmap.recycle(); // we done with this one
        return bitmap;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
