/*
 * Builds, in code, the second screen of the same form, with the same title bar construction as the
 * step-one layout. Below the title it shows a heading and a white-backed block of four labelled
 * input rows: real name, ID number, card expiry and CVN2. Each row is followed by a thin divider.
 * The expiry and CVN2 rows are grouped in their own container with an id, so they can be reached
 * as one unit. A full-width "next" button follows. Resources come from ResLoader by id or by a
 * literal "dp" count, and no listeners are attached, so input handling depends on other code
 * finding the views by id.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class sdk_yiji_fgtpwd_step2_view_layout {
	
	/**
	 * Each call creates a fresh, unattached tree and keeps nothing, so the method has no shared
	 * state between calls.
	 */
	public View createView(Context context) {
		 
		// linearLayout1 is the root that is returned. The similarly named linearLayout just below
		// is only the title container nested inside it.
		LinearLayout linearLayout1 = new LinearLayout(context,null);
		linearLayout1.setBackgroundColor(ResLoader.getColor(2131099664));
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		
		
		LinearLayout linearLayout = new LinearLayout(context,null);
		// The id lets holders of the returned tree look up the title container with findViewById,
		// as with every other setId here.
		linearLayout.setId(R.style.Base_Widget_AppCompat_ProgressBar);
		linearLayout.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The back button is aligned left and vertically centred, and the title text is centred in
		// the parent. Because RelativeLayout lets them overlap, the title stays centred across the
		// whole bar.
		RelativeLayout titleRelativeLayout = new RelativeLayout(context,null);
		titleRelativeLayout.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		titleRelativeLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp")
				,ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
		
		ImageButton backImageButton = new ImageButton(context,null);
		backImageButton.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		backImageButton.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_w), ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_h));
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		titleRelativeLayout.addView(backImageButton,layoutParams2);
		
		TextView textView = new TextView(context,null);
		textView.setTextColor(Color.WHITE);
		textView.setText("收银台-易极付");
		textView.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleRelativeLayout.addView(textView, layoutParams3);
		
		
		
		// Bar and container share one height dimension, so the container is exactly one bar tall.
		linearLayout.addView(titleRelativeLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165195)));
		
		linearLayout1.addView(linearLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165195)));
		
		
		// This heading has no text size set, so it keeps the TextView default. It uses one
		// dimension for all four margins.
		TextView promptTextView = new TextView(context,null);
		promptTextView.setTextColor(ResLoader.getColor(2131099673));
		promptTextView.setText("验证身份信息");
		LinearLayout.LayoutParams promptTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		promptTextViewLayoutParams.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),ResLoader.getDim(2131165197));
		linearLayout1.addView(promptTextView,promptTextViewLayoutParams);
		
		
		// Vertical holder for the rows in order: name, ID, then the grouped expiry and CVN2 rows.
		// Each row is directly followed by its divider.
		LinearLayout wrapLinearLayout = new LinearLayout(context,null);
		wrapLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Every input row uses this pattern: horizontal, children centred vertically, left padding
		// only, and the shared background colour so the rows stand out from the root.
		LinearLayout realNameLinearLayout = new LinearLayout(context,null);
		realNameLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		realNameLinearLayout.setBackgroundColor(ResLoader.getColor(2131099660));
		realNameLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		realNameLinearLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp")
				, ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		
		TextView realTextView = new TextView(context,null);
		realTextView.setTextColor(ResLoader.getColor(2131099673));
		realTextView.setText("真实姓名");
		realTextView.setTextSize(ResLoader.getDim(2131165210));
		// The label, field and icon all have width 0 and split the row by weights 3, 9 and 1, that
		// is 3/13, 9/13 and 1/13. Example: 390 px of row space after padding gives 90 px, 270 px
		// and 30 px.
		LinearLayout.LayoutParams realTextViewLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		realTextViewLayoutParams.weight = 3;
		realNameLinearLayout.addView(realTextView, realTextViewLayoutParams);
		
		EditText realNameEditText = new EditText(context,null);
		realNameEditText.setId(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
		// IME_ACTION_DONE asks the keyboard for a "done" action. Every field in this form sets it,
		// so no field offers "next".
		realNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Removing the default EditText background lets the row colour show through, leaving the
		// divider view as the only line under the row.
		realNameEditText.setBackgroundDrawable(null);
		realNameEditText.setTextColor(ResLoader.getColor(2131099652));
		realNameEditText.setTextSize(ResLoader.getDim(2131165210));
		realNameEditText.setHint("请输入真实姓名");
		LinearLayout.LayoutParams realNameEditTextLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		realNameEditTextLayoutParams.weight = 9;
		realNameLinearLayout.addView(realNameEditText, realNameEditTextLayoutParams);
		
		ImageView realNameImageView = new ImageView(context,null);
		// INVISIBLE, unlike GONE, keeps the icon's weight-1 slot. If the icon is shown later, the
		// field width does not change.
		realNameImageView.setVisibility(View.INVISIBLE);
		realNameImageView.setId(R.style.Base_AlertDialog_AppCompat);
		realNameImageView.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams realNameImageViewLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.FILL_PARENT);
		realNameImageViewLayoutParams.weight = 1;
		realNameLinearLayout.addView(realNameImageView, realNameImageViewLayoutParams);
		// All four rows use this same fixed height dimension.
		wrapLinearLayout.addView(realNameLinearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165215)));
		
		View realView = new View(context,null);
		// The divider has left and right margins, so it is inset from the row edges.
		realView.setBackgroundColor(ResLoader.getColor(2131099658));
		LinearLayout.LayoutParams realViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(1, "dp"));
		realViewLayoutParams.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		wrapLinearLayout.addView(realView, realViewLayoutParams);
		
		LinearLayout idLinearLayout = new LinearLayout(context,null);
		idLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		idLinearLayout.setBackgroundColor(ResLoader.getColor(2131099660));
		idLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		idLinearLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp")
				, ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		
		TextView idTextView = new TextView(context,null);
		idTextView.setTextColor(ResLoader.getColor(2131099673));
		idTextView.setText("身份证号");
		idTextView.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams idTextViewLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		idTextViewLayoutParams.weight = 3;
		idLinearLayout.addView(idTextView, idTextViewLayoutParams);
		
		
		EditText idEditText = new EditText(context,null);
		// This field has no digit filter, unlike the expiry and CVN2 fields, so any characters can
		// be typed.
		idEditText.setId(R.style.Base_AlertDialog_AppCompat_Light);
		idEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		idEditText.setBackgroundDrawable(null);
		idEditText.setTextColor(ResLoader.getColor(2131099652));
		idEditText.setTextSize(ResLoader.getDim(2131165210));
		idEditText.setHint("请输入身份证号码");
		LinearLayout.LayoutParams idEditTextLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		idEditTextLayoutParams.weight = 9;
		idLinearLayout.addView(idEditText, idEditTextLayoutParams);
		
		ImageView idImageView = new ImageView(context,null);
		idImageView.setVisibility(View.INVISIBLE);
		idImageView.setId(R.style.Base_Animation_AppCompat_Dialog);
		idImageView.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams idImageViewLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.FILL_PARENT);
		idImageViewLayoutParams.weight = 1;
		idLinearLayout.addView(idImageView, idImageViewLayoutParams);
		wrapLinearLayout.addView(idLinearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165215)));
		
		View idView = new View(context,null);
		idView.setBackgroundColor(ResLoader.getColor(2131099658));
		LinearLayout.LayoutParams idViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(1, "dp"));
		idViewLayoutParams.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		wrapLinearLayout.addView(idView, idViewLayoutParams);

		
		// This container holds the expiry and CVN2 rows with their dividers. Its id lets both rows
		// be reached together.
		LinearLayout validLinearLayout = new LinearLayout(context,null);
		validLinearLayout.setId(R.style.TextAppearance_StatusBar_EventContent_Time);
		validLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout valid1LinearLayout = new LinearLayout(context,null);
		valid1LinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		valid1LinearLayout.setBackgroundColor(ResLoader.getColor(2131099660));
		valid1LinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		valid1LinearLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp")
				, ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		
		TextView valid1TextView = new TextView(context,null);
		valid1TextView.setTextColor(ResLoader.getColor(2131099673));
		valid1TextView.setText("有效期");
		valid1TextView.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams valid1TextViewLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		valid1TextViewLayoutParams.weight = 3;
		valid1LinearLayout.addView(valid1TextView, valid1TextViewLayoutParams);
		
		EditText validEditText = new EditText(context,null);
		// Only 0-9 can be typed, which is why the hint asks for a date such as 03/13 to be entered
		// as 0313: the slash cannot be entered.
		validEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
		validEditText.setId(R.style.TextAppearance_StatusBar_EventContent_Title);
		validEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		validEditText.setBackgroundDrawable(null);
		validEditText.setTextColor(ResLoader.getColor(2131099652));
		validEditText.setTextSize(ResLoader.getDim(2131165210));
		validEditText.setHint("卡正面有效期，如03/13就输入0313");
		LinearLayout.LayoutParams validEditTextLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		validEditTextLayoutParams.weight = 9;
		valid1LinearLayout.addView(validEditText, validEditTextLayoutParams);
		ImageView validImageView = new ImageView(context,null);
		validImageView.setVisibility(View.INVISIBLE);
		validImageView.setId(R.style.RtlOverlay_DialogWindowTitle_AppCompat);
		validImageView.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams validImageViewLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.FILL_PARENT);
		validImageViewLayoutParams.weight = 1;
		valid1LinearLayout.addView(validImageView, validImageViewLayoutParams);
		validLinearLayout.addView(valid1LinearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165215)));
		
		View validView = new View(context,null);
		validView.setBackgroundColor(ResLoader.getColor(2131099658));
		LinearLayout.LayoutParams validViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(1, "dp"));
		validViewLayoutParams.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		validLinearLayout.addView(validView, validViewLayoutParams);
		
		LinearLayout validCodeLinearLayout = new LinearLayout(context,null);
		validCodeLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		validCodeLinearLayout.setBackgroundColor(ResLoader.getColor(2131099660));
		validCodeLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		validCodeLinearLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp")
				, ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		
		TextView validCodeTextView = new TextView(context,null);
		validCodeTextView.setTextColor(ResLoader.getColor(2131099673));
		validCodeTextView.setText("CVN2");
		validCodeTextView.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams validCodeTextViewnLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		validCodeTextViewnLayoutParams.weight = 3;
		validCodeLinearLayout.addView(validCodeTextView, validCodeTextViewnLayoutParams);
		
		EditText validCodeEditText = new EditText(context,null);
		// Same digit-only filter as the expiry field. The hint says to enter the last three or
		// four digits from the back of the card.
		validCodeEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
		validCodeEditText.setId(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem);
		validCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		validCodeEditText.setBackgroundDrawable(null);
		validCodeEditText.setTextColor(ResLoader.getColor(2131099652));
		validCodeEditText.setTextSize(ResLoader.getDim(2131165210));
		validCodeEditText.setHint("银行卡背面末三位或四位数字");
		LinearLayout.LayoutParams validCodeEditTextLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.WRAP_CONTENT);
		validCodeEditTextLayoutParams.weight = 9;
		validCodeLinearLayout.addView(validCodeEditText, validCodeEditTextLayoutParams);
		ImageView validCodeImageView = new ImageView(context,null);
		validCodeImageView.setVisibility(View.INVISIBLE);
		validCodeImageView.setId(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon);
		validCodeImageView.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams validCodeImageViewLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.FILL_PARENT);
		validCodeImageViewLayoutParams.weight = 1;
		validCodeLinearLayout.addView(validCodeImageView, validCodeImageViewLayoutParams);
		validLinearLayout.addView(validCodeLinearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165215)));
		
		View validCodeView = new View(context,null);
		validCodeView.setBackgroundColor(ResLoader.getColor(2131099658));
		LinearLayout.LayoutParams validCodeViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(1, "dp"));
		validCodeViewLayoutParams.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		validLinearLayout.addView(validCodeView, validCodeViewLayoutParams);
		
		// WRAP_CONTENT makes the group exactly two rows plus two dividers tall.
		wrapLinearLayout.addView(validLinearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// These side margins inset the whole block from the root, and the divider margins add to
		// them. Example: if the margin dimension resolves to d, rows start d from the screen edge
		// and dividers start 2d from it.
		LinearLayout.LayoutParams validLInearlLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		validLInearlLayoutParams.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		
		linearLayout1.addView(wrapLinearLayout,validLInearlLayoutParams);
		
		Button nextButton = new Button(context,null);
		nextButton.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		nextButton.setBackgroundColor(ResLoader.getColor(2131099665));
		nextButton.setTextColor(ResLoader.getColor(2131099660));
		nextButton.setText("下一步");
		nextButton.setTextSize(ResLoader.getDim(2131165209));
		LinearLayout.LayoutParams nextButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165203));
		// The top margin here is a literal 30 "dp" rather than the dimension the step-one layout
		// uses for the same gap.
		nextButtonLayoutParams.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(30,"dp"),ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		linearLayout1.addView(nextButton, nextButtonLayoutParams);
		
		LinearLayout.LayoutParams layoutParams5= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// There is no footer, so the next button is the root's last child and the space below it
		// stays empty.
		return linearLayout1;
	}

}
