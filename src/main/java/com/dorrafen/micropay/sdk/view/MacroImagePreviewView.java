/*
 * Shows the image whose file path is stored under the "previewImagePath" tag, or goes back when
 * that path is null or empty. The image is decoded in two passes so that it is scaled down to
 * roughly the screen size rather than loaded at full resolution.
 */
package com.dorrafen.micropay.sdk.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dranerel.android.R;
import com.dorrafen.micropay.activity.BaseActivity;
import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.view.BaseView;

public class MacroImagePreviewView extends BaseView {

  private ImageView imgIv;
  private String filePath;

  public MacroImagePreviewView(BaseActivity context) {
    super(context);
  }

  @Override
  public Object getContentViewID() {
    return ResLoader.getLayout(com.dorrafen.micropay.sdk.R.layout.sdk_widget_image_preview_layout);
  }

  private void setImage(String imagePath) {
    BitmapFactory.Options op = new BitmapFactory.Options();
    // The first pass reads only the image dimensions into op, without allocating pixels.
    op.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imagePath, op);
    op.inSampleSize = 1;
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    if (op.outWidth > width) {
      // A ratio is used only where the image is larger than the screen, and the larger of the
      // width and height ratios wins. For example, a 4000x3000 image on a 1080x1920 screen gives
      // ceil(3.70)=4 and ceil(1.56)=2, so the sample size is 4.
      op.inSampleSize = Math.max((int) Math.ceil((double) op.outWidth / width), op.inSampleSize);
    }

    if (op.outHeight > height) {
      op.inSampleSize = Math.max((int) Math.ceil((double) op.outHeight / height), op.inSampleSize);
    }

    op.inJustDecodeBounds = false;

    // The second pass decodes the pixels at the chosen sample size. BitmapFactory may round the
    // sample size down to a power of two.
    Bitmap bm = BitmapFactory.decodeFile(imagePath, op);
    imgIv.setImageBitmap(bm);
  }
  @Override
  protected void onCreateDone() {
    super.onCreateDone();
    imgIv = (ImageView) findViewById(cn.udesk.R.style.AlertDialog_AppCompat_Light);
    filePath = (String) mYjApp.getTag("previewImagePath");
    if (TextUtils.isEmpty(filePath)) {
      onBackPressed();
    } else {
      setImage(filePath);
    }
  }
}
