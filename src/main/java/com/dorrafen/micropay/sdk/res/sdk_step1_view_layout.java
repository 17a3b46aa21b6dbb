/*
 * Builds the first checkout screen in code and returns its root, a vertical LinearLayout whose
 * children stack top to bottom in the order they are added: a header bar with a back icon and
 * centred title, an order card, a card number input row, a row with two texts, a next button and a
 * footer. createView keeps no state between calls, so each call makes a fresh, unattached tree for
 * the given Context. Most colors, drawables, strings and sizes come through ResLoader, either by
 * named R fields or by literal integers. Several views get ids through setId so that code holding
 * the root can find them with findViewById.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Holds no fields, so one instance can build any number of these trees.
 */
public class sdk_step1_view_layout {

	/**
	 * The root is returned with no LayoutParams of its own, so whatever container it is placed in
	 * supplies them.
	 */
	public View createView(Context context) {

		LinearLayout _linearlayout1 = new LinearLayout(context, null);
		_linearlayout1.setBackgroundColor(ResLoader.getColor(2131099664));
		_linearlayout1.setOrientation(LinearLayout.VERTICAL);

		// Header bar: its height is given by the LayoutParams used when it is added to the root
		// below, not here.
		RelativeLayout _relativelayout2 = new RelativeLayout(context, null);
		_relativelayout2.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));

		ImageView _imageview3 = new ImageView(context, null);
		_imageview3.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		_imageview3.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		_imageview3.setPadding(ResLoader.getDim(22, "dp"),
				ResLoader.getDim(22, "dp"),
				ResLoader.getDim(22, "dp"),
				ResLoader.getDim(22, "dp"));
		// MATCH_PARENT height lets the back icon span the header height, and the 22dp padding on
		// every side widens the view's bounds around the drawable.
		_relativelayout2.addView(_imageview3, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		TextView _textview4 = new TextView(context, null);
		_textview4.setTextColor(0xFFFFFFFF);
		_textview4.setText("收银台-易极付");
		// The one-argument setTextSize reads its value in sp units.
		_textview4.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams __textview4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centres the title on the whole bar rather than in the space right of
		// the back icon, so the icon's width never shifts it.
		__textview4.addRule(RelativeLayout.CENTER_IN_PARENT);
		_relativelayout2.addView(_textview4, __textview4);
		_linearlayout1.addView(_relativelayout2,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ResLoader.getDim(2131165195)));

		// Order card: this padding insets the card's content, while the margins set where the card
		// is added inset the card itself, both using the same ResLoader size.
		LinearLayout _linearlayout5 = new LinearLayout(context, null);
		_linearlayout5.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
		_linearlayout5.setBackgroundColor(ResLoader.getColor(2131099660));
		_linearlayout5.setOrientation(LinearLayout.VERTICAL);
		_linearlayout5.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197));

		TextView _textview6 = new TextView(context, null);
		_textview6.setTextColor(ResLoader.getColor(2131099650));
		_textview6.setText("订单信息");
		_linearlayout5.addView(_textview6, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Divider: 1dp tall across the card's full inner width, with 8dp of margin above and below
		// to separate it from the text rows.
		View _view7 = new View(context, null);
		_view7.setBackgroundColor(ResLoader.getColor(2131099658));
		LinearLayout.LayoutParams __view7 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp"));
		__view7.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"));
		_linearlayout5.addView(_view7, __view7);

		// No orientation is set, so this row uses LinearLayout's default horizontal direction and
		// places label and value side by side.
		LinearLayout _linearlayout8 = new LinearLayout(context, null);

		TextView _textview9 = new TextView(context, null);
		_textview9.setTextColor(ResLoader.getColor(2131099672));
		_textview9.setText("订单编号:  ");
		_linearlayout8.addView(_textview9, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Only the value view gets an id; the label beside it is fixed text.
		TextView _textview10 = new TextView(context, null);
		_textview10.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
		_textview10.setTextColor(ResLoader.getColor(2131099672));
		_textview10.setText("12345678");
		_linearlayout8.addView(_textview10, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		_linearlayout5.addView(_linearlayout8,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView _textview11 = new TextView(context, null);
		_textview11.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
		_textview11.setTextColor(ResLoader.getColor(2131099673));
		_textview11.setText("全新夏季新款八五折优惠服装海澜之家男士衬衫一件，50名先来送打折券");
		// MATCH_PARENT width lets a long description wrap inside the card instead of running past
		// its edge.
		LinearLayout.LayoutParams __textview11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		__textview11.setMargins(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(8.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		_linearlayout5.addView(_textview11, __textview11);

		View _view12 = new View(context, null);
		_view12.setBackgroundColor(ResLoader.getColor(2131099658));
		LinearLayout.LayoutParams __view12 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp"));
		__view12.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"));
		_linearlayout5.addView(_view12, __view12);

		LinearLayout _linearlayout13 = new LinearLayout(context, null);
		// Gravity.RIGHT packs the label and the amount against the right edge of a row that spans
		// the card's width.
		_linearlayout13.setGravity(Gravity.RIGHT);

		TextView _textview14 = new TextView(context, null);
		_textview14.setTextColor(ResLoader.getColor(2131099672));
		_textview14.setText("实付金额:  ");
		_linearlayout13.addView(_textview14, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView _textview15 = new TextView(context, null);
		_textview15.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
		_textview15.setTextColor(ResLoader.getColor(2131099650));
		_textview15.setText("￥1000.00");
		// The amount uses the same text size as the header title, while the other card texts keep
		// TextView's default size.
		_textview15.setTextSize(ResLoader.getDim(2131165209));
		_linearlayout13.addView(_textview15, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		_linearlayout5.addView(_linearlayout13,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// These margins sit on the LayoutParams the root uses for the card, so they space the card
		// from the header and the sides of the root.
		LinearLayout.LayoutParams __linearlayout5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		__linearlayout5.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
		_linearlayout1.addView(_linearlayout5, __linearlayout5);

		// Card number row: its height comes from ResLoader, and its side margins match the card
		// above so their edges line up.
		LinearLayout _linearlayout16 = new LinearLayout(context, null);
		_linearlayout16.setBackgroundColor(ResLoader.getColor(2131099660));
		_linearlayout16.setOrientation(LinearLayout.HORIZONTAL);

		TextView _textview17 = new TextView(context, null);
		// With MATCH_PARENT height below, CENTER_VERTICAL keeps the label centred in the row, and
		// its left padding indents it from the row edge.
		_textview17.setGravity(Gravity.CENTER_VERTICAL);
		_textview17.setTextColor(ResLoader.getColor(2131099672));
		_textview17.setText("银行卡号");
		_textview17.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		_textview17.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams __textview17 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.MATCH_PARENT);
		// With a zero width, each weighted child gets its width only from its weight share of the
		// space left after the fixed 28dp delete icon: with 276 px left over, the label gets 276 *
		// 3 / 11 ≈ 75 px and the field 276 * 8 / 11 ≈ 201 px.
		__textview17.weight = 3;
		_linearlayout16.addView(_textview17, __textview17);

		EditText _edittext18 = new EditText(context, null);
		_edittext18.setGravity(Gravity.CENTER_VERTICAL);
		_edittext18.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
		// The keyboard shows digits, and its
		// action key moves focus on instead of closing.
		_edittext18.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		_edittext18.setInputType(InputType.TYPE_CLASS_NUMBER);
		// A null background drops the EditText's default background drawable, so the field shows
		// the row's color.
		_edittext18.setBackgroundDrawable(null);
		_edittext18.setTextColor(ResLoader.getColor(2131099673));
		_edittext18.setTextSize(ResLoader.getDim(2131165210));
		_edittext18.setHint("请输入银行卡卡号");
		LinearLayout.LayoutParams __edittext18 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		__edittext18.weight = 8;
		_linearlayout16.addView(_edittext18, __edittext18);

		ImageView _imageview19 = new ImageView(context, null);
		// INVISIBLE rather than GONE keeps the icon's 28dp slot in the row, so showing it later
		// does not change the widths of the label and field.
		_imageview19.setVisibility(View.INVISIBLE);
		_imageview19.setId(R.style.Base_Widget_AppCompat_ImageButton);
		_imageview19.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		_imageview19.setPadding(ResLoader.getDim(4.0, "dp"),
				ResLoader.getDim(4.0, "dp"),
				ResLoader.getDim(4.0, "dp"),
				ResLoader.getDim(4.0, "dp"));
		LinearLayout.LayoutParams __imageview19 = new LinearLayout.LayoutParams(
				ResLoader.getDim(28.0, "dp"),
				ResLoader.getDim(28.0, "dp"));
		// Layout gravity centres the fixed 28dp icon vertically within the row's height.
		__imageview19.gravity = Gravity.CENTER_VERTICAL;
		_linearlayout16.addView(_imageview19, __imageview19);

		LinearLayout.LayoutParams __linearlayout16 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215));
		__linearlayout16.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
		_linearlayout1.addView(_linearlayout16, __linearlayout16);

		// This row pins its left text and right link to opposite edges with ALIGN_PARENT_LEFT and
		// ALIGN_PARENT_RIGHT, and its padding keeps both off the root's sides.
		RelativeLayout _relativelayout20 = new RelativeLayout(context, null);
		_relativelayout20.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		TextView _textview21 = new TextView(context, null);
		_textview21.setId(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText);
		_textview21.setBackgroundDrawable(null);
		_textview21.setTextColor(ResLoader.getColor(2131099656));
		// Empty text with WRAP_CONTENT width and no background gives this view no width until text
		// is set on it.
		_textview21.setText("");
		_textview21.setTextSize(ResLoader.getDim(2131165210));
		RelativeLayout.LayoutParams __textview21 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		__textview21.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		__textview21.addRule(RelativeLayout.CENTER_VERTICAL);
		_relativelayout20.addView(_textview21, __textview21);

		TextView _textview22 = new TextView(context, null);
		_textview22.setId(R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse);
		_textview22.setTextColor(ResLoader.getColor(2131099650));
		_textview22.setText("银行支持列表");
		// Clickable makes the view take taps and show a pressed state; no click listener is
		// attached here.
		_textview22.setClickable(true);
		_textview22.setTextSize(ResLoader.getDim(2131165210));
		RelativeLayout.LayoutParams __textview22 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		__textview22.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		__textview22.addRule(RelativeLayout.CENTER_VERTICAL);
		_relativelayout20.addView(_textview22, __textview22);

		LinearLayout.LayoutParams __relativelayout20 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		__relativelayout20.setMargins(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		_linearlayout1.addView(_relativelayout20, __relativelayout20);

		Button _button23 = new Button(context, null);
		_button23.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		_button23.setBackgroundColor(ResLoader.getColor(2131099665));
		_button23.setTextColor(ResLoader.getColor(2131099660));
		_button23.setText("下一步");
		_button23.setTextSize(ResLoader.getDim(2131165209));
		LinearLayout.LayoutParams __button23 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165203));
		// The side margins match those of the card and input row, so the button's edges line up
		// with them.
		__button23.setMargins(ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165202),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		_linearlayout1.addView(_button23, __button23);

		RelativeLayout _relativelayout24 = new RelativeLayout(context, null);

		TextView _textview25 = new TextView(context, null);
		_textview25.setGravity(Gravity.CENTER_HORIZONTAL);
		_textview25.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Divider);
		_textview25.setTextColor(ResLoader.getColor(2131099672));
		_textview25.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
		_textview25.setTextSize(ResLoader.getDim(2131165211));
		RelativeLayout.LayoutParams __textview25 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		__textview25.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		__textview25.setMargins(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165205));
		_relativelayout24.addView(_textview25, __textview25);

		TextView _textview26 = new TextView(context, null);
		// GONE takes no space in the layout, unlike the INVISIBLE delete icon; once made visible
		// it sits at the footer's top right, 24dp below its top edge.
		_textview26.setVisibility(View.GONE);
		_textview26.setId(R.style.Base_Widget_AppCompat_Light_ActionBar_TabView);
		_textview26.setTextColor(ResLoader.getColor(2131099650));
		_textview26.setText("选择其他支付方式");
		_textview26.setPadding(ResLoader.getDim(6.0, "dp"),
				ResLoader.getDim(6.0, "dp"),
				ResLoader.getDim(6.0, "dp"),
				ResLoader.getDim(6.0, "dp"));
		_textview26.setTextSize(ResLoader.getDim(2131165210));
		RelativeLayout.LayoutParams __textview26 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		__textview26.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		__textview26.setMargins(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(24.0, "dp"),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(12.0, "dp"));
		_relativelayout24.addView(_textview26, __textview26);
		_linearlayout1.addView(_relativelayout24, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams __linearlayout1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		return _linearlayout1;
	}
}
