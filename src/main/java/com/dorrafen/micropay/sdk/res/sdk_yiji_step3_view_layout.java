/*
 * Builds in code a checkout screen where the user types a numeric verification code, asks for a
 * new one, then sets and confirms a masked payment password before pressing a next button.
 * createView nests everything under one vertical root: a fixed-height title bar with a back button
 * and centred title, then a ScrollView holding the tip, the code row, the password section with
 * its note, and the bottom button with a footer. Every colour, size, string and drawable is
 * fetched through ResLoader at build time. Interactive views get ids so a caller can look them up
 * in the returned tree, and no listeners are attached here.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Has no fields, so one instance can build the screen any number of times, and each call returns a
 * new, unattached view tree.
 */
public class sdk_yiji_step3_view_layout {


	/**
	 * Builds children before adding them to their parents, working top to bottom, so the add order
	 * inside each vertical LinearLayout is also the on-screen order; moving an addView call moves
	 * that view on screen.
	 */
	public View createView(Context context) {
		LinearLayout container = new LinearLayout(context, null);
		container.setBackgroundColor(ResLoader.getColor(2131099664));
		container.setOrientation(LinearLayout.VERTICAL);
		// The bar is a vertical LinearLayout with one RelativeLayout row inside, so the back
		// button and the title can be placed by layout rules instead of by add order.
		LinearLayout titleBar = new LinearLayout(context, null);
		titleBar.setId(cn.udesk.R.style.Base_Widget_AppCompat_ProgressBar);
		titleBar.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		titleBar.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout titleContent = new RelativeLayout(context, null);
		titleContent.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
		// Pads only left and right, with the same dimension resource that later insets the tip,
		// the code row, the password rows and the bottom block, so the back button lines up with
		// the content below it.
		titleContent.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"));
		ImageButton backButton = new ImageButton(context, null);
		backButton.setId(cn.udesk.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
		backButton.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_w), ResLoader.getDim(com.dorrafen.micropay.sdk.R.dimen.title_back_h));
		// The back button sits at the parent's left edge, centred vertically in the title row.
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleContent.addView(backButton, backParams);
		TextView titleText = new TextView(context, null);
		titleText.setTextColor(-1);
		titleText.setText("收银台-易极付");
		titleText.setTextSize(ResLoader.getDim(2131165209));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title centres in the whole row, independent of the back button's width.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleContent.addView(titleText, titleParams);
		// The row and its bar take their height from the same dimension resource, so the row fills
		// the bar exactly; changing one without the other leaves a gap or clips the row.
		titleBar.addView(titleContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195)));
		container.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195)));
		// A ScrollView accepts only one direct child, so everything under the title goes into
		// scrollContent, which in turn holds the realContent column.
		ScrollView scrollView = new ScrollView(context, null);
		RelativeLayout scrollContent = new RelativeLayout(context, null);
		LinearLayout realContent = new LinearLayout(context, null);
		// Ids on this and the following views are the only handle a caller has to reach them in
		// the returned tree, so changing a constant here also changes what findViewById must ask
		// for.
		realContent.setId(com.dranerel.android.R.style.AppTheme_stcaiyun_Widget);
		realContent.setOrientation(LinearLayout.VERTICAL);
		TextView tip = new TextView(context, null);
		tip.setId(com.dranerel.android.R.style.SuperActivityToast_Progress_ProgressBar);
		tip.setTextColor(ResLoader.getColor(2131099673));
		tip.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.sms_trip));
		// Unlike the rows below, the tip is inset on all four sides by the shared padding value,
		// which also gives vertical space above and below it.
		tip.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
		tip.setTextSize(ResLoader.getDim(2131165210));
		realContent.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout codeLayout = new LinearLayout(context, null);
		codeLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Side padding only, matching the other rows; the row height itself is fixed where the row
		// is added to realContent.
		codeLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"));
		EditText codeInput = new EditText(context, null);
		// Both this listener and the number input type set just after it limit entry to digits,
		// and the input type also asks the soft keyboard for a numeric layout.
		codeInput.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
		codeInput.setId(com.dranerel.android.R.style.AppTheme_stcaiyun_Widget_TextView);
		// IME action "next" sends focus on toward the password fields. The last field,
		// confirmPwd, uses "done" to close the keyboard.
		codeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setBackgroundColor(ResLoader.getColor(2131099660));
		codeInput.setPadding(ResLoader.getDim(2131165225), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(0.0D, "dp"));
		codeInput.setTextSize(ResLoader.getDim(2131165210));
		codeInput.setHint("填写验证码");
		// Zero width plus weight 1 hands the input all width the button leaves over; with 360px of
		// usable width and a 120px button, the input gets 240px.
		LinearLayout.LayoutParams codeInputParams = new LinearLayout.LayoutParams(ResLoader.getDim(0.0D, "dp"), ViewGroup.LayoutParams.MATCH_PARENT);
		codeInputParams.weight = 1.0F;
		codeLayout.addView(codeInput, codeInputParams);
		Button getCodeButton = new Button(context, null);
		getCodeButton.setId(com.dranerel.android.R.style.SuperCardToast_Button_RootLayout);
		getCodeButton.setBackgroundColor(ResLoader.getColor(2131099666));
		getCodeButton.setTextColor(ResLoader.getColor(2131099660));
		getCodeButton.setText("获取验证码");
		getCodeButton.setPadding(ResLoader.getDim(10.0D, "dp"), ResLoader.getDim(10.0D, "dp"), ResLoader.getDim(10.0D, "dp"), ResLoader.getDim(10.0D, "dp"));
		getCodeButton.setTextSize(ResLoader.getDim(2131165210));
		// The button fills the row's fixed height, so it stays level with the input, which also
		// uses MATCH_PARENT height.
		codeLayout.addView(getCodeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The fixed height from this dimension resource is what the MATCH_PARENT children above
		// fill; with WRAP_CONTENT here their heights would follow their own content instead.
		realContent.addView(codeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165222)));
		LinearLayout passwordSection = new LinearLayout(context, null);
		passwordSection.setId(cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid);
		passwordSection.setOrientation(LinearLayout.VERTICAL);
		// The lines between blocks in this section are plain Views given a background colour and a
		// height of ResLoader.getDim(1.0D, "dp"), all using the same colour resource.
		View topDivider = new View(context, null);
		topDivider.setBackgroundColor(ResLoader.getColor(2131099669));
		passwordSection.addView(topDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0D, "dp")));
		LinearLayout passwordTitleLayout = new LinearLayout(context, null);
		passwordTitleLayout.setOrientation(LinearLayout.VERTICAL);
		passwordTitleLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"));
		TextView passwordTitle = new TextView(context, null);
		passwordTitle.setGravity(Gravity.CENTER_VERTICAL);
		passwordTitle.setTextColor(ResLoader.getColor(2131099650));
		passwordTitle.setText("设置移动支付密码");
		passwordTitle.setTextSize(ResLoader.getDim(2131165210));
		passwordTitleLayout.addView(passwordTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams passwordTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Equal top and bottom margins from one dimension resource space the section heading apart
		// from the divider above and the first password row below.
		passwordTitleParams.setMargins(ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165216), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165216));
		passwordSection.addView(passwordTitleLayout, passwordTitleParams);
		// Groups the two password rows, the dividers around them and the explanatory note, so they
		// can be found or hidden together through this one id.
		LinearLayout tipsLayout = new LinearLayout(context, null);
		tipsLayout.setId(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat);
		tipsLayout.setOrientation(LinearLayout.VERTICAL);
		View pwdTopDivider = new View(context, null);
		pwdTopDivider.setBackgroundColor(ResLoader.getColor(2131099669));
		tipsLayout.addView(pwdTopDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0D, "dp")));
		LinearLayout pwdRow = new LinearLayout(context, null);
		pwdRow.setGravity(Gravity.CENTER_VERTICAL);
		pwdRow.setBackgroundColor(ResLoader.getColor(2131099660));
		pwdRow.setOrientation(LinearLayout.HORIZONTAL);
		pwdRow.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"));
		TextView pwdLabel = new TextView(context, null);
		pwdLabel.setText("设置密码");
		pwdLabel.setTextSize(ResLoader.getDim(2131165210));
		// The label takes 3 and the field 9 of the weight the row splits, once the clear icon's
		// fixed width and margin are taken out; with 240px left over, the label gets 60px and the
		// field 180px.
		LinearLayout.LayoutParams pwdLabelParams = new LinearLayout.LayoutParams(ResLoader.getDim(0.0D, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		pwdLabelParams.weight = 3.0F;
		pwdRow.addView(pwdLabel, pwdLabelParams);
		EditText pwd = new EditText(context, null);
		pwd.setId(R.style.Base_TextAppearance_AppCompat_Display2);
		pwd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Dropping the EditText's default background lets the row's own background colour and the
		// surrounding divider lines stand for the field's border.
		pwd.setBackgroundDrawable(null);
		pwd.setTextColor(ResLoader.getColor(2131099652));
		// Masking comes from this transformation together with the text password variation of
		// the input type.
		pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwd.setTextSize(ResLoader.getDim(2131165210));
		pwd.setHint("请输入密码");
		LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(ResLoader.getDim(0.0D, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		pwdParams.weight = 9.0F;
		pwdRow.addView(pwd, pwdParams);
		ImageView pwdClear = new ImageView(context, null);
		// INVISIBLE rather than GONE keeps the icon's 20dp slot reserved, so the field's width
		// does not jump when the icon is shown.
		pwdClear.setVisibility(View.INVISIBLE);
		pwdClear.setId(R.style.Base_TextAppearance_AppCompat_Display3);
		pwdClear.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		// The clear icon has a fixed square size and a right margin, so it takes its space before
		// the weights are shared out and keeps the same width in both rows.
		LinearLayout.LayoutParams pwdClearParams = new LinearLayout.LayoutParams(ResLoader.getDim(20.0D, "dp"), ResLoader.getDim(20.0D, "dp"));
		pwdClearParams.setMargins(ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(8.0D, "dp"), ResLoader.getDim(0.0D, "dp"));
		pwdRow.addView(pwdClear, pwdClearParams);
		// Both password rows get the same fixed height from one dimension resource, and pwdRow's
		// vertical-centre gravity keeps label, field and icon on one line.
		tipsLayout.addView(pwdRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215)));
		View pwdDivider = new View(context, null);
		pwdDivider.setBackgroundColor(ResLoader.getColor(2131099669));
		tipsLayout.addView(pwdDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0D, "dp")));
		// Built the same way as pwdRow, with the same padding, weights, colours and icon sizing,
		// so the two rows line up column for column; a change to one usually needs the same change
		// to the other.
		LinearLayout confirmRow = new LinearLayout(context, null);
		confirmRow.setGravity(Gravity.CENTER_VERTICAL);
		confirmRow.setBackgroundColor(ResLoader.getColor(2131099660));
		confirmRow.setOrientation(LinearLayout.HORIZONTAL);
		confirmRow.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"));
		TextView confirmLabel = new TextView(context, null);
		confirmLabel.setText("确认密码");
		confirmLabel.setTextSize(ResLoader.getDim(2131165210));
		LinearLayout.LayoutParams confirmLabelParams = new LinearLayout.LayoutParams(ResLoader.getDim(0.0D, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmLabelParams.weight = 3.0F;
		confirmRow.addView(confirmLabel, confirmLabelParams);
		EditText confirmPwd = new EditText(context, null);
		confirmPwd.setId(cn.udesk.R.style.Platform_ThemeOverlay_AppCompat_Light);
		// "Done" ends the IME field chain here, after the code field and the password field.
		confirmPwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPwd.setBackgroundDrawable(null);
		confirmPwd.setTextColor(ResLoader.getColor(2131099652));
		confirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmPwd.setTextSize(ResLoader.getDim(2131165210));
		confirmPwd.setHint("请再次输入密码");
		LinearLayout.LayoutParams confirmPwdParams = new LinearLayout.LayoutParams(ResLoader.getDim(0.0D, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmPwdParams.weight = 9.0F;
		confirmRow.addView(confirmPwd, confirmPwdParams);
		// Starts INVISIBLE for the same reason as pwdClear, keeping its slot reserved.
		ImageView conClear = new ImageView(context, null);
		conClear.setVisibility(View.INVISIBLE);
		conClear.setId(cn.udesk.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar);
		conClear.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
		LinearLayout.LayoutParams conClearParams = new LinearLayout.LayoutParams(ResLoader.getDim(20.0D, "dp"), ResLoader.getDim(20.0D, "dp"));
		conClearParams.setMargins(ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(8.0D, "dp"), ResLoader.getDim(0.0D, "dp"));
		confirmRow.addView(conClear, conClearParams);
		tipsLayout.addView(confirmRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215)));
		View confirmDivider = new View(context, null);
		confirmDivider.setBackgroundColor(ResLoader.getColor(2131099669));
		tipsLayout.addView(confirmDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0D, "dp")));
		// Holds only the explanatory note; the side padding keeps the note in line with the labels
		// in the rows above.
		LinearLayout comparing = new LinearLayout(context, null);
		comparing.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"));
		TextView noteText = new TextView(context, null);
		noteText.setTextColor(ResLoader.getColor(2131099652));
		// Fixed text, not loaded through ResLoader like the tip and footer strings, so it is not
		// looked up as a string resource.
		noteText.setText("此密码为易极付的移动支付密码，保障您的支付安全。");
		noteText.setTextSize(ResLoader.getDim(2131165211));
		LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		noteParams.setMargins(ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165216), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165216));
		comparing.addView(noteText, noteParams);
		tipsLayout.addView(comparing, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		passwordSection.addView(tipsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams passwordSectionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only a top margin, which separates the password section from the code row; the bottom
		// block adds its own top margin below.
		passwordSectionParams.setMargins(ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(15.0D, "dp"), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(0.0D, "dp"));
		realContent.addView(passwordSection, passwordSectionParams);
		LinearLayout bottomLayout = new LinearLayout(context, null);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0D, "dp"));
		// Spans the full width inside bottomLayout's side padding, with a fixed height from its
		// own dimension resource.
		Button nextButton = new Button(context, null);
		nextButton.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
		nextButton.setBackgroundColor(ResLoader.getColor(2131099665));
		nextButton.setTextColor(ResLoader.getColor(2131099660));
		nextButton.setText("下一步");
		nextButton.setTextSize(ResLoader.getDim(2131165209));
		bottomLayout.addView(nextButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165203)));
		TextView bottomTip = new TextView(context, null);
		// The tip text is centred horizontally within its full-width box.
		bottomTip.setGravity(Gravity.CENTER);
		bottomTip.setTextColor(ResLoader.getColor(2131099672));
		bottomTip.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.copy_right));
		bottomTip.setTextSize(ResLoader.getDim(2131165211));
		LinearLayout.LayoutParams bottomTipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin separates the footer line from the next button above it.
		bottomTipParams.setMargins(ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165205), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(0.0D, "dp"));
		bottomLayout.addView(bottomTip, bottomTipParams);
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top margin of this block sets the gap between the password note and the next button.
		bottomParams.setMargins(ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(2131165228), ResLoader.getDim(0.0D, "dp"), ResLoader.getDim(0.0D, "dp"));
		realContent.addView(bottomLayout, bottomParams);
		scrollContent.addView(realContent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Inside a ScrollView the child's height is measured without a limit, so scrollContent
		// grows with realContent and scrolls once that is taller than the visible area.
		scrollView.addView(scrollContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(0.0D, "dp")));
		container.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Returns the root unattached, with no click or text listeners on the back button,
		// buttons, fields or clear icons; the caller adds it to a window or parent and reaches the
		// parts by the ids set above.
		return container;
	}
}
