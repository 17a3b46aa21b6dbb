/*
 * Shows a guide dialog over the given activity, as wide as its display and anchored to the bottom,
 * and steps through guide images as the user taps them. initViews sets position to 1 and shows the
 * first image, and each tap on the image raises position by one. From 1 the taps go to 2, then 3
 * (which hides the skip button), then 4, which closes the dialog. The skip button closes it at any
 * point. The dismiss override clears the first-login flag in AppPrefs on each path that reaches
 * it.
 */
package com.dranerel.distribution.base.guide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranerel.distribution.AppResources.AppDrawables;
import com.dranerel.distribution.AppResources.DistResId;
import com.dranerel.distribution.AppResources.DistResLayout;
import com.dranerel.distribution.AppResources.ResStyles;
import com.dranerel.framework.util.AppPrefs;
import com.dranerel.framework.util.Logger;
import com.dranerel.framework.util.ResourceUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 引导图弹窗：点击图片翻到下一张，最后一张后关闭
 */
public class GuideDialog extends Dialog implements OnClickListener {
	private static final String TAG = GuideDialog.class.getSimpleName();

	private RelativeLayout guideLayout;
	private SimpleDraweeView guideImage;
	private ImageView skipButton;
	/**
	 * 1-based index of the image on screen. Reaching 4 means the last image has been passed.
	 */
	private int position;
	private Activity activity;

	public GuideDialog(Activity activity) {
		super(activity, ResStyles.dialog_with_alpha);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DistResLayout.dialog_guide);
		// The width comes from the host activity's display metrics, so the dialog window spans the
		// full screen width.
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = metric.widthPixels;
		Window window = getWindow();
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.BOTTOM);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initViews();
	}

	public void initViews() {
		// Resetting to 1 here makes each run of onCreate start again from the first image.
		position = 1;
		guideLayout = (RelativeLayout) findViewById(DistResId.rl_guide);
		guideImage = (SimpleDraweeView) findViewById(DistResId.iv_guide);
		skipButton = (ImageView) findViewById(DistResId.guideSkipIV);

		// Taps on the background layout reach onClick, which ignores them.
		guideLayout.setOnClickListener(this);
		guideImage.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		// The first image is loaded by its drawable id. Later images are looked up by name through
		// ResourceUtils.getMipmapId.
		guideImage.setImageURI(Uri.parse("res:///" + AppDrawables.dist_guide_1));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		if (v == guideLayout) {
			return;
		} else if (v == guideImage) {
			position++;
			String picName = "dist_guide_" + position;
			Logger.d(TAG, "mPosition = " + position);
			// Only positions 2 and 3 load an image, built as "dist_guide_2" or "dist_guide_3".
			// Position 4 closes the dialog.
			if (position > 1 && position < 4) {
				guideImage.setImageURI(Uri.parse("res:///" + ResourceUtils.getMipmapId(activity, picName)));

				if (position == 3) {
					skipButton.setVisibility(View.GONE);
				}
			} else if (position == 4) {
				dismiss();
			}
		} else if (v == skipButton) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		Logger.d(TAG, "dismiss");
		// This runs before super.dismiss, so skipping, finishing the images or cancelling the
		// dialog all clear the flag first.
		AppPrefs.setFirstLogin(false);
		super.dismiss();
	}
}
