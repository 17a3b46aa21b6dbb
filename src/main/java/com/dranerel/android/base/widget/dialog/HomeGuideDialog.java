/*
 * A bottom-anchored guide that steps through named mipmap images each time the image is tapped,
 * and on any dismiss records that the select-product guide has been seen. It opens on a fixed
 * image resource, raises position on each image tap, and closes when position reaches 5. The text
 * skip closes it at once, and background taps are ignored.
 */
package com.dranerel.android.base.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ResourceUtils;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 新手指引
 */
public class HomeGuideDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = HomeGuideDialog.class.getSimpleName();
    private Activity activity;
    private RelativeLayout rootLayout;
    private SimpleDraweeView imageView;
    private TextView skipView;
    private int position;

    public HomeGuideDialog(Activity activity) {
        super(activity, R.style.dialog_with_alpha);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_guide);

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width comes from the display; the height follows the style and layout, and
        // gravity keeps the dialog at the bottom.
        p.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        // Back and outside taps cancel the dialog, which calls the overridden dismiss, so the
        // select-product flag is cleared on those paths too.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public void initViews() {
        // Worked trace: the first tap makes position 3 and loads guide_3, the second makes 4 and
        // loads guide_4, and the third makes 5 and dismisses, so three taps end the guide.
        position = 2;
        rootLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        imageView = (SimpleDraweeView) findViewById(R.id.iv_guide);
        skipView = (TextView) findViewById(R.id.tv_skip);
        rootLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        // The opening image is a fixed resource id, while later steps are resolved by name through
        // ResourceUtils.getMipmapId.
        imageView.setImageURI(Uri.parse("res:///2130903272"));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
        } else if (v == imageView) {
            position++;
            String picName = "guide_" + position;
            Logger.d(TAG, "mPosition = " + position);
            // Because position starts at 2, the lower bound always passes after the increment, and
            // in practice only 3 and 4 load an image.
            if (position > 1 && position < 5) {
                imageView.setImageURI(Uri.parse("res:///" + ResourceUtils.getMipmapId(activity, picName)));
            } else if (position == 5) {
                dismiss();
            }
        } else if (v == skipView) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        Logger.d(TAG, "dismiss");
        // Clearing the flag inside dismiss means every way of closing marks the guide as seen,
        // including the skip text and the final tap.
        AppPrefs.setFirstInSelectProduct(false);
        super.dismiss();
    }
}
