/*
 * Builds a whole form screen in code instead of from XML. It has a title bar with a back icon and
 * a centred title, then a scroll area. That area holds a notice text, a row with a digits-only
 * code field and a text styled like a button, two masked password rows that each end in a clear
 * icon, a thin divider and a full-width button. Colours and sizes come from ResLoader, either by
 * resource number or by a dp value, while the visible strings are set directly. No listeners are
 * attached here, so any behaviour has to be added to the returned tree after looking views up by
 * their ids.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Holds no fields, so one instance can build any number of independent trees and calls never
 * affect each other.
 */
public class sdk_yiji_fgtpwd_step3_view_layout {

	/**
	 * Each call builds a new, unattached view tree and returns its root. The root gets no layout
	 * params here, so the parent it is added to supplies them. Views that other code must reach
	 * get ids from the cn.udesk and com.dranerel R.style constants, and lookups must use those same
	 * constants.
	 */
	public View createView(Context _ctx) {
		// Linearlayout  n0_root
		LinearLayout n0_root = new LinearLayout(_ctx,null);
		// The root is a vertical stack with the header added first and the scroll area second, so
		// the form always sits below the title bar.
		n0_root.setBackgroundColor(ResLoader.getColor(2131099664));
		n0_root.setOrientation(LinearLayout.VERTICAL);
		// -- Linearlayout  n0_header
		LinearLayout n0_header = new LinearLayout(_ctx,null);
		// Only the outer header gets an id, not the title layout inside it, so code that needs the
		// bar reaches it through this view.
		n0_header.setId(R.style.Base_Widget_AppCompat_ProgressBar);
		n0_header.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		n0_header.setOrientation(LinearLayout.VERTICAL);
		// ---- Relativelayout  n0_title
		RelativeLayout n0_title = new RelativeLayout(_ctx,null);
		// Painted the same colour as the header and, further down, given the same fixed height, so
		// the title layout covers the header exactly and the two look like one bar.
		n0_title.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		// ------ Imageview  n0_logo
		ImageView n0_logo = new ImageView(_ctx,null);
		n0_logo.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		n0_logo.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		// The 22dp padding on every side makes the view 44dp wider than its image, and its
		// MATCH_PARENT height stretches it to the full bar.
		n0_logo.setPadding(ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"));
		{
			// ------ Relativelayout.LayoutParams 
			RelativeLayout.LayoutParams n0_params   = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			n0_title.addView(n0_logo, n0_params);
		}
		// ------ Textview  n0_titletext
		TextView n0_titletext = new TextView(_ctx,null);
		n0_titletext.setTextColor(Color.WHITE);
		n0_titletext.setText("\u6536\u94f6\u53f0-\u793a\u4f8b\u94b1\u5305");
		n0_titletext.setTextSize(ResLoader.getDim(2131165209));
		{
			// ------ Relativelayout.LayoutParams 
			RelativeLayout.LayoutParams n0_params   = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// CENTER_IN_PARENT centres the title over the whole bar, and no rule ties its position
			// to the back icon.
			n0_params.addRule(RelativeLayout.CENTER_IN_PARENT);
			n0_title.addView(n0_titletext, n0_params);
		}
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
			n0_header.addView(n0_title, n0_params);
		}
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
			// The header gets a fixed height equal to the title layout's rather than WRAP_CONTENT,
			// so it leaves no room beyond its single child.
			n0_root.addView(n0_header, n0_params);
		}
		// -- Scrollview  n0_scroll
		ScrollView n0_scroll = new ScrollView(_ctx,null);
		// ---- Linearlayout  n0_content
		LinearLayout n0_content = new LinearLayout(_ctx,null);
		// A ScrollView can hold only one direct child, so every row of the form is stacked inside
		// this vertical layout instead.
		n0_content.setOrientation(LinearLayout.VERTICAL);
		// ------ Textview  n0_tips
		TextView n0_tips = new TextView(_ctx,null);
		n0_tips.setId(R.style.Base_Animation_AppCompat_DropDownUp);
		n0_tips.setTextColor(ResLoader.getColor(2131099672));
		// The string holds a literal %s and is set as is, with no String.format here, so any value
		// for it has to be substituted after a lookup by the id above.
		n0_tips.setText("\u5df2\u5411%s\u53d1\u9001\u77ed\u4fe1,\u8bf7\u5728\u8f93\u5165\u6846\u4e2d\u8f93\u5165\u4ed8\u6b3e\u6821\u9a8c\u7801\u4ee5\u5b8c\u6210\u4ed8\u6b3e");
		{
			// ---- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the top margin is non-zero, which spaces the notice below the header; the side
			// insets come from the margins on the scroll child.
			n0_params.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
			n0_content.addView(n0_tips, n0_params);
		}
		// ------ Linearlayout  n0_vcode
		LinearLayout n0_vcode = new LinearLayout(_ctx,null);
		n0_vcode.setGravity(Gravity.CENTER_VERTICAL);
		n0_vcode.setBackgroundColor(ResLoader.getColor(2131099660));
		n0_vcode.setOrientation(LinearLayout.HORIZONTAL);
		// -------- Textview  n0_t1
		TextView n0_t1 = new TextView(_ctx,null);
		n0_t1.setGravity(Gravity.CENTER_VERTICAL);
		n0_t1.setTextColor(ResLoader.getColor(2131099672));
		n0_t1.setText("\u9a8c\u8bc1\u7801");
		n0_t1.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		n0_t1.setTextSize(ResLoader.getDim(2131165210));
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.MATCH_PARENT);
			// Each child of this row has zero width and a weight, so width is shared by weight
			// alone. With 3 + 5 + 4 = 12 units, the label gets 3/12, the field 5/12 and the
			// trailing text 4/12, which on a 360px row is 90px, 150px and 120px.
			n0_params.weight = 3;
			n0_vcode.addView(n0_t1, n0_params);
		}
		// -------- Edittext  n0_ver_code
		EditText n0_ver_code = new EditText(_ctx,null);
		// The key listener accepts only the ten listed digits, so typed letters and symbols are
		// rejected by the field itself.
		n0_ver_code.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
		n0_ver_code.setId(com.dranerel.android.R.style.AppTheme_stcaiyun_Widget_TextView);
		// IME_ACTION_DONE makes the keyboard offer a finishing action instead of moving focus on
		// to the next field.
		n0_ver_code.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Removing the default field background lets the row's own colour show behind the text.
		n0_ver_code.setBackgroundDrawable(null);
		n0_ver_code.setTextColor(ResLoader.getColor(2131099673));
		n0_ver_code.setTextSize(ResLoader.getDim(2131165210));
		n0_ver_code.setHint("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.WRAP_CONTENT);
			n0_params.weight = 5;
			n0_vcode.addView(n0_ver_code, n0_params);
		}
		// -------- Textview  n0_get_ver_code
		TextView n0_get_ver_code = new TextView(_ctx,null);
		n0_get_ver_code.setGravity(Gravity.CENTER);
		n0_get_ver_code.setId(com.dranerel.android.R.style.SuperCardToast_Button_RootLayout);
		// This TextView uses the same background and text colour numbers as the button at the
		// bottom, so it looks like a button. It has its own id so that it can be found apart from
		// that button.
		n0_get_ver_code.setBackgroundColor(ResLoader.getColor(2131099665));
		n0_get_ver_code.setTextColor(ResLoader.getColor(2131099660));
		n0_get_ver_code.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		n0_get_ver_code.setTextSize(ResLoader.getDim((2131165210)));
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.MATCH_PARENT);
			n0_params.weight = 4;
			n0_vcode.addView(n0_get_ver_code, n0_params);
		}
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
			// The row has a fixed height from a dimen, and only its top margin is set, which
			// spaces it below the notice.
			n0_params.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
			n0_content.addView(n0_vcode, n0_params);
		}
		// ------ Textview  n0_reset_pay_pwd
		TextView n0_reset_pay_pwd = new TextView(_ctx,null);
		n0_reset_pay_pwd.setTextColor(ResLoader.getColor(2131099672));
		n0_reset_pay_pwd.setText("\u91cd\u7f6e\u79fb\u52a8\u652f\u4ed8\u5bc6\u7801");
		n0_reset_pay_pwd.setTextSize(ResLoader.getDim(2131165210));
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Top and bottom margins both use the same dimen, so this line keeps equal gaps to the
			// code row above and the password row below.
			n0_params.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197));
			n0_params.weight = 2;
			n0_content.addView(n0_reset_pay_pwd, n0_params);
		}
		// ------ Linearlayout  n0_p1
		LinearLayout n0_p1 = new LinearLayout(_ctx,null);
		n0_p1.setGravity(Gravity.CENTER_VERTICAL);
		n0_p1.setBackgroundColor(ResLoader.getColor(2131099660));
		n0_p1.setOrientation(LinearLayout.HORIZONTAL);
		// -------- Textview  n0_pwd_label
		TextView n0_pwd_label = new TextView(_ctx,null);
		n0_pwd_label.setGravity(Gravity.CENTER_VERTICAL);
		n0_pwd_label.setTextColor(ResLoader.getColor(2131099672));
		n0_pwd_label.setText("\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
		n0_pwd_label.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		n0_pwd_label.setTextSize(ResLoader.getDim(2131165210));
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.MATCH_PARENT);
			// The clear icon in this row has a fixed 28dp width and no weight, so it is measured
			// first and only the rest is split 4:8. If 28dp resolves to 84px on a 360px row, 276px
			// remain and the label gets 92px while the field gets 184px.
			n0_params.weight = 4;
			n0_p1.addView(n0_pwd_label, n0_params);
		}
		// -------- Edittext  n0_pwd
		EditText n0_pwd = new EditText(_ctx,null);
		n0_pwd.setId(R.style.Base_DialogWindowTitle_AppCompat);
		n0_pwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The password variation makes the keyboard treat the entry as a password, and the
		// transformation set next shows each character masked.
		n0_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		n0_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		n0_pwd.setBackgroundDrawable(null);
		n0_pwd.setTextColor(ResLoader.getColor(2131099652));
		n0_pwd.setTextSize(ResLoader.getDim(2131165210));
		n0_pwd.setHint("\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801");
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.WRAP_CONTENT);
			n0_params.weight = 8;
			n0_p1.addView(n0_pwd, n0_params);
		}
		// -------- Imageview  n0_clear_1
		ImageView n0_clear_1 = new ImageView(_ctx,null);
		// INVISIBLE rather than GONE keeps the icon's 28dp slot reserved, so showing it later does
		// not shrink the password field.
		n0_clear_1.setVisibility(View.INVISIBLE);
		n0_clear_1.setId(R.style.Base_DialogWindowTitleBackground_AppCompat);
		n0_clear_1.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		// A 4dp inset on each side of the 28dp square leaves 20dp for the image.
		n0_clear_1.setPadding(ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"));
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(28.0, "dp"), ResLoader.getDim(28.0, "dp"));
			// Centres the fixed-size icon vertically within the row's fixed height.
			n0_params.gravity =Gravity.CENTER_VERTICAL;;
			n0_p1.addView(n0_clear_1, n0_params);
		}
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
			n0_content.addView(n0_p1, n0_params);
		}
		// ------ Viewline  n0_line
		View n0_line = new View(_ctx,null);
		n0_line.setBackgroundColor(ResLoader.getColor(2131099658));
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0, "dp"));
			// The divider is 1dp tall, inset 32dp on both sides, and drawn between the two
			// password rows.
			n0_params.setMargins(ResLoader.getDim(32.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(32.0, "dp"), ResLoader.getDim(0.0, "dp"));
			n0_content.addView(n0_line, n0_params);
		}
		// ------ Linearlayout  n0_p2
		LinearLayout n0_p2 = new LinearLayout(_ctx,null);
		n0_p2.setGravity(Gravity.CENTER_VERTICAL);
		n0_p2.setBackgroundColor(ResLoader.getColor(2131099660));
		n0_p2.setOrientation(LinearLayout.HORIZONTAL);
		// -------- Textview  n0_pwd_sure_label
		TextView n0_pwd_sure_label = new TextView(_ctx,null);
		n0_pwd_sure_label.setGravity(Gravity.CENTER_VERTICAL);
		n0_pwd_sure_label.setTextColor(ResLoader.getColor(2131099672));
		n0_pwd_sure_label.setText("\u786e\u8ba4\u652f\u4ed8\u5bc6\u7801");
		n0_pwd_sure_label.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		n0_pwd_sure_label.setTextSize(ResLoader.getDim(2131165210));
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.MATCH_PARENT);
			n0_params.weight = 4;
			n0_p2.addView(n0_pwd_sure_label, n0_params);
		}
		// -------- Edittext  n0_pwd_sure
		EditText n0_pwd_sure = new EditText(_ctx,null);
		// Mirrors the first password row except for its ids, which differ from the first row's so
		// each field and each clear icon can be looked up on its own.
		n0_pwd_sure.setId(R.style.Base_TextAppearance_AppCompat_SearchResult);
		n0_pwd_sure.setImeOptions(EditorInfo.IME_ACTION_DONE);
		n0_pwd_sure.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		n0_pwd_sure.setTransformationMethod(PasswordTransformationMethod.getInstance());
		n0_pwd_sure.setBackgroundDrawable(null);
		n0_pwd_sure.setTextColor(ResLoader.getColor(2131099652));
		n0_pwd_sure.setTextSize(ResLoader.getDim(2131165210));
		n0_pwd_sure.setHint("\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801");
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), LinearLayout.LayoutParams.WRAP_CONTENT);
			n0_params.weight = 8;
			n0_p2.addView(n0_pwd_sure, n0_params);
		}
		// -------- Imageview  n0_clear_2
		ImageView n0_clear_2 = new ImageView(_ctx,null);
		n0_clear_2.setVisibility(View.INVISIBLE);
		n0_clear_2.setId(R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem);
		n0_clear_2.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		n0_clear_2.setPadding(ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"));
		{
			// -------- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(ResLoader.getDim(28.0, "dp"), ResLoader.getDim(28.0, "dp"));
			n0_params.gravity =Gravity.CENTER_VERTICAL;;
			n0_p2.addView(n0_clear_2, n0_params);
		}
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
			n0_content.addView(n0_p2, n0_params);
		}
		// ------ Button  n0_next
		Button n0_next = new Button(_ctx,null);
		// The button gets an id that differs from the code row's TextView, even though the two
		// share colours.
		n0_next.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		n0_next.setBackgroundColor(ResLoader.getColor(2131099665));
		n0_next.setTextColor(ResLoader.getColor(2131099660));
		n0_next.setText("\u5b8c\u6210");
		n0_next.setTextSize(ResLoader.getDim(2131165209));
		{
			// ------ Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165203));
			// The 30dp top margin separates the button from the second password row.
			n0_params.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(30.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
			n0_content.addView(n0_next, n0_params);
		}
		{
			// ---- FrameLayout.LayoutParams 
			FrameLayout.LayoutParams n0_params   = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			// ScrollView extends FrameLayout, so its child takes FrameLayout params, and the left
			// and right margins here inset every row of the form at once.
			n0_params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
			n0_scroll.addView(n0_content, n0_params);
		}
		{
			// -- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// With WRAP_CONTENT height the scroll area is as tall as the form but no taller than
			// the space left under the header, and beyond that the content scrolls.
			n0_root.addView(n0_scroll, n0_params);
		}
		{
			// -- Linearlayout.LayoutParams 
			LinearLayout.LayoutParams n0_params2   = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// A view can have only one parent, so each place that shows this screen needs its own
			// createView call.
			return n0_root;
		}
	}
}
