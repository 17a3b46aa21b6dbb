/*
 * Builds the supported-banks screen in code as one vertical LinearLayout: a title bar with a back
 * icon and centred title, two equal-width tabs for debit and credit cards, a divider, a ListView
 * that takes the remaining height, and an empty-state message that starts GONE. Each tab is a
 * label above a 3dp underline that starts INVISIBLE, so showing one underline can mark the chosen
 * tab without changing the row height. The back icon, tab containers, labels, underlines, list and
 * empty message carry ids so the caller can find them after createView returns; the ids come from
 * style constants of two different R classes.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_supportedbank_view_layout {

	public View createView(Context context) {
		LinearLayout _LinearLayout00 = new LinearLayout(context, null);
		_LinearLayout00.setBackgroundColor(ResLoader.getColor(2131099660));
		_LinearLayout00.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout _RelativeLayout01 = new RelativeLayout(context, null);
		_RelativeLayout01.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));

		ImageView _ImageView01 = new ImageView(context, null);
		// The user protocol and image preview layouts give their back icon this same id constant.
		_ImageView01.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		_ImageView01.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		// The 22dp padding on every side widens the touch area around the back drawable, while
		// FILL_PARENT height stretches the icon over the full bar.
		_ImageView01.setPadding(ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"),
				ResLoader.getDim(22.0, "dp"));
		RelativeLayout.LayoutParams _ImageView01_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		_RelativeLayout01.addView(_ImageView01, _ImageView01_lp);

		// 标题
		TextView _TextView01 = new TextView(context, null);
		// -1 is 0xFFFFFFFF, opaque white.
		_TextView01.setTextColor(-1);
		_TextView01.setText("收银台-汇通宝");
		_TextView01.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams _TextView01_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred in the whole bar rather than placed after the back icon, so the title stays in
		// the middle whatever the icon's width.
		_TextView01_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		_RelativeLayout01.addView(_TextView01, _TextView01_lp);

		LayoutParams _RelativeLayout01_lp = new LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165195));
		_LinearLayout00.addView(_RelativeLayout01, _RelativeLayout01_lp);

		// 卡类型选项
		LinearLayout _LinearLayout02 = new LinearLayout(context, null);
		_LinearLayout02.setOrientation(LinearLayout.HORIZONTAL);
		// Vertical padding only, using the same dimension resource as the divider insets; with no
		// side padding the two tabs share the full width.
		_LinearLayout02
				.setPadding(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),ResLoader.getDim(0.0, "dp"),
						ResLoader.getDim(2131165197));

		LinearLayout _LinearLayout03 = new LinearLayout(context, null);
		_LinearLayout03.setGravity(Gravity.CENTER);
		// The tab's outer container has its own id, separate from the ids of its label and
		// underline.
		_LinearLayout03.setId(R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse);

		LinearLayout _LinearLayout04 = new LinearLayout(context, null);
		_LinearLayout04.setGravity(Gravity.CENTER);
		_LinearLayout04.setOrientation(LinearLayout.VERTICAL);

		TextView _TextView02 = new TextView(context, null);
		_TextView02.setId(R.style.Base_V23_Theme_AppCompat);
		_TextView02.setTextColor(ResLoader.getColor(2131099673));
		_TextView02.setText("储蓄卡");
		_TextView02.setTextSize(ResLoader.getDim(15.0, "sp"));
		LayoutParams _TextView02_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		_LinearLayout04.addView(_TextView02, _TextView02_lp);

		View _View01 = new View(context, null);
		// INVISIBLE rather than GONE: the hidden underline still takes its 3dp height and 10dp top
		// margin, so making one visible does not shift the tab row.
		_View01.setVisibility(View.INVISIBLE);
		_View01.setId(R.style.Base_V23_Theme_AppCompat_Light);
		_View01.setBackgroundColor(ResLoader.getColor(2131099671));
		LayoutParams _View01_lp = new LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(3.0, "dp"));
		_View01_lp.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(10.0, "dp"), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		_LinearLayout04.addView(_View01, _View01_lp);

		// The inner column is fixed at 80dp wide, so the FILL_PARENT underline inside it is also
		// 80dp long and centred in its half of the row.
		LayoutParams _LinearLayout04_lp = new LayoutParams(ResLoader.getDim(80.0, "dp"), LayoutParams.FILL_PARENT);
		_LinearLayout03.addView(_LinearLayout04, _LinearLayout04_lp);

		// Width 0 with weight 1 on both tabs splits the row evenly; for a 360dp row each tab gets
		// 180dp.
		LayoutParams _LinearLayout03_lp = new LayoutParams(ResLoader.getDim(0.0, "dp"),
				LayoutParams.WRAP_CONTENT);
		_LinearLayout03_lp.weight = 1;// 卡类型-储蓄卡
		_LinearLayout02.addView(_LinearLayout03, _LinearLayout03_lp);

		// The credit-card tab repeats the debit tab's structure, with its own set of ids.
		LinearLayout _LinearLayout05 = new LinearLayout(context, null);
		_LinearLayout05.setGravity(Gravity.CENTER);
		_LinearLayout05.setId(R.style.Base_Widget_AppCompat_Button_Colored);

		LinearLayout _LinearLayout06 = new LinearLayout(context, null);
		_LinearLayout06.setGravity(Gravity.CENTER);
		_LinearLayout06.setOrientation(LinearLayout.VERTICAL);

		TextView _TextView03 = new TextView(context, null);
		_TextView03.setId(R.style.Base_Widget_AppCompat_RatingBar_Indicator);
		_TextView03.setTextColor(ResLoader.getColor(2131099673));
		_TextView03.setText("信用卡");
		_TextView03.setTextSize(ResLoader.getDim(15.0, "sp"));
		LayoutParams _TextView03_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		_LinearLayout06.addView(_TextView03, _TextView03_lp);

		View _View02 = new View(context, null);
		_View02.setVisibility(View.INVISIBLE);
		_View02.setId(R.style.Base_Widget_AppCompat_RatingBar_Small);
		_View02.setBackgroundColor(ResLoader.getColor(2131099671));
		LayoutParams _View02_lp = new LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(3.0, "dp"));
		_View02_lp.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(10.0, "dp"), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		_LinearLayout06.addView(_View02, _View02_lp);

		LayoutParams _LinearLayout06_lp = new LayoutParams(ResLoader.getDim(80.0, "dp"), LayoutParams.FILL_PARENT);
		_LinearLayout05.addView(_LinearLayout06, _LinearLayout06_lp);

		LayoutParams _LinearLayout05_lp = new LayoutParams(ResLoader.getDim(0.0, "dp"),
				LayoutParams.WRAP_CONTENT);
		_LinearLayout05_lp.weight = 1;// 卡类型-信用卡
		_LinearLayout02.addView(_LinearLayout05, _LinearLayout05_lp);

		LayoutParams _LinearLayout02_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		_LinearLayout00.addView(_LinearLayout02, _LinearLayout02_lp);

		// A 1dp divider under the tabs, inset on both sides by the same dimension resource used
		// for the tab row's padding.
		View _View03 = new View(context, null);
		_View03.setBackgroundColor(ResLoader.getColor(2131099658));
		LayoutParams _View03_lp = new LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(1.0, "dp"));
		_View03_lp.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));

		_LinearLayout00.addView(_View03, _View03_lp);

		// 列表展示
		ListView _ListView02 = new ListView(context, null);
		_ListView02.setId(R.style.Platform_AppCompat_Light);
		LayoutParams _ListView02_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		_LinearLayout00.addView(_ListView02, _ListView02_lp);

		// 缺省页面提示
		TextView _TextView04 = new TextView(context, null);
		_TextView04.setGravity(Gravity.CENTER);
		// Starts GONE, so it takes no space; its id comes from a different R class from the other
		// views in this screen.
		_TextView04.setVisibility(View.GONE);
		_TextView04.setId(com.dranerel.android.R.style.ActivityTheme);
		// 0x87000000 is black with alpha 0x87, which is 135 of 255, about 53% opacity.
		_TextView04.setTextColor(0x87000000);
		_TextView04.setText("暂无数据");
		_TextView04.setTextSize(ResLoader.getDim(24.0,"sp"));
		// Because the ListView above already fills the remaining height, this message only gets
		// room to show when the list is set to GONE.
		LayoutParams _TextView04_lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		_TextView04_lp.gravity = Gravity.CENTER;
		_LinearLayout00.addView(_TextView04, _TextView04_lp);

		LayoutParams _LinearLayout00_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		return _LinearLayout00;
	}

	public sdk_supportedbank_view_layout() {
		super();
	}

}
