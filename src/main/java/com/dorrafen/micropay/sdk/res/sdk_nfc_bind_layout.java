/*
 * Builds the bank-card binding screen as a view tree and returns its vertical root, creating new
 * views on every call and keeping nothing between calls. From top to bottom the tree holds a
 * header bar with a back button and title, an order row with merchant, order number and amount, a
 * pre-checked binding checkbox, a hidden notice line, a group of phone, SMS-code and two masked
 * password fields, and a finish button. Sizes, colors, drawables and strings come from ResLoader.
 * Views that need to be found later get ids from cn.udesk R.style constants. No listeners are
 * attached here.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Has no fields, so one instance can serve any number of createView calls and each call builds a
 * separate tree.
 */
public class sdk_nfc_bind_layout {
	/**
	 * Every view is built with a null AttributeSet, so its look comes only from the setters below.
	 * The order of addView calls on a LinearLayout is the on-screen order, so moving a block moves
	 * that part of the screen.
	 */
	public View createView(Context context) {
		LinearLayout ni_3 = new LinearLayout(context, null);
		ni_3.setOrientation(LinearLayout.VERTICAL);

		// Fixed-height header bar. The equal left and right padding insets the back button from
		// the screen edge.
		RelativeLayout ni_4 = new RelativeLayout(context, null);
		LinearLayout.LayoutParams ni_4_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165195));
		ni_4.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		ni_4.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
		ni_4.setLayoutParams(ni_4_lp);

		ImageButton ni_5 = new ImageButton(context, null);
		RelativeLayout.LayoutParams ni_5_lp = new RelativeLayout.LayoutParams(
				ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_w),
				ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_h));
		// The view id is a cn.udesk R.style constant. Any code that looks this view up with
		// findViewById must use the same constant. sdk_nfc_input_more gives its back button this
		// same id.
		ni_5.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		ni_5.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		// These two rules pin the button to the left edge and center it in the bar's height.
		ni_5_lp.addRule(RelativeLayout.CENTER_VERTICAL);
		ni_5_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ni_5.setLayoutParams(ni_5_lp);
		ni_4.addView(ni_5);

		TextView ni_6 = new TextView(context, null);
		RelativeLayout.LayoutParams ni_6_lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_6.setTextColor(0xFFFFFFFF);
		ni_6.setText("收银台-示例钱包");
		ni_6.setTextSize(ResLoader.getDim(2131165209));
		// CENTER_IN_PARENT centers the title across the whole bar, not in the space to the right
		// of the back button. A long title can therefore run under the button.
		ni_6_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ni_6.setLayoutParams(ni_6_lp);
		ni_4.addView(ni_6);

		ni_3.addView(ni_4);

		// Order summary row with a fixed height. CENTER_VERTICAL lines up the two-line merchant
		// block and the single-line amount on one middle axis.
		LinearLayout ni_7 = new LinearLayout(context, null);
		LinearLayout.LayoutParams ni_7_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165198));
		ni_7.setGravity(Gravity.CENTER_VERTICAL);
		ni_7.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
		ni_7.setBackgroundColor(ResLoader.getColor(2131099670));
		ni_7.setOrientation(LinearLayout.HORIZONTAL);
		ni_7.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
                       ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
		ni_7.setLayoutParams(ni_7_lp);

		LinearLayout ni_8 = new LinearLayout(context, null);
		// Zero width with weight 3 makes ni_8 the only weighted child, so it takes all width the
		// amount text leaves. For example, a 360dp row minus its side padding, less a 100dp
		// amount, goes entirely to ni_8. Any positive weight gives the same result while it stays
		// the only one.
		LinearLayout.LayoutParams ni_8_lp = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				ViewGroup.LayoutParams.WRAP_CONTENT, 3);
		ni_8.setOrientation(LinearLayout.VERTICAL);
		ni_8.setLayoutParams(ni_8_lp);

		TextView ni_9 = new TextView(context, null);
		ViewGroup.LayoutParams ni_9_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The id lets the merchant-name text be found and set after the tree is built.
		ni_9.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
		ni_9.setTextColor(ResLoader.getColor(2131099650));
		ni_9.setText("示例商户");
		ni_9.setTextSize(ResLoader.getDim(2131165211));
		ni_9.setLayoutParams(ni_9_lp);
		ni_8.addView(ni_9);

		// Holds the fixed label and the order number side by side on one line under the merchant
		// name.
		LinearLayout ni_10 = new LinearLayout(context, null);
		ViewGroup.LayoutParams ni_10_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_10.setOrientation(LinearLayout.HORIZONTAL);
		ni_10.setLayoutParams(ni_10_lp);

		TextView ni_11 = new TextView(context, null);
		ViewGroup.LayoutParams ni_11_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_11.setTextColor(ResLoader.getColor(2131099650));
		ni_11.setText("订单号:");
		ni_11.setTextSize(ResLoader.getDim(2131165211));
		ni_11.setLayoutParams(ni_11_lp);
		ni_10.addView(ni_11);

		TextView ni_12 = new TextView(context, null);
		ViewGroup.LayoutParams ni_12_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The order number's id. Only this view changes, while the label beside it has no id.
		ni_12.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
		ni_12.setTextColor(ResLoader.getColor(2131099650));
		ni_12.setText("12345");
		ni_12.setTextSize(ResLoader.getDim(2131165211));
		ni_12.setLayoutParams(ni_12_lp);
		ni_10.addView(ni_12);

		ni_8.addView(ni_10);
		ni_7.addView(ni_8);

		TextView ni_13 = new TextView(context, null);
		ViewGroup.LayoutParams ni_13_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Added after ni_8, so the weighted block pushes this amount to the row's right end.
		ni_13.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
		ni_13.setTextColor(ResLoader.getColor(2131099650));
		ni_13.setText("\uffe51220.00");
		ni_13.setTextSize(ResLoader.getDim(2131165209));
		ni_13.setLayoutParams(ni_13_lp);
		ni_7.addView(ni_13);

		ni_3.addView(ni_7);

		CheckBox ni_14 = new CheckBox(context,
				null);
		LinearLayout.LayoutParams ni_14_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_14.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title);
		ni_14.setTextColor(ResLoader.getColor(2131099659));
		ni_14.setText("绑定该银行卡，下次支付将无需银行卡");
		// Starts checked, so binding is selected unless the user clears it.
		ni_14.setChecked(true);

		// The left padding separates the text from the box drawable set below.
		ni_14.setPadding(ResLoader.getDim(2131165227), 
				ResLoader.getDim(0.0, "dp"), 
				ResLoader.getDim(0.0, "dp"), 
				ResLoader.getDim(0.0, "dp"));
		ni_14.setTextSize(ResLoader.getDim(2131165210)); 
		ni_14_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(12.0, "dp"), 
				ResLoader.getDim(0.0, "dp"), 
				ResLoader.getDim(0.0, "dp"));
		// Replaces the default box with the selector drawable, so the checked and unchecked states
		// come from that drawable.
		ni_14.setButtonDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_checkbox_selectors));
		ni_14.setLayoutParams(ni_14_lp);
		ni_3.addView(ni_14);

		TextView ni_15 = new TextView(context, null);
		LinearLayout.LayoutParams ni_15_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// GONE takes no space. When made visible, it appears between the checkbox and the input
		// group, with 16dp side margins.
		ni_15.setVisibility(View.GONE);
		ni_15.setId(R.style.Base_TextAppearance_AppCompat_Widget_Button);
		ni_15.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.check_bind));
		ni_15_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(12.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(0.0, "dp"));
		ni_15.setLayoutParams(ni_15_lp);
		ni_3.addView(ni_15);

		LinearLayout ni_16 = new LinearLayout(context, null);
		ViewGroup.LayoutParams ni_16_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The id covers the whole phone, SMS and password block, so the block can be found and its
		// visibility changed as one unit.
		ni_16.setId(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header);
		ni_16.setOrientation(LinearLayout.VERTICAL);
		ni_16.setLayoutParams(ni_16_lp);

		TextView ni_17 = new TextView(context, null);
		LinearLayout.LayoutParams ni_17_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_17.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.input_card_trip));
		ni_17_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(12.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(0.0, "dp"));
		ni_17.setLayoutParams(ni_17_lp);
		ni_16.addView(ni_17);

		EditText ni_18 = new EditText(context,
				null);
		// The phone field is full width at a fixed height. Its 16dp margins on all sides separate
		// it from the label above and the SMS row below.
		LinearLayout.LayoutParams ni_18_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215));
		ni_18.setId(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large);

		ni_18.setPadding(ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"));
		ni_18.setTextSize(ResLoader.getDim(2131165210));
		ni_18.setHint("请输入您的手机号码");
		ni_18_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(16.0, "dp"));
		ni_18.setLayoutParams(ni_18_lp);
		ni_16.addView(ni_18);

		LinearLayout ni_19 = new LinearLayout(context, null);
		ViewGroup.LayoutParams ni_19_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_19.setOrientation(LinearLayout.HORIZONTAL);
		ni_19.setLayoutParams(ni_19_lp);

		EditText ni_20 = new EditText(context,
				null);
		// Together with ni_21's weight 2, this splits the row 3:2 after margins are taken out. In
		// a 360dp row, the margins total 16+16+16 = 48dp, leaving 312dp: about 187dp for the field
		// and 125dp for the SMS text.
		LinearLayout.LayoutParams ni_20_lp = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165215), 3);
		ni_20.setId(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small);

		ni_20.setPadding(ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"));
		ni_20.setTextSize(ResLoader.getDim(2131165210));
		ni_20.setHint("请输入短信验证码");
		ni_20_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(0.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(0.0, "dp"));
		ni_20.setLayoutParams(ni_20_lp);
		ni_19.addView(ni_20);

		TextView ni_21 = new TextView(context, null);
		LinearLayout.LayoutParams ni_21_lp = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165215), 2);
		// A plain TextView with a background color serves as the SMS-code control. CENTER places
		// its label in the middle of its fixed-height cell.
		ni_21.setGravity(Gravity.CENTER);
		ni_21.setId(R.style.Base_TextAppearance_AppCompat_Widget_Switch);
		ni_21.setBackgroundColor(ResLoader.getColor(2131099665));
		ni_21.setTextColor(ResLoader.getColor(2131099660));
		ni_21.setText("获取短信验证码");
		ni_21.setTextSize(ResLoader.getDim(2131165210));
		ni_21_lp.setMargins(
				ResLoader.getDim(0.0, "dp"), 
				ResLoader.getDim(0.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(0.0, "dp"));
		ni_21.setLayoutParams(ni_21_lp);
		ni_19.addView(ni_21);

		ni_16.addView(ni_19);

		TextView ni_22 = new TextView(context, null);
		LinearLayout.LayoutParams ni_22_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_22.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.input_phone_num));
		ni_22_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(12.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(8.0, "dp"));
		ni_22.setLayoutParams(ni_22_lp);
		ni_16.addView(ni_22);

		LinearLayout ni_23 = new LinearLayout(context, null);
		ViewGroup.LayoutParams ni_23_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ni_23.setId(R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem);
		ni_23.setOrientation(LinearLayout.VERTICAL);
		ni_23.setLayoutParams(ni_23_lp);

		EditText ni_24 = new EditText(context,
				null);
		LinearLayout.LayoutParams ni_24_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215));
		ni_24.setId(R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle);
		// Password input type plus the password transformation makes the field show masked
		// characters instead of typed text.
		ni_24.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
		ni_24.setTransformationMethod(PasswordTransformationMethod.getInstance()); 

		ni_24.setPadding(ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"));
		ni_24.setTextSize(ResLoader.getDim(2131165210));
		ni_24.setHint("设置支付密码");
		ni_24_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(16.0, "dp"));
		ni_24.setLayoutParams(ni_24_lp);
		ni_23.addView(ni_24);

		EditText ni_25 = new EditText(context,
				null);
		LinearLayout.LayoutParams ni_25_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215));
		ni_25.setId(R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title);
		ni_25.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
		ni_25.setTransformationMethod(PasswordTransformationMethod.getInstance()); 

		ni_25.setPadding(ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"), 
				ResLoader.getDim(8.0, "dp"));
		ni_25.setTextSize(ResLoader.getDim(2131165210));
		ni_25.setHint("确认支付密码");
		// A zero top margin places this confirm field directly under the first password field's
		// 16dp bottom margin.
		ni_25_lp.setMargins(
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(0.0, "dp"), 
				ResLoader.getDim(16.0, "dp"), 
				ResLoader.getDim(0.0, "dp"));
		ni_25.setLayoutParams(ni_25_lp);
		ni_23.addView(ni_25);

		ni_16.addView(ni_23);

		ni_3.addView(ni_16);

		Button ni_26 = new Button(context, null);
		// The finish button's height and side margins come from ResLoader dimensions. Its bottom
		// margin is given in dp.
		LinearLayout.LayoutParams ni_26_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165203));
		ni_26.setId(R.style.Base_Theme_AppCompat);
		ni_26.setBackgroundColor(ResLoader.getColor(2131099665));
		ni_26.setTextColor(ResLoader.getColor(2131099660));
		ni_26.setText("完成");
		ni_26.setTextSize(ResLoader.getDim(2131165209));
		ni_26_lp.setMargins(
				ResLoader.getDim(2131165197), 
				ResLoader.getDim(2131165202), 
				ResLoader.getDim(2131165197), 
				ResLoader.getDim(0.0, "dp"));
		ni_26.setLayoutParams(ni_26_lp);
		ni_3.addView(ni_26);

		new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The root has no layout params of its own. The container it is added to supplies default
		// params at addView time.
		return ni_3;
	}
}
