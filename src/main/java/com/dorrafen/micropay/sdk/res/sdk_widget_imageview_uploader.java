/*
 * Builds one image-upload cell in code as a clickable RelativeLayout holding a centred progress
 * spinner, a centred image and a delete icon in the top-right corner. The spinner and the delete
 * icon start GONE, so a new cell shows only the image; the caller finds each child by its id to
 * show or hide it.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_widget_imageview_uploader {

	public View createView(Context context) {
		RelativeLayout _RelativeLayout00 = new RelativeLayout(context, null);
		_RelativeLayout00.setId(com.dranerel.android.R.style.AnimBottom);
		// The container takes clicks while the image inside is set not clickable, so a tap on the
		// image reaches the container's handler.
		_RelativeLayout00.setClickable(true);

		ProgressBar _ProgressBar01 = new ProgressBar(context, null);
		_ProgressBar01.setVisibility(View.GONE);
		_ProgressBar01.setId(cn.udesk.R.style.Animation_AppCompat_Dialog);
		RelativeLayout.LayoutParams _ProgressBar01_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_ProgressBar01_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added first, so the image added after it is drawn on top when both are visible.
		_RelativeLayout00.addView(_ProgressBar01, _ProgressBar01_lp);

		ImageView _ImageView01 = new ImageView(context, null);
		_ImageView01.setId(cn.udesk.R.style.Animation_AppCompat_DropDownUp);
		_ImageView01.setClickable(false);
		RelativeLayout.LayoutParams _ImageView01_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_ImageView01_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		_RelativeLayout00.addView(_ImageView01, _ImageView01_lp);

		ImageView _ImageView02 = new ImageView(context, null);
		_ImageView02.setVisibility(View.GONE);
		// The id comes from the same R class as the container's id, while the spinner and image
		// take theirs from another.
		_ImageView02.setId(com.dranerel.android.R.style.Animation_Design_BottomSheetDialog);
		_ImageView02.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_image_delete));
		// Clickable on its own, so a tap on it is handled apart from the container; added last, it
		// is drawn above the other children.
		_ImageView02.setClickable(true);
		// The 6dp padding on each side enlarges the area a tap can hit around the delete drawable.
		_ImageView02.setPadding(ResLoader.getDim(6.0, "dp"), ResLoader.getDim(6.0, "dp"), ResLoader.getDim(6.0, "dp"),
				ResLoader.getDim(6.0, "dp"));
		RelativeLayout.LayoutParams _ImageView02_lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right-aligned with no vertical rule, so it sits in the top-right corner.
		_ImageView02_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		_RelativeLayout00.addView(_ImageView02, _ImageView02_lp);

		LayoutParams _RelativeLayout00_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		return _RelativeLayout00;
	}

	public sdk_widget_imageview_uploader() {
		super();
	}

}
