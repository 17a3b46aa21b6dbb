/*
 * Shows a full-width guide dialog anchored to the bottom, with a single image loaded from a
 * packaged resource URI. Tapping the image opens the distribution screen and closes the dialog.
 * Tapping the background does nothing. The skip button, hidden at setup, clears the first-login
 * flag before closing. Back and outside touches can also cancel the dialog.
 */
package com.dranerel.android.template.home.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.dranerel.distribution.DistributionActivity;
import com.dranerel.framework.util.AppPrefs;
import com.facebook.drawee.view.SimpleDraweeView;

public class GuideDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private SimpleDraweeView guideImage;
    private int guideStyle;
    private RelativeLayout guideRoot;
    private ImageView skipIV;


    public GuideDialog(Activity context) {
        super(context, R.style.dialog_with_alpha);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);

        // The window is sized after setContentView so the attributes apply to the inflated layout,
        // using the width of the activity's default display.
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metric.widthPixels;
        Window mWindow = getWindow();
        mWindow.setAttributes(params);
        mWindow.setGravity(Gravity.BOTTOM);

        // Back-key or outside-touch dismissal never passes through onClick, so in those cases the
        // first-login flag is left as it was.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public void initViews() {
        guideStyle = 2;
        guideRoot = (RelativeLayout) findViewById(R.id.rl_guide);
        guideImage = (SimpleDraweeView) findViewById(R.id.iv_guide);
        skipIV = (ImageView) findViewById(R.id.guideSkipIV);
        // The skip button's listener is still attached below, so the skip branch in onClick runs
        // only if this view is made visible again.
        skipIV.setVisibility(View.GONE);

        // The root gets a listener only so that its taps land in the empty branch of onClick.
        guideRoot.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        skipIV.setOnClickListener(this);


        guideImage.setImageURI(Uri.parse("res:///2130903271"));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Views are compared by identity with the stored fields, so each branch matches exactly
        // one of the three views registered in initViews.
        if (v == guideRoot) {
            // Taps on the background are ignored
        } else if (v == guideImage) {
            Intent intent = new Intent(activity, DistributionActivity.class);
            activity.startActivity(intent);
            dismiss();

        } else if (v == skipIV) {
            // The flag is cleared only on skip; opening the image closes the dialog without
            // changing it.
            AppPrefs.setFirstLogin(false);
            dismiss();
        }
    }

}
