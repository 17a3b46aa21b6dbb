/*
 * Builds a full-screen image preview in code: a title bar with a back button and centred white
 * title, then an ImageView that fills the rest of the screen inside a 20dp margin. No image is set
 * here, so the caller finds the ImageView by its id and supplies the picture. Unlike the other
 * title bars in this package, the back control is an ImageButton sized by dimension resources.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_widget_image_preview_layout {

	public View createView(Context context) {
		LinearLayout _LinearLayout00 = new LinearLayout(context, null);
		_LinearLayout00.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout _RelativeLayout01 = new RelativeLayout(context, null);
		_RelativeLayout01.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		// Side padding on the bar itself insets the left-aligned back button from the screen edge
		// by that amount.
		_RelativeLayout01.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		// The arrow is set as the button's background, and a background is scaled to the view's
		// bounds, so the drawable is stretched to the title_back_w by title_back_h size.
		ImageButton _ImageView01 = new ImageButton(context, null);
		_ImageView01.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		_ImageView01.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		RelativeLayout.LayoutParams _ImageView01_lp = new RelativeLayout.LayoutParams(
				ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_w), ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_h));
		// Pinned to the left edge inside the padding and centred vertically in the bar.
		_ImageView01_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		_ImageView01_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		_RelativeLayout01.addView(_ImageView01, _ImageView01_lp);

		TextView _TextView01 = new TextView(context, null);
		// -1 is opaque white.
		_TextView01.setTextColor(-1);
		_TextView01.setText("收银台-汇通宝");
		_TextView01.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams _TextView01_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		_TextView01_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		_RelativeLayout01.addView(_TextView01, _TextView01_lp);

		LayoutParams _RelativeLayout01_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				ResLoader.getDim(2131165195));
		_LinearLayout00.addView(_RelativeLayout01, _RelativeLayout01_lp);

		ImageView _ImageView02 = new ImageView(context, null);
		// The id is an R.style constant; the caller must use the same constant to find this
		// ImageView and set its image.
		_ImageView02.setId(R.style.AlertDialog_AppCompat_Light);
		LayoutParams _ImageView02_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// A 20dp margin on each side keeps the preview off the screen edges and off the title bar.
		_ImageView02_lp.setMargins(ResLoader.getDim(20.0, "dp"), ResLoader.getDim(20.0, "dp"), ResLoader.getDim(20.0, "dp"),
				ResLoader.getDim(20.0, "dp"));
		_LinearLayout00.addView(_ImageView02, _ImageView02_lp);

		LayoutParams _LinearLayout00_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		return _LinearLayout00;
	}

	public sdk_widget_image_preview_layout() {
		super();
	}

}
