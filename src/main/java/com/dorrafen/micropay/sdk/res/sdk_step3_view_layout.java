/*
 * Builds the password-setting screen in code and returns its root, a vertical LinearLayout; each
 * createView call makes a new view tree and no state is kept between calls. An SMS code row with a
 * request button sits between the save-card box and the next button. The back button, text fields,
 * delete icons, check box, buttons and two containers get ids through setId, taken from style
 * constants of several R classes, while colors and sizes come from ResLoader or literal numbers.
 * Sibling order in the addView calls sets each view's position, so a new row must be added at the
 * right point in the sequence.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Builds the password-setting screen in code: a header bar, a caption, a card with password and
 * confirm rows, a save-card box (checked), and a next button with a footer below it, stacked in
 * the order added.
 */
public class sdk_step3_view_layout {

	/**
	 * The root is returned with no LayoutParams of its own, so the container it goes into supplies
	 * them.
	 */
	public View createView(Context context) {

		LinearLayout _linearlayout0 = new LinearLayout(context, null);
		_linearlayout0.setBackgroundColor(ResLoader.getColor(2131099664));
		_linearlayout0.setOrientation(LinearLayout.VERTICAL);

		// Wraps the header bar; the wrapper and the bar inside get the same ResLoader height, so
		// the wrapper adds no height of its own.
		LinearLayout _linearlayout1 = new LinearLayout(context, null);
		_linearlayout1.setId(R.style.Base_Widget_AppCompat_ProgressBar);
		_linearlayout1.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		_linearlayout1.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout _relativelayout2 = new RelativeLayout(context, null);
		_relativelayout2.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		_relativelayout2.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		// The back drawable is set as the ImageButton's background, so it stretches to the fixed
		// size from the title_back_w and title_back_h dimensions; the bar's padding keeps it off
		// the left edge.
		ImageButton _imagebutton3 = new ImageButton(context, null);
		_imagebutton3.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		_imagebutton3
				.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		RelativeLayout.LayoutParams __imagebutton3 = new RelativeLayout.LayoutParams(
				ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_w),
				ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_h));
		__imagebutton3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		__imagebutton3.addRule(RelativeLayout.CENTER_VERTICAL);
		_relativelayout2.addView(_imagebutton3, __imagebutton3);

		TextView _textview4 = new TextView(context, null);
		_textview4.setTextColor(0xFFFFFFFF);
		_textview4.setText("收银台-易极付");
		_textview4.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams __textview4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centres the title on the whole bar, so the back button's size does not
		// move it.
		__textview4.addRule(RelativeLayout.CENTER_IN_PARENT);
		_relativelayout2.addView(_textview4, __textview4);
		_linearlayout1.addView(_relativelayout2,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ResLoader.getDim(2131165195)));
		_linearlayout0.addView(
				_linearlayout1,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						ResLoader.getDim(2131165195)));

		TextView _textview5 = new TextView(context, null);
		_textview5.setTextColor(ResLoader.getColor(2131099673));
		_textview5.setText("设置移动支付密码");
		_textview5.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams __textview5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The caption's side margins match the card's margins below, so caption and card start at
		// the same x position.
		__textview5.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
		_linearlayout0.addView(_textview5, __textview5);

		// Card holding the two input rows and their dividers; it sets no background, so the rows'
		// own color shows, and the space at the ends of the inner divider shows whatever lies
		// behind the card.
		LinearLayout _linearlayout6 = new LinearLayout(context, null);
		_linearlayout6.setId(R.style.Platform_ThemeOverlay_AppCompat);
		_linearlayout6.setOrientation(LinearLayout.VERTICAL);

		// Full-width 1dp line above the first row.
		View _view7 = new View(context, null);
		_view7.setBackgroundColor(ResLoader.getColor(2131099669));
		_linearlayout6.addView(_view7, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp")));

		LinearLayout _linearlayout8 = new LinearLayout(context, null);
		// CENTER_VERTICAL centres label, field and icon within the row's fixed height; padding is
		// on the left only, so the delete icon reaches the right edge.
		_linearlayout8.setGravity(Gravity.CENTER_VERTICAL);
		_linearlayout8.setBackgroundColor(ResLoader.getColor(2131099660));
		_linearlayout8.setOrientation(LinearLayout.HORIZONTAL);
		_linearlayout8.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));

		TextView _textview9 = new TextView(context, null);
		_textview9.setTextColor(ResLoader.getColor(2131099673));
		_textview9.setText("设置密码");
		_textview9.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams __textview9 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With zero widths and weights 3, 8 and 1 out of 12, the row's width minus its left
		// padding splits in that ratio: with 300 px left, the label gets 75 px, the field 200 px
		// and the icon 25 px.
		__textview9.weight = 3;
		_linearlayout8.addView(_textview9, __textview9);

		EditText _edittext10 = new EditText(context, null);
		_edittext10.setId(R.style.Base_TextAppearance_AppCompat_Display2);
		// The action key moves focus on to the confirm field. The keyboard treats the field as a
		// password; the transformation method set below masks the display.
		_edittext10.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		_edittext10.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// A null background drops the EditText's default background drawable, so the field shows
		// the row's color.
		_edittext10.setBackgroundDrawable(null);
		_edittext10.setTextColor(ResLoader.getColor(2131099652));
		_edittext10.setTransformationMethod(PasswordTransformationMethod.getInstance());
		_edittext10.setTextSize(ResLoader.getDim(2131165210));
		_edittext10.setHint("请输入密码");
		LinearLayout.LayoutParams __edittext10 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		__edittext10.weight = 8;
		_linearlayout8.addView(_edittext10, __edittext10);

		ImageView _imageview11 = new ImageView(context, null);
		// INVISIBLE keeps the icon's weighted slot, so showing it later leaves the field widths
		// unchanged.
		_imageview11.setVisibility(View.INVISIBLE);
		_imageview11.setId(R.style.Platform_ThemeOverlay_AppCompat_Dark);
		_imageview11.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams __imageview11 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.MATCH_PARENT);
		__imageview11.weight = 1;
		_linearlayout8.addView(_imageview11, __imageview11);
		_linearlayout6.addView(_linearlayout8, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));

		View _view12 = new View(context, null);
		_view12.setBackgroundColor(ResLoader.getColor(2131099658));
		_view12.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		LinearLayout.LayoutParams __view12 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp"));
		// The side margins shorten this divider so it does not reach the card's sides and only
		// separates the two rows.
		__view12.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
		_linearlayout6.addView(_view12, __view12);

		// Confirm row: built the same way as the password row, so both fields line up.
		LinearLayout _linearlayout13 = new LinearLayout(context, null);
		_linearlayout13.setGravity(Gravity.CENTER_VERTICAL);
		_linearlayout13.setBackgroundColor(ResLoader.getColor(2131099660));
		_linearlayout13.setOrientation(LinearLayout.HORIZONTAL);
		_linearlayout13.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));

		TextView _textview14 = new TextView(context, null);
		_textview14.setTextColor(ResLoader.getColor(2131099673));
		_textview14.setText("确认密码");
		_textview14.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams __textview14 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		__textview14.weight = 3;
		_linearlayout13.addView(_textview14, __textview14);

		EditText _edittext15 = new EditText(context, null);
		_edittext15.setId(R.style.Platform_ThemeOverlay_AppCompat_Light);
		// This last field's action key finishes input instead of moving on.
		_edittext15.setImeOptions(EditorInfo.IME_ACTION_DONE);
		_edittext15.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		_edittext15.setBackgroundDrawable(null);
		_edittext15.setTextColor(ResLoader.getColor(2131099652));
		_edittext15.setTransformationMethod(PasswordTransformationMethod.getInstance());
		_edittext15.setTextSize(ResLoader.getDim(2131165210));
		_edittext15.setHint("请再次输入密码");
		LinearLayout.LayoutParams __edittext15 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Here the weights sum to 12, as in the row above, so the two fields start at the same x
		// position.
		__edittext15.weight = 8;
		_linearlayout13.addView(_edittext15, __edittext15);

		ImageView _imageview16 = new ImageView(context, null);
		_imageview16.setVisibility(View.INVISIBLE);
		_imageview16.setId(R.style.Base_V22_Theme_AppCompat);
		_imageview16.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams __imageview16 = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				LinearLayout.LayoutParams.MATCH_PARENT);
		__imageview16.weight = 1;
		_linearlayout13.addView(_imageview16, __imageview16);
		_linearlayout6.addView(_linearlayout13, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));

		// Margins on all four sides space the card from the caption above, the root's sides and
		// the check box below.
		LinearLayout.LayoutParams __linearlayout6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		__linearlayout6.setMargins(ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197));
		_linearlayout0.addView(_linearlayout6, __linearlayout6);

		// 保存卡：勾选时须设置支付密码
		CheckBox bindCard = new CheckBox(context, null);
		bindCard.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title);
		bindCard.setText("绑定该银行卡，下次支付将无需银行卡");
		bindCard.setTextSize(ResLoader.getDim(2131165210));
		// Starts checked, so isChecked returns true until the user clears the box.
		bindCard.setChecked(true);
		LinearLayout.LayoutParams bindCardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are only on the left and bottom: the box sits right under the card's bottom
		// margin and leaves a gap above the SMS row.
		bindCardLp.setMargins(ResLoader.getDim(2131165197), 0, 0, ResLoader.getDim(2131165197));
		_linearlayout0.addView(bindCard, bindCardLp);

		// 短信验证码：输入框和获取按钮
		LinearLayout smsRow = new LinearLayout(context, null);
		// No orientation is set, so the row is horizontal by LinearLayout's default; padding is on
		// the left only, so the button reaches the right edge.
		smsRow.setGravity(Gravity.CENTER_VERTICAL);
		smsRow.setBackgroundColor(ResLoader.getColor(2131099660));
		smsRow.setPadding(ResLoader.getDim(2131165197), 0, 0, 0);
		EditText smsCode = new EditText(context, null);
		smsCode.setId(com.dranerel.android.R.style.AppTheme_stcaiyun_Widget_TextView);
		smsCode.setBackgroundDrawable(null);
		smsCode.setHint("短信验证码");
		smsCode.setTextSize(ResLoader.getDim(2131165210));
		// Width 0 with weight 1 makes the code field take whatever width the button's WRAP_CONTENT
		// width leaves.
		smsRow.addView(smsCode, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button smsButton = new Button(context, null);
		smsButton.setId(com.dranerel.android.R.style.SuperCardToast_Button_RootLayout);
		smsButton.setBackgroundColor(ResLoader.getColor(2131099666));
		smsButton.setTextColor(ResLoader.getColor(2131099660));
		smsButton.setText("获取验证码");
		// MATCH_PARENT height stretches the button to the row's fixed ResLoader height.
		smsRow.addView(smsButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams smsRowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215));
		smsRowLp.setMargins(ResLoader.getDim(2131165197), 0, ResLoader.getDim(2131165197),
				ResLoader.getDim(2131165197));
		_linearlayout0.addView(smsRow, smsRowLp);

		RelativeLayout _relativelayout17 = new RelativeLayout(context, null);
		_relativelayout17.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		Button _button18 = new Button(context, null);
		_button18.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		_button18.setBackgroundColor(ResLoader.getColor(2131099665));
		_button18.setTextColor(ResLoader.getColor(2131099660));
		_button18.setText("下一步");
		_button18.setTextSize(ResLoader.getDim(2131165209));
		_relativelayout17.addView(_button18, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165203)));

		TextView _textview19 = new TextView(context, null);
		_textview19.setGravity(Gravity.CENTER);
		_textview19.setTextColor(ResLoader.getColor(2131099672));
		_textview19.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
		_textview19.setTextSize(ResLoader.getDim(2131165211));
		RelativeLayout.LayoutParams __textview19 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		__textview19.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		__textview19.setMargins(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197));
		_relativelayout17.addView(_textview19, __textview19);

		LinearLayout.LayoutParams __relativelayout17 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// This top margin sets the gap between the SMS row and the next button.
		__relativelayout17.setMargins(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165228),
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		_linearlayout0.addView(_relativelayout17, __relativelayout17);
		LinearLayout.LayoutParams __linearlayout0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		return _linearlayout0;
	}
}
