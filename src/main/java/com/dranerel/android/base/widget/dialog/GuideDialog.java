/*
 * A bottom-anchored, full-width guide dialog that shows one fixed image. Tapping the image runs
 * the optional GuideListener's onConfirm and then closes the dialog. The skip-icon branch instead
 * clears the first-login flag before closing, and taps on the background do nothing.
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
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 新手指引
 */
public class GuideDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private RelativeLayout rootLayout;
    private SimpleDraweeView imageView;
    private ImageView skipView;
    private int position;
    /**
     * Optional; when it is null, tapping the image just closes the dialog.
     */
    private GuideListener listener;

    public interface GuideListener {
        void onConfirm();
    }

    public GuideDialog(Activity activity, GuideListener linstener) {
        super(activity, R.style.dialog_with_alpha);
        this.activity = activity;
        this.listener = linstener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);

        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Only the width comes from the display; the height stays whatever the style and layout
        // give, and gravity pins the dialog to the bottom.
        p.width = metric.widthPixels;
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        // dismiss is not overridden here, so back or outside taps close the dialog without calling
        // onConfirm or clearing the first-login flag.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public void initViews() {
        position = 2;
        rootLayout = (RelativeLayout) findViewById(R.id.rl_guide);
        imageView = (SimpleDraweeView) findViewById(R.id.iv_guide);
        skipView = (ImageView) findViewById(R.id.guideSkipIV);
        skipView.setVisibility(View.GONE);
        rootLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        imageView.setImageURI(Uri.parse("res:///2130903271"));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Background taps match first and are consumed with no action, so they neither confirm nor
        // close the dialog.
        if (v == rootLayout) {
        } else if (v == imageView) {
            if (null != listener) {
                // The listener runs before dismiss, while the dialog is still showing; confirming
                // does not clear the first-login flag, which only the skip branch does.
                listener.onConfirm();
            }
            dismiss();
        } else if (v == skipView) {
            AppPrefs.setFirstLogin(false);
            dismiss();
        }
    }

}
