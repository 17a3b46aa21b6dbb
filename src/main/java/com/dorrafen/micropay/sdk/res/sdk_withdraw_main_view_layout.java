/*
 * Builds the withdrawal screen in code and returns the root, a vertical LinearLayout. Rows are
 * appended in call order, so the order of the addView calls is the order on screen: title bar,
 * balance block, two tappable card rows, a limit note, the amount and password fields, a
 * forgot-password link, the confirm button, an empty text row and a bottom text. Most colors,
 * sizes, strings and drawables come from ResLoader. Several views get ids so that code holding the
 * returned tree can find them. Some of those ids are also targets of RelativeLayout rules inside
 * this method, so they must stay equal.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Has no fields, so each call to createView builds a new, independent view tree and nothing is
 * shared between calls.
 */
public class sdk_withdraw_main_view_layout {

	/**
	 * Returns a tree that is not attached to any parent. The caller owns it and must attach it,
	 * for example as a content view. Views that are given an id but no text are meant to be filled
	 * through those ids after this returns.
	 */
	public View createView(Context context) {
		LinearLayout linearLayout = new LinearLayout(context, null);
		// The root fills in whatever the later rows leave uncovered, including the space that the
		// final match-parent text row takes at the bottom.
		linearLayout.setBackgroundColor(ResLoader.getColor(2131099663));
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativeLayout = new RelativeLayout(context, null);
		// Title bar. The same horizontal padding dimension is used for every row below and for the
		// confirm button's margins, so all content lines up on one left and right edge.
		relativeLayout.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		relativeLayout.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		ImageButton imageButton = new ImageButton(context, null);
		// This id is the handle outside code needs to attach the back action. The button is built
		// here without a click listener.
		imageButton.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		imageButton.setBackgroundDrawable(ResLoader
				.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_w),
				ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_h));
		// The back button is pinned to the left edge and centered vertically. The title is
		// centered on the whole bar instead, so the title stays centered no matter how wide the
		// back button is.
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(imageButton, layoutParams1);

		TextView textView1 = new TextView(context, null);

		// -1 is the int form of 0xFFFFFFFF, which is opaque white in ARGB.
		textView1.setTextColor(-1);
		textView1.setText("提现-易极付");
		textView1.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(textView1, layoutParams2);
		// The bar gets a fixed height from a dimension. A RelativeLayout with wrap-content height
		// would size itself to its tallest child instead.
		linearLayout.addView(relativeLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165195)));

		LinearLayout linearLayout1 = new LinearLayout(context, null);
		linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout1.setBackgroundColor(ResLoader
				.getColor(2131099670));
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		linearLayout1.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
	

		TextView textView2 = new TextView(context, null);
		textView2.setText("可提现余额 :");
		textView2.setTextSize(ResLoader.getDim(2131165210));
		linearLayout1.addView(textView2, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		LinearLayout linearLayout3 = new LinearLayout(context, null);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);

		TextView textView3 = new TextView(context, null);
		// The balance view has an id but no text. It stays blank until text is set on it through
		// this id.
		textView3.setId(com.dranerel.android.R.style.ApDialog);
		textView3.setTextColor(ResLoader
				.getColor(2131099650));
		textView3.setTextSize(ResLoader
				.getDim(30.0, "sp"));
		linearLayout3.addView(textView3,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView textView4 = new TextView(context, null);
		textView4.setTextColor(ResLoader
				.getColor(2131099657));
		textView4.setText("元");
		textView4.setTextSize(ResLoader
				.getDim(15.0, "sp"));
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 5dp left margin keeps the small "元" unit (yuan) from touching the large balance
		// figure: 15sp against 30sp.
		layoutParams3.setMargins(ResLoader
				.getDim(5.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		linearLayout3.addView(textView4, layoutParams3);
		LinearLayout.LayoutParams layoutParams2_ = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The parent is vertical, so this gravity centers the amount-and-unit pair horizontally.
		// The label above it stays left-aligned.
		layoutParams2_.gravity = Gravity.CENTER;
		linearLayout1.addView(linearLayout3, layoutParams2_);

		linearLayout.addView(linearLayout1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165198)));

		// Full-width 1dp divider closing the balance block.
		View view = new View(context, null);
		view.setBackgroundColor(ResLoader.getColor(2131099669));
		linearLayout.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp")));

		View view1 = new View(context, null);
		view1.setBackgroundColor(ResLoader.getColor(2131099669));
		LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp"));
		// Because of the 10dp top margin, this second divider sits below a gap, which visually
		// separates the balance block from the card rows.
		layoutParams8.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(10.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		linearLayout.addView(view1, layoutParams8);

		LinearLayout linearLayout2 = new LinearLayout(context, null);
		linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
		// Outside code can use this id to reach the card row, for example to give it a click
		// handler or to hide it.
		linearLayout2
				.setId(R.style.Base_TextAppearance_AppCompat_Medium);
		linearLayout2.setBackgroundColor(ResLoader
				.getColor(2131099660));
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		RelativeLayout relativeLayout2 = new RelativeLayout(context, null);

		// This view and the next two have no text of their own. They are chained left to right by
		// RIGHT_OF rules that refer to each other's ids. If one of these setId values changes, the
		// next view's rule has to change with it. Otherwise the views stack at the top-left
		// corner.
		TextView textView2_ = new TextView(context, null);
		textView2_.setId(R.style.Platform_V11_AppCompat_Light);
		textView2_.setTextColor(ResLoader.getColor(2131099652));
		textView2_.setTextSize(ResLoader.getDim(2131165210));
		relativeLayout2.addView(textView2_, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView textView5 = new TextView(context, null);
		textView5.setId(R.style.Platform_Widget_AppCompat_Spinner);

		textView5.setTextColor(ResLoader
				.getColor(2131099652));
		textView5.setTextSize(ResLoader
				.getDim(2131165210));
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams4.addRule(RelativeLayout.RIGHT_OF,
				R.style.Platform_V11_AppCompat_Light);
		layoutParams4.setMargins(ResLoader.getDim(8.5, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"));
		relativeLayout2.addView(textView5, layoutParams4);

		TextView textView1_ = new TextView(context, null);
		textView1_
				.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
		textView1_.setTextColor(ResLoader
				.getColor(2131099652));
		textView1_.setTextSize(ResLoader.getDim(2131165210));

		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams5.addRule(RelativeLayout.RIGHT_OF,
				R.style.Platform_Widget_AppCompat_Spinner);
		relativeLayout2.addView(textView1_, layoutParams5);
		LinearLayout.LayoutParams layoutParams1_ = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		// relativeLayout2 is the only weighted child in this row. With a width of 0 dp, it
		// therefore takes all of the width that remains after the padding and the fixed 20dp
		// arrow, whatever the weight value is.
		layoutParams1_.weight = 9.0f;
		linearLayout2.addView(relativeLayout2, layoutParams1_);

		ImageView imageView = new ImageView(context, null);
		imageView
				.setImageDrawable(ResLoader
						.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_right_arrow));
		LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
				ResLoader.getDim(20.0, "dp"),
				ResLoader.getDim(30.0, "dp"));
		linearLayout2.addView(imageView, layoutParams7);
		linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));

		// A second card row, shaped like the one above, showing fixed "添加银行卡" (add bank card)
		// text. It has its own id, so outside code can choose which of the two rows to show.
		LinearLayout linearLayout_add_card = new LinearLayout(context, null);
		linearLayout_add_card.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout_add_card
				.setId(R.style.Platform_V11_AppCompat);
		linearLayout_add_card.setBackgroundColor(ResLoader
				.getColor(2131099660));
		linearLayout_add_card.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_add_card.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		
		TextView textView2_add = new TextView(context, null);
		textView2_add.setText("添加银行卡");
		textView2_add.setTextColor(ResLoader.getColor(2131099652));
		textView2_add.setTextSize(ResLoader
				.getDim(2131165210));
		LinearLayout.LayoutParams layoutParams1_add = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Here too the label is the only weighted child, so it takes all the width the 20dp arrow
		// leaves.
		layoutParams1_add.weight = 9.0f;
		linearLayout_add_card.addView(textView2_add, layoutParams1_add);

		ImageView imageView_add = new ImageView(context, null);
		imageView_add
				.setImageDrawable(ResLoader
						.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_right_arrow));
		LinearLayout.LayoutParams layoutParams7_add = new LinearLayout.LayoutParams(
				ResLoader.getDim(20.0, "dp"),
				ResLoader.getDim(30.0, "dp"));
		linearLayout_add_card.addView(imageView_add, layoutParams7_add);
		linearLayout.addView(linearLayout_add_card, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));

		View view3 = new View(context, null);
		view3.setBackgroundColor(ResLoader
				.getColor(2131099669));
		LinearLayout.LayoutParams layoutParams1_1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp"));
		layoutParams1_1.setMargins(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(5.0, "dp"));
		linearLayout.addView(view3, layoutParams1_1);

		TextView textView9_7 = new TextView(context, null);
		// The limit note's text comes from a string resource. Its id lets code replace that text
		// later.
		textView9_7.setId(com.dranerel.android.R.style.AppTheme);
		textView9_7.setTextColor(ResLoader
				.getColor(2131099672));
		textView9_7
				.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.withdraw_limit_trip));
		textView9_7
				.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		textView9_7.setTextSize(ResLoader
				.getDim(2131165211));
		linearLayout.addView(textView9_7,
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		View view1_1 = new View(context, null);
		view1_1.setBackgroundColor(ResLoader
				.getColor(2131099669));
		
		LinearLayout.LayoutParams layoutParams8_ = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp"));
		layoutParams8_.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(5.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
		linearLayout.addView(view1_1, layoutParams8_);

		LinearLayout linearLayout2_ = new LinearLayout(context, null);
		linearLayout2_.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout2_.setBackgroundColor(ResLoader
				.getColor(2131099660));
		linearLayout2_.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2_.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		TextView textView2__ = new TextView(context, null);
		textView2__.setText("提现金额");
		textView2__.setTextSize(ResLoader
				.getDim(2131165210));
		LinearLayout.LayoutParams layoutParams1__ = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		// The weights in this row add up to 3 + 9 + 0.5 = 12.5. Each child has a 0dp width, so the
		// inner width splits as 3/12.5 = 24% for the label, 9/12.5 = 72% for the field and
		// 0.5/12.5 = 4% for the "元" unit.
		layoutParams1__.weight = 3.0f;
		linearLayout2_.addView(textView2__, layoutParams1__);

		EditText editText1 = new EditText(context, null);
		editText1.setId(com.dranerel.android.R.style.AppTheme_AppBarOverlay);
		// IME_ACTION_NEXT makes the keyboard's action key move focus onward, to the password field
		// that comes next.
		editText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		// Removing the background drops the default EditText underline, so only the 1dp dividers
		// mark the field.
		editText1.setBackgroundDrawable(null);
		editText1.setTextColor(ResLoader
				.getColor(2131099652));
		editText1.setTextSize(ResLoader
				.getDim(2131165210));
		editText1
				.setHint("请输入提现金额");
		LinearLayout.LayoutParams layoutParams3_ = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams3_.weight = 9.0f;
		linearLayout2_.addView(editText1, layoutParams3_);

		TextView textView3_ = new TextView(context, null);
		textView3_.setText("元");
		textView3_.setTextSize(ResLoader
				.getDim(2131165210));
		LinearLayout.LayoutParams layoutParams4_ = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		// 4% of the row is narrow, so a large text size for "元" can wrap or get cut off. Check
		// this before you change the sizes.
		layoutParams4_.weight = 0.5f;
		linearLayout2_.addView(textView3_, layoutParams4_);
		
		linearLayout.addView(linearLayout2_,
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ResLoader.getDim(2131165215)));

		View view1_2 = new View(context, null);
		view1_2.setBackgroundColor(ResLoader
				.getColor(2131099669));
		linearLayout.addView(view1_2, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp")));

		LinearLayout linearLayout2_pd = new LinearLayout(context, null);
		linearLayout2_pd.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout2_pd.setBackgroundColor(ResLoader
				.getColor(2131099660));
		linearLayout2_pd.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2_pd.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));

		TextView textView2_pd = new TextView(context, null);
		textView2_pd.setText("支付密码");
		textView2_pd.setTextSize(ResLoader
				.getDim(2131165210));
		LinearLayout.LayoutParams layoutParams1_pd = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams1_pd.weight = 3.0f;
		linearLayout2_pd.addView(textView2_pd, layoutParams1_pd);

		EditText editText1_pd = new EditText(context, null);
		editText1_pd.setId(com.dranerel.android.R.style.AppTheme_NoActionBar);
		editText1_pd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		editText1_pd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText1_pd.setBackgroundDrawable(null);
		editText1_pd.setTextColor(ResLoader
				.getColor(2131099652));
		editText1_pd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		editText1_pd.setTextSize(ResLoader
				.getDim(2131165210));
		editText1_pd
				.setHint("请输入支付密码");
		LinearLayout.LayoutParams layoutParams3_pd = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams3_pd.weight = 9.0f;
		linearLayout2_pd.addView(editText1_pd, layoutParams3_pd);

		ImageView imageView_pd = new ImageView(context, null);
		// INVISIBLE, unlike GONE, keeps the icon's share of the width. Showing it later does not
		// shift the field. The weights 3, 9 and 1 give 3/13 ≈ 23% for the label, 9/13 ≈ 69% for
		// the field and 1/13 ≈ 8% for the icon.
		imageView_pd.setVisibility(View.INVISIBLE);
		// Outside code needs this id to show the delete icon again and to react to taps on it.
		imageView_pd.setId(com.dranerel.android.R.style.AppTheme_PopupOverlay);
		imageView_pd.setImageDrawable(ResLoader.getDrawable(
                com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams layoutParams4_pd = new LinearLayout.LayoutParams(
				ResLoader.getDim(0.0, "dp"),
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams4_pd.weight = 1.0f;
		linearLayout2_pd.addView(imageView_pd, layoutParams4_pd);
		linearLayout.addView(linearLayout2_pd,
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ResLoader.getDim(2131165215)));

		View view2 = new View(context, null);
		view2.setBackgroundColor(ResLoader
				.getColor(2131099669));
		LinearLayout.LayoutParams layoutParams4_1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(1.0, "dp"));
		linearLayout.addView(view2, layoutParams4_1);

		TextView forget_pd = new TextView(context, null);
		// The link is full width, so right gravity puts its text at the right edge, inside the
		// shared horizontal padding.
		forget_pd.setGravity(Gravity.RIGHT);
		forget_pd.setId(R.style.Base_TextAppearance_AppCompat_Display4);
		forget_pd.setBackgroundDrawable(null);
		forget_pd.setTextColor(ResLoader
				.getColor(2131099650));
		forget_pd.setText("忘记密码 >");
		forget_pd.setClickable(true);
		forget_pd.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		forget_pd.setTextSize(ResLoader
									.getDim(2131165210));
		
		LinearLayout.LayoutParams layoutParams6_ = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Top and bottom margins come from one dimension, so the link sits evenly spaced between
		// the last divider and the button.
		layoutParams6_.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165231),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165231));
		
		linearLayout.addView(forget_pd, layoutParams6_);

		Button button1 = new Button(context, null);
		button1.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		button1.setBackgroundColor(ResLoader
				.getColor(2131099665));
		button1.setTextColor(ResLoader
				.getColor(2131099660));
		button1.setText("确认提现");
		button1.setTextSize(ResLoader
				.getDim(2131165209));
		LinearLayout.LayoutParams layoutParams7_ = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165203));
		// The button's left and right margins use the same dimension as the rows' padding, so its
		// edges line up with the row content above.
		layoutParams7_.setMargins(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		linearLayout.addView(button1, layoutParams7_);

		LinearLayout linearLayout4_ = new LinearLayout(context, null);
		linearLayout4_.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout4_.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
				ResLoader.getDim(0.0, "dp"));
		TextView xieyi_text = new TextView(context, null);
		xieyi_text.setId(com.dranerel.android.R.style.AppTheme_stcaiyun);
		xieyi_text.setTextColor(ResLoader.getColor(2131099656));
		xieyi_text.setTextSize(ResLoader
				.getDim(2131165210));
		
		
		LinearLayout.LayoutParams layoutParams8_1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout4_.addView(xieyi_text, layoutParams8_1);
		linearLayout.addView(linearLayout4_, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ResLoader.getDim(2131165215)));

		TextView yiji_text_ = new TextView(context, null);
		yiji_text_.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		yiji_text_.setTextColor(ResLoader
				.getColor(2131099672));
		yiji_text_
				.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
		// The bottom padding keeps the text off the very bottom edge of the screen.
		yiji_text_.setPadding(ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"),
				ResLoader.getDim(2131165205));
		yiji_text_.setTextSize(ResLoader
				.getDim(2131165211));

		// As the last child of the vertical root, a match-parent height here fills exactly the
		// remaining space. Any row added after it would get no height at all.
		LinearLayout.LayoutParams layoutParams9_7 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams9_7.gravity = Gravity.BOTTOM;
		linearLayout.addView(yiji_text_, layoutParams9_7);

		LinearLayout.LayoutParams layoutParams9_7_ = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The root comes back unattached. All the id-bearing views inside it can be looked up from
		// it.
		return linearLayout;
	}
}
