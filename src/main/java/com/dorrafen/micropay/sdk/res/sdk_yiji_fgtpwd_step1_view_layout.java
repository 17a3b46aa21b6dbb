/*
 * Builds, in code and without an XML layout, the first screen of a two-step form: a title bar with
 * a back button, a prompt banner, a row for typing a numeric verification code beside a button, a
 * "next" button, and footer text pinned to the bottom. Every colour, size, string and drawable is
 * fetched through ResLoader, either by resource id or by a literal count with the unit "dp". No
 * listeners are attached here. Views that other code must reach are given ids, and their behaviour
 * has to be wired up through those ids on the returned tree.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_yiji_fgtpwd_step1_view_layout {
	/**
	 * Each call builds a brand-new view tree from the given context and keeps no reference to it,
	 * so calling twice yields two independent trees.
	 */
	public View createView(Context context) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		//最外层线性布局
		LinearLayout linearLayout = new LinearLayout(context,null);
		linearLayout.setBackgroundColor(ResLoader.getColor(2131099664));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		//标题所在视图
		LinearLayout titleLinearLayout = new LinearLayout(context,null);
		// The id lets code holding the returned tree find this view with findViewById; the other
		// setId calls below exist for the same lookup.
		titleLinearLayout.setId(R.style.Base_Widget_AppCompat_ProgressBar);
		titleLinearLayout.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		titleLinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// A RelativeLayout lets the back button and the title overlap, so the title is centred
		// across the full bar width rather than in the space beside the button.
		RelativeLayout titleRelativeLayout = new RelativeLayout(context,null);
		titleRelativeLayout.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		titleRelativeLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp")
				,ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
		
		ImageButton backImageButton = new ImageButton(context,null);
		backImageButton.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		backImageButton.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		// The back button takes its width and height from two title dimensions and is pinned to
		// the left edge, vertically centred in the bar.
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
		// The inner bar and the outer title container get the same height dimension, so the
		// container is exactly one bar tall.
		titleLinearLayout.addView(titleRelativeLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165195)));
		
		linearLayout.addView(titleLinearLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165195)));
		
		//中间线性布局
		LinearLayout centerlinearLayout = new LinearLayout(context,null);
		centerlinearLayout.setId(com.dranerel.android.R.style.AppTheme_stcaiyun_Widget);
		centerlinearLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Centre gravity keeps the single prompt text in the middle of this strip, whose fixed
		// height is set when it is added below.
		LinearLayout centerPromtLinearLayout = new LinearLayout(context,null);
		centerPromtLinearLayout.setGravity(Gravity.CENTER);
		centerPromtLinearLayout.setBackgroundColor(ResLoader.getColor(2131099670));
		centerPromtLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView centerPromptTextView = new TextView(context,null);
		centerPromptTextView.setId(com.dranerel.android.R.style.SuperActivityToast_Progress_ProgressBar);
		centerPromptTextView.setTextColor(ResLoader.getColor(2131099650));
		centerPromptTextView.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.sms_trip));
		centerPromptTextView.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		centerPromptTextView.setTextSize(ResLoader.getDim(2131165210));
		centerPromtLinearLayout.addView(centerPromptTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		
		centerlinearLayout.addView(centerPromtLinearLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165198)));
		
		// A divider one "dp" tall, full width, separating the prompt banner from the code row.
		View lineView = new View(context,null);
		lineView.setBackgroundColor(ResLoader.getColor(2131099669));
		centerlinearLayout.addView(lineView,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(1, "dp")));
		
		LinearLayout mobilecodeLinearLayou = new LinearLayout(context,null);
		mobilecodeLinearLayou.setOrientation(LinearLayout.HORIZONTAL);
		mobilecodeLinearLayou.setPadding(ResLoader.getDim(2131165197),
				ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		
		EditText mobilecodeEditText = new EditText(context,null);
		// The digit key listener and the later numeric input type both limit entry to 0-9.
		// IME_ACTION_NEXT asks the keyboard to offer a "next" action instead of "done".
		mobilecodeEditText.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
		mobilecodeEditText.setId(com.dranerel.android.R.style.AppTheme_stcaiyun_Widget_TextView);
		mobilecodeEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		mobilecodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		mobilecodeEditText.setBackgroundColor(ResLoader.getColor(2131099660));
		mobilecodeEditText.setPadding(ResLoader.getDim(2131165225), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		mobilecodeEditText.setTextSize(ResLoader.getDim(2131165210));
		mobilecodeEditText.setHint("填写验证码");
		// Width 0 with weight 1 gives the field whatever width is left after the button's wrapped
		// width and its left margin. Example: 600 px of row space left after padding, a 200 px
		// button and a 20 px margin leave the field 380 px.
		LinearLayout.LayoutParams mobilecodeEditTextLayoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"), LayoutParams.FILL_PARENT);
		mobilecodeEditTextLayoutParams.weight=1;
		mobilecodeLinearLayou.addView(mobilecodeEditText, mobilecodeEditTextLayoutParams);
		
		// The button sits to the right of the field because it is added second to a horizontal
		// row.
		Button mobilecodeButton = new Button(context,null);
		mobilecodeButton.setId(com.dranerel.android.R.style.SuperCardToast_Button_RootLayout);
		mobilecodeButton.setBackgroundColor(ResLoader.getColor(2131099666));
		mobilecodeButton.setTextColor(ResLoader.getColor(2131099660));
		mobilecodeButton.setText("获取验证码");
		mobilecodeButton.setPadding(ResLoader.getDim(10,"dp"), ResLoader.getDim(10,"dp"), ResLoader.getDim(10,"dp"), ResLoader.getDim(10,"dp"));
		mobilecodeButton.setTextSize(ResLoader.getDim(2131165210));
		
		LinearLayout.LayoutParams mobilecodeButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		mobilecodeButtonLayoutParams.setMargins(ResLoader.getDim(10,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		mobilecodeLinearLayou.addView(mobilecodeButton,mobilecodeButtonLayoutParams);
		
		// The row's height comes from a fixed dimension, and the field and button, both
		// FILL_PARENT in height, stretch to it. The top margin separates the row from the divider.
		LinearLayout.LayoutParams mobilecopodeLinearLayoutLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  ResLoader.getDim(2131165222));
		mobilecopodeLinearLayoutLayoutParams.setMargins(ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165221),ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		centerlinearLayout.addView(mobilecodeLinearLayou,mobilecopodeLinearLayoutLayoutParams);
		
		Button nextButton = new Button(context,null);
		nextButton.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		nextButton.setBackgroundColor(ResLoader.getColor(2131099665));
		nextButton.setTextColor(ResLoader.getColor(2131099660));
		nextButton.setText("下一步");
		nextButton.setTextSize(ResLoader.getDim(2131165209));
		LinearLayout.LayoutParams nextButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ResLoader.getDim(2131165203));
		nextButtonLayoutParams.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(2131165228),ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
		centerlinearLayout.addView(nextButton,nextButtonLayoutParams);

		// WRAP_CONTENT height makes this block only as tall as its children, which leaves the rest
		// of the root's height for the footer.
		linearLayout.addView(centerlinearLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView protocolLinearLayoutTextView = new TextView(context,null);
		// The footer is given FILL_PARENT height, so in the vertical root it takes all the space
		// under the centre block. BOTTOM gravity then draws its text at the foot of that space,
		// above the bottom padding.
		protocolLinearLayoutTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		protocolLinearLayoutTextView.setTextColor(ResLoader.getColor(2131099672));
		protocolLinearLayoutTextView.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
		protocolLinearLayoutTextView.setPadding(ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165205));
		protocolLinearLayoutTextView.setTextSize(ResLoader.getDim(2131165211));
		LinearLayout.LayoutParams protocolLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		protocolLayoutParams.setMargins(ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165205),ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
		linearLayout.addView(protocolLinearLayoutTextView,protocolLayoutParams);
		
		// The root is returned without being attached to any parent.
		return linearLayout;
	}
}
