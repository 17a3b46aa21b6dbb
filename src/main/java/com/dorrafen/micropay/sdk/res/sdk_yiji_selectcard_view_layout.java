/*
 * Builds a payment card-selection screen in code, without inflating XML, as one vertical
 * LinearLayout tree. From top to bottom it holds a title bar with a back image, an order-details
 * block, two rows that each end in a right-arrow image, a next-step button, a hidden text and a
 * footer. Colors, drawables, strings and sizes all come from ResLoader, looked up either by
 * resource id or by a number tagged "dp". createView keeps no state and attaches no listeners, so
 * each call returns a new tree. Views given ids can be located afterwards with findViewById on the
 * returned root.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_yiji_selectcard_view_layout {
	
	/**
	 * Children are added to layout0 in the order they should stack vertically, so moving an
	 * addView call moves that block on screen. Each call creates new views, so two calls never
	 * share children.
	 */
	public View createView(Context context) {
		LinearLayout layout0 = new LinearLayout(context, null);
		layout0.setBackgroundColor(ResLoader.getColor(2131099664));
		layout0.setOrientation(LinearLayout.VERTICAL);
		// The title bar is a RelativeLayout so the back image and the title can be placed
		// independently. The image stays at the default top-left position and the title is
		// centered over the whole bar, not just the space beside the image.
		RelativeLayout relativeLayout1 = new RelativeLayout(context, null);
		relativeLayout1.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		ImageView imageView2 = new ImageView(context, null);
		// The id is taken from a style constant of the imported R class. Android only needs an int
		// here, but findViewById returns the first match in the tree, so each id must stay
		// distinct from every other id this tree sets.
		imageView2.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		imageView2.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));

		imageView2.setPadding(
				ResLoader.getDim(22.0d, "dp"),
				ResLoader.getDim(22.0d, "dp"),
				ResLoader.getDim(22.0d, "dp"),
				ResLoader.getDim(22.0d, "dp"));
		// MATCH_PARENT height lets the back image span the full bar height, which layout0 fixes
		// below from a dimension resource, with its 22-unit padding on every side.
		relativeLayout1.addView(imageView2, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		TextView textView3 = new TextView(context, null);
		textView3.setTextColor(Color.WHITE);
		textView3.setText("收银台-易极付");
		textView3.setTextSize(ResLoader.getDim(2131165209));
		LayoutParams textView3LayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centers the title both ways in the bar, regardless of the back image's
		// width.
		textView3LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout1.addView(textView3, textView3LayoutParams);
		layout0.addView(relativeLayout1, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165195)));
		// This order-details card is a padded vertical column. Its rows stack as label, divider,
		// order-number row, description, divider, amount row.
		LinearLayout linearLayout4 = new LinearLayout(context, null);
		linearLayout4.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
		linearLayout4.setBackgroundColor(ResLoader
				.getColor(2131099660));
		linearLayout4.setOrientation(LinearLayout.VERTICAL);
		linearLayout4.setPadding(
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197));
		TextView textView5 = new TextView(context, null);
		textView5.setTextColor(ResLoader
				.getColor(2131099650));
		textView5.setText("订单信息");
		linearLayout4.addView(textView5, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Divider: a MATCH_PARENT-wide view whose height is the 1-unit dp value. With the 8-unit
		// top and bottom margins it adds gaps above and below the line.
		View view6 = new View(context, null);
		view6.setBackgroundColor(ResLoader.getColor(2131099658));

		LinearLayout.LayoutParams view6LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0d, "dp"));
		view6LayoutParams.setMargins(
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(8.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(8.0d, "dp"));
		linearLayout4.addView(view6, view6LayoutParams);
		// No orientation is set, so LinearLayout's default horizontal orientation puts the label
		// and the number side by side.
		LinearLayout linearLayout7 = new LinearLayout(context, null);
		TextView textView8 = new TextView(context, null);
		textView8.setTextColor(0x38000000);
		textView8.setText("订单编号:  ");
		linearLayout7.addView(textView8, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView textView9 = new TextView(context, null);
		// This text starts as "12345678". The id lets code holding the returned root find it and
		// replace the text.
		textView9.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
		textView9.setTextColor(ResLoader.getColor(2131099672));
		textView9.setText("12345678");
		linearLayout7.addView(textView9, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayout4
				.addView(linearLayout7, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		// The description spans the full card width, so long text wraps onto further lines instead
		// of widening the card.
		TextView textView10 = new TextView(context, null);
		textView10.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
		textView10.setTextColor(ResLoader.getColor(2131099673));
		textView10
				.setText("全新夏季新款八五折优惠服装海澜之家男士衬衫一件，50名先来送打折券");
		LinearLayout.LayoutParams textView10LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textView10LayoutParams.setMargins(ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(8.0d, "dp"), ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"));
		linearLayout4.addView(textView10, textView10LayoutParams);
		View view11 = new View(context, null);
		view11.setBackgroundColor(ResLoader.getColor(2131099658));
		LinearLayout.LayoutParams view11LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0d, "dp"));
		view11LayoutParams.setMargins(
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(8.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(8.0d, "dp"));
		linearLayout4.addView(view11, view11LayoutParams);
		LinearLayout linearLayout12 = new LinearLayout(context, null);
		// Gravity.RIGHT on a horizontal row pushes both the label and the amount to the right
		// edge, because the row itself is MATCH_PARENT wide.
		linearLayout12.setGravity(Gravity.RIGHT);
		TextView textView13 = new TextView(context, null);
		textView13.setTextColor(ResLoader.getColor(2131099672));
		textView13.setText("实付金额:  ");
		linearLayout12.addView(textView13, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView textView14 = new TextView(context, null);
		textView14
				.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
		textView14.setTextColor(ResLoader
				.getColor(2131099650));
		textView14.setText("￥1000.00");
		textView14.setTextSize(ResLoader.getDim(2131165209));
		linearLayout12.addView(textView14, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayout4
				.addView(linearLayout12, new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams linearLayout4LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The card gets left, top and right margins but a zero bottom margin. The next row's own
		// top margin supplies the vertical gap between them.
		linearLayout4LayoutParams.setMargins(
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0d, "dp"));
		layout0.addView(linearLayout4, linearLayout4LayoutParams);
		// Fixed-height row: a label, a weighted text area and a 20x20 arrow, all vertically
		// centered by CENTER_VERTICAL gravity.
		LinearLayout linearLayout15 = new LinearLayout(context, null);
		linearLayout15.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout15.setId(R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize);
		linearLayout15.setBackgroundColor(ResLoader
				.getColor(2131099660));
		linearLayout15.setOrientation(LinearLayout.HORIZONTAL);
		// The row is padded only on the right, so the arrow is inset from the edge. The label
		// supplies its own left padding instead.
		linearLayout15
				.setPadding(ResLoader.getDim(0.0d, "dp"), ResLoader
								.getDim(0.0d, "dp"),
						ResLoader.getDim(2131165197),
						ResLoader.getDim(0.0d, "dp"));
		TextView textView16 = new TextView(context, null);
		textView16.setGravity(Gravity.CENTER_VERTICAL);
		textView16.setTextColor(ResLoader.getColor(2131099672));
		textView16.setText("持卡人      ");
		textView16.setPadding(
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"), ResLoader.getDim(0.0d, "dp"));
		textView16.setTextSize(ResLoader.getDim(2131165210));
		linearLayout15.addView(textView16, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		RelativeLayout relativeLayout17 = new RelativeLayout(context, null);
		TextView textView18 = new TextView(context, null);
		// This id comes from a different R class than the other ids. It still has to differ from
		// the rest of the tree's ids for lookups to return this view.
		textView18.setId(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
		textView18.setTextSize(ResLoader.getDim(2131165210));
		LayoutParams textView18LayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textView18LayoutParams.setMargins(
				ResLoader.getDim(2131165218),
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"), ResLoader.getDim(0.0d, "dp"));
		relativeLayout17.addView(textView18, textView18LayoutParams);
		// Width 0 with a weight is LinearLayout's fill-remaining-space pattern. This is the only
		// weighted child in the row, so the value 9 is not a ratio. It just means the area takes
		// all width left after the label and the fixed arrow.
		LinearLayout.LayoutParams relativeLayout17LayoutParams = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0d, "dp"), LayoutParams.WRAP_CONTENT);
		relativeLayout17LayoutParams.weight = 9;
		linearLayout15.addView(relativeLayout17, relativeLayout17LayoutParams);
		ImageView imageView19 = new ImageView(context, null);
		imageView19.setId(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth);
		imageView19.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_right_arrow));
		linearLayout15.addView(imageView19, new LinearLayout.LayoutParams(
				ResLoader.getDim(20.0d, "dp"), ResLoader.getDim(20.0d, "dp")));
		LinearLayout.LayoutParams linearLayout15LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215));
		linearLayout15LayoutParams.setMargins(
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0d, "dp"));
		layout0.addView(linearLayout15, linearLayout15LayoutParams);
		// Second fixed-height row. It holds three texts chained left to right inside a weighted
		// RelativeLayout, followed by an arrow.
		LinearLayout linearLayout20 = new LinearLayout(context, null);
		linearLayout20.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout20.setId(R.style.Base_TextAppearance_AppCompat_Medium);
		linearLayout20.setBackgroundColor(ResLoader
				.getColor(2131099660));
		linearLayout20.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout20.setPadding(
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(2131165197), ResLoader.getDim(0.0d, "dp"));
		RelativeLayout relativeLayout21 = new RelativeLayout(context, null);
		TextView textView22 = new TextView(context, null);
		// textView23's RIGHT_OF rule names this id, so changing it here without changing that rule
		// breaks the chain.
		textView22.setId(R.style.Platform_V11_AppCompat_Light);
		textView22.setTextColor(ResLoader
				.getColor(2131099652));
		textView22.setTextSize(ResLoader.getDim(2131165210));
		relativeLayout21.addView(textView22, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		TextView textView23 = new TextView(context, null);
		textView23.setId(R.style.Platform_Widget_AppCompat_Spinner);
		textView23.setTextColor(ResLoader
				.getColor(2131099652));
		textView23.setTextSize(ResLoader.getDim(2131165210));
		LayoutParams textView23LayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placing this text to the right of the id given to textView22, plus an 8.5-unit left
		// margin, sets it after the first text with a small gap.
		textView23LayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.style.Platform_V11_AppCompat_Light);
		textView23LayoutParams.setMargins(
				ResLoader.getDim(8.5d, "dp"), ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"), ResLoader.getDim(0.0d, "dp"));
		relativeLayout21.addView(textView23, textView23LayoutParams);
		TextView textView24 = new TextView(context, null);
		textView24.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
		textView24.setTextColor(ResLoader
				.getColor(2131099652));
		textView24.setTextSize(ResLoader.getDim(2131165210));
		LayoutParams textView24LayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The third text chains off textView23's id with no margin, so it sits directly after the
		// second text.
		textView24LayoutParams.addRule(RelativeLayout.RIGHT_OF,
				R.style.Platform_Widget_AppCompat_Spinner);
		relativeLayout21.addView(textView24, textView24LayoutParams);
		LinearLayout.LayoutParams relativeLayout21LayoutParams = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0d, "dp"), LayoutParams.WRAP_CONTENT);
		relativeLayout21LayoutParams.weight = 9;
		linearLayout20.addView(relativeLayout21, relativeLayout21LayoutParams);
		ImageView imageView25 = new ImageView(context, null);
		imageView25.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_right_arrow));
		// This arrow is 20 wide and 30 tall, unlike the 20x20 arrow in the row above. Its size is
		// fixed, so the weighted RelativeLayout absorbs any width change.
		linearLayout20.addView(imageView25, new LinearLayout.LayoutParams(
				ResLoader.getDim(20.0d, "dp"), ResLoader.getDim(30.0d, "dp")));
		LinearLayout.LayoutParams linearLayout20LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215));
		linearLayout20LayoutParams.setMargins(
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0d, "dp"));
		layout0.addView(linearLayout20, linearLayout20LayoutParams);
		Button button26 = new Button(context, null);
		button26.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		button26.setBackgroundColor(ResLoader
				.getColor(2131099665));
		button26.setTextColor(ResLoader
				.getColor(2131099660));
		button26.setText("下一步");
		button26.setTextSize(ResLoader.getDim(2131165209));
		// The button spans the width minus the side margins, with its height from a dimension
		// resource. The 36-unit top margin separates it from the rows above.
		LinearLayout.LayoutParams button26LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165203));
		button26LayoutParams.setMargins(ResLoader.getDim(2131165197),
				ResLoader.getDim(36.0d, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0d, "dp"));
		layout0.addView(button26, button26LayoutParams);
		TextView textView27 = new TextView(context, null);
		// GONE, not INVISIBLE, so this text takes no space in the column until code sets it
		// visible through its id.
		textView27.setVisibility(View.GONE);
		textView27.setId(R.style.Base_ThemeOverlay_AppCompat);
		textView27.setTextColor(ResLoader
				.getColor(2131099650));
		textView27.setText("选择其他支付方式");
		textView27.setPadding(
				ResLoader.getDim(6.0d, "dp"),
				ResLoader.getDim(6.0d, "dp"),
				ResLoader.getDim(6.0d, "dp"),
				ResLoader.getDim(6.0d, "dp"));
		textView27.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams textView27LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// In a vertical LinearLayout, layout gravity RIGHT aligns this WRAP_CONTENT text to the
		// right edge instead of the default left.
		textView27LayoutParams.gravity = Gravity.RIGHT;
		textView27LayoutParams.setMargins(
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(24.0d, "dp"),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(12.0d, "dp"));
		layout0.addView(textView27, textView27LayoutParams);
		TextView textView28 = new TextView(context, null);
		// The footer is MATCH_PARENT in both directions, so it takes the height left below the
		// earlier children. BOTTOM|CENTER_HORIZONTAL then places its text at the bottom center of
		// that space, above a bottom margin from a dimension resource.
		textView28.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		textView28
				.setTextColor(ResLoader.getColor(2131099672));
		textView28.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
		textView28.setTextSize(ResLoader.getDim(2131165211));
		LinearLayout.LayoutParams textView28LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textView28LayoutParams.setMargins(
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(0.0d, "dp"),
				ResLoader.getDim(2131165205));
		layout0.addView(textView28, textView28LayoutParams);
		LinearLayout.LayoutParams layout0LayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The root is returned without layout params of its own. The container it is added to
		// decides its size.
		return layout0;
	}
}
