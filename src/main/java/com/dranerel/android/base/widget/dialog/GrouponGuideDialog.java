/*
 * A full-screen, step-by-step guide that switches to the next named mipmap image on each tap and,
 * on any close, records that the first-login guide has been seen. onCreate sizes the window to the
 * display and wires the views. Taps on the image, background or skip icon go to showNextGuide,
 * which swaps the image or closes the dialog at the end, while the text skip closes it at once.
 * Every close goes through the overridden dismiss, which clears the first-login flag.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.android.R;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.ResourceUtils;
import com.dranerel.framework.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 拼团新手指引
 */
public class GrouponGuideDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = GrouponGuideDialog.class.getSimpleName();
    private Activity activity;
    private RelativeLayout rootLayout;
    private SimpleDraweeView imageView;
    private ImageView skipView;
    private int position;

    public GrouponGuideDialog(Activity activity) {
        super(activity, R.style.dialog_with_alpha);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupon_guide);

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width and height both come from the display metrics, so the guide covers the whole
        // screen, anchored to the top.
        p.width = metric.widthPixels;
        p.height = metric.heightPixels;
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.TOP);
        // Back and outside taps close the dialog through Dialog's cancel, which calls dismiss, so
        // the first-login flag is cleared on those paths as well.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public void initViews() {
        // Starts at 1. Each tap adds one: 2 to 6 load dranerel_guide_02 to dranerel_guide_06, and 7
        // closes the dialog.
        position = 1;
        rootLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        imageView = (SimpleDraweeView) findViewById(R.id.iv_guide);
        skipView = (ImageView) findViewById(R.id.guideSkipIV);
        rootLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
        imageView.setImageURI(Uri.parse("res:///2130903040"));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The background, image and skip icon all advance the guide; only the text skip closes it
        // directly.
        if (R.id.iv_guide == id || R.id.rl_guide == id || R.id.guideSkipIV == id) {
            showNextGuide();
        } else if (R.id.tv_skip == id) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        Logger.d(TAG, "dismiss");
        // The flag is written before super.dismiss, so it is saved however the dialog closes, not
        // just after the last step.
        AppPrefs.setFirstLogin(false);
        super.dismiss();
    }

    private void showNextGuide() {
        position++;
        String picName = "dranerel_guide_0" + position;
        Logger.d(TAG, "mPosition = " + position);
        // The lower bound always holds because position starts at 1 and has just been incremented.
        // On position 6 the skip icon is swapped for the finish graphic, so the last image shows
        // that graphic.
        if (position > 1 && position < 7) {
            imageView.setImageURI(Uri.parse("res:///" + ResourceUtils.getMipmapId(activity, picName)));
            if (position == 6) {
                skipView.setImageResource(R.mipmap.bt_groupbuy_guidepage_over);
            }
        } else if (position == 7) {
            dismiss();
        }
    }
}
