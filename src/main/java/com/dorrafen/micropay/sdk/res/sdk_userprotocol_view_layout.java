/*
 * Builds a screen in code with the same title bar as the supported-banks screen, a back icon with
 * 22dp padding and a centred white title on a bar whose height comes from a dimension resource,
 * above a WebView that fills the rest. The WebView gets only an id here: no page, client or
 * settings are set, so the caller must find it by that id and set it up before loading content.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_userprotocol_view_layout {

	public View createView(Context context) {
		LinearLayout _LinearLayout00 = new LinearLayout(context, null);
		_LinearLayout00.setBackgroundColor(ResLoader.getColor(2131099660));
		_LinearLayout00.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout _RelativeLayout01 = new RelativeLayout(context, null);
		_RelativeLayout01.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));

		ImageView _ImageView01 = new ImageView(context, null);
		// The same id constant as the back icon in the other title bars in this package, so a
		// lookup by that constant works on each of these screens.
		_ImageView01.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		_ImageView01.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		_ImageView01.setPadding(ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"),
				ResLoader.getDim(22.0, "dp"));
		RelativeLayout.LayoutParams _ImageView01_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		_RelativeLayout01.addView(_ImageView01, _ImageView01_lp);

		TextView _TextView01 = new TextView(context, null);
		// -1 is opaque white.
		_TextView01.setTextColor(-1);
		_TextView01.setText("收银台-汇通宝");
		_TextView01.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams _TextView01_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred in the whole bar, not placed after the back icon, so the icon's width does not
		// move the title.
		_TextView01_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		_RelativeLayout01.addView(_TextView01, _TextView01_lp);

		LayoutParams _RelativeLayout01_lp = new LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165195));
		_LinearLayout00.addView(_RelativeLayout01, _RelativeLayout01_lp);

		// The WebView is created with the Context passed to createView.
		WebView _WebView = new WebView(context, null);
		_WebView.setId(R.style.AlertDialog_AppCompat);
		LayoutParams _WebView_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// FILL_PARENT height after the fixed-height title bar gives the WebView all of the
		// remaining vertical space.
		_LinearLayout00.addView(_WebView, _WebView_lp);

		LayoutParams _LinearLayout00_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		return _LinearLayout00;
	}

	public sdk_userprotocol_view_layout() {
		super();
	}

}
