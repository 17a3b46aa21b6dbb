/*
 * Builds one row of a supported-bank list in code: a 64dp horizontal strip holding an icon, a bank
 * name and a card-type label pushed to the right, followed by a 1dp divider line. Each call to
 * createView returns a new view tree, and the icon and two labels carry ids so the code that fills
 * a row can find them. ResLoader supplies every size and colour, either from a resource id or from
 * a number plus a unit such as "dp" or "sp".
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_supported_bank_item_layout {

	public View createView(Context context) {
		LinearLayout _LinearLayout00 = new LinearLayout(context, null);
		_LinearLayout00.setOrientation(LinearLayout.VERTICAL);

		LinearLayout _LinearLayout01 = new LinearLayout(context, null);
		_LinearLayout01.setOrientation(LinearLayout.HORIZONTAL);
		_LinearLayout01.setGravity(Gravity.CENTER_VERTICAL);

		ImageView _ImageView01 = new ImageView(context, null);
		// The id is the value of an R.style constant; any findViewById lookup for this icon must
		// use the same constant.
		_ImageView01.setId(R.style.Base_V22_Theme_AppCompat_Light);
		LayoutParams _ImageView01_lp = new LayoutParams(ResLoader.getDim(2131165234),
				ResLoader.getDim(2131165233));
		// Only the left margin is non-zero, taken from the same dimension resource as the name's
		// margin and the divider's insets.
		_ImageView01_lp.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		_ImageView01_lp.gravity = Gravity.CENTER_VERTICAL;
		_LinearLayout01.addView(_ImageView01, _ImageView01_lp);

		TextView _TextView01 = new TextView(context, null);
		// Same id rule as the icon: a lookup must use this exact R.style constant.
		_TextView01.setId(R.style.Platform_V11_AppCompat_Light);
		_TextView01.setTextColor(ResLoader.getColor(2131099672));
		_TextView01.setText("中国农业银行");
		_TextView01.setTextSize(ResLoader.getDim(16.0, "sp"));
		LayoutParams _TextView01_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		_TextView01_lp.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		_LinearLayout01.addView(_TextView01,_TextView01_lp);

		TextView _TextView02 = new TextView(context, null);
		// Right gravity together with the FILL_PARENT width below lets this label take all the
		// width left after the icon and name, so its text ends flush right; the right padding
		// keeps it off the edge.
		_TextView02.setGravity(Gravity.RIGHT);
		_TextView02.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu);
		_TextView02.setTextColor(ResLoader.getColor(2131099672));
		_TextView02.setText("储蓄卡");
		_TextView02.setPadding(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		_TextView02.setTextSize(ResLoader.getDim(16.0, "sp"));
		LayoutParams _TextView02_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		_LinearLayout01.addView(_TextView02, _TextView02_lp);

		// The row height is fixed at 64dp instead of wrapping its content, so every row has the
		// same height whatever the text size.
		LayoutParams _LinearLayout01_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				ResLoader.getDim(64.0, "dp"));
		_LinearLayout00.addView(_LinearLayout01, _LinearLayout01_lp);

		// A full-width 1dp divider, inset on both sides by the same margin resource as the icon,
		// separates this row from the next one.
		View _View01 = new View(context, null);
		_View01.setBackgroundColor(ResLoader.getColor(2131099658));
		LayoutParams _View01_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				ResLoader.getDim(1.0, "dp"));
		_View01_lp.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		_LinearLayout00.addView(_View01, _View01_lp);

		LayoutParams _LinearLayout00_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		return _LinearLayout00;
	}

	public sdk_supported_bank_item_layout() {
		super();
	}

}
