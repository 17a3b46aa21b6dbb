/*
 * Builds in code the view tree for one checkout screen. It has a header bar with a back icon and a
 * centred title, then a scrolling area holding an order summary card and a column of input rows
 * that ends in a full-width button. The single method works from the leaves up. Each widget is
 * created, styled, and added to its parent with layout params of that parent's own type, and each
 * container is filled before it is added to its own parent. Colours, drawables and sizes all come
 * from ResLoader, either by resource id or as a dp amount. Ids set here are what findViewById on
 * the returned tree matches, and two of them also anchor RIGHT_OF rules inside the card type row.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * Has no fields, so each call to createView builds a fresh, independent tree and one instance can
 * serve any number of calls or contexts.
 */
public class sdk_step2_view_layout {
    /**
     * Returns the root vertical LinearLayout, whose two children in order are the header wrapper
     * and the ScrollView. The tree is not attached anywhere, so the caller must add it to a window
     * or parent itself. Every view is built with the given context and a null AttributeSet, so
     * nothing comes from an XML layout; all styling is what these calls set plus the defaults each
     * widget class takes from the context.
     */
    public View createView(Context context) {
        LinearLayout linearLayout1 = new LinearLayout(context, null);
        linearLayout1.setBackgroundColor(ResLoader.getColor(2131099664));
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        // The header wrapper and the RelativeLayout inside it get the same background and the same
        // height resource, so the inner bar fills its wrapper exactly and no strip of a second
        // colour shows.
        LinearLayout linearLayout2 = new LinearLayout(context, null);
        linearLayout2.setId(R.style.Base_Widget_AppCompat_ProgressBar);
        linearLayout2.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout1 = new RelativeLayout(context, null);
        relativeLayout1.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        ImageView imageView1 = new ImageView(context, null);
        imageView1.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
        imageView1.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
        // 22dp of padding on every side makes the icon's tappable box larger than the drawable.
        // With no RelativeLayout rule, the icon sits at the bar's left edge, and its MATCH_PARENT
        // height spans the full bar.
        imageView1.setPadding(ResLoader.getDim(22, "dp"), ResLoader.getDim(22, "dp"), ResLoader.getDim(22, "dp"), ResLoader.getDim(22, "dp"));
        RelativeLayout.LayoutParams imageView1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout1.addView(imageView1, imageView1Params);
        TextView textView1 = new TextView(context, null);
        textView1.setTextColor(Color.WHITE);
        textView1.setText("收银台-易极付");
        // The size is read through ResLoader by resource id. The same id sizes the amount text and
        // the button text further down, so changing that resource changes all three together.
        textView1.setTextSize(ResLoader.getDim(2131165209));
        RelativeLayout.LayoutParams textView1Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title stays centred in the bar whatever
        // width the icon on the left takes.
        textView1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout1.addView(textView1, textView1Params);
        // The bar's height comes from the same resource id as its wrapper's height, which is set
        // just below.
        LinearLayout.LayoutParams relativeLayout1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
        linearLayout2.addView(relativeLayout1, relativeLayout1Params);
        LinearLayout.LayoutParams linearLayout2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
        linearLayout1.addView(linearLayout2, linearLayout2Params);
        // A ScrollView accepts only one direct child, so the summary card and the form column both
        // go into linearLayout3, and that container becomes the ScrollView's single child near the
        // end of the method.
        ScrollView scrollView = new ScrollView(context, null);
        LinearLayout linearLayout3 = new LinearLayout(context, null);
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        // This is the summary card: a heading, a rule, the order number row, a description, a
        // second rule and the amount row, stacked top to bottom. The same dimension resource is
        // used both as the card's inner padding here and as its outer margin when it is added, so
        // content sits that far from the card edge and the card sits that far from the screen
        // edge.
        LinearLayout linearLayout4 = new LinearLayout(context, null);
        linearLayout4.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
        linearLayout4.setBackgroundColor(ResLoader.getColor(2131099660));
        linearLayout4.setOrientation(LinearLayout.VERTICAL);
        linearLayout4.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        TextView textView2 = new TextView(context, null);
        textView2.setTextColor(ResLoader.getColor(2131099650));
        textView2.setText("订单信息");
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout4.addView(textView2, textView2Params);
        // A plain View one dp high with a background colour acts as a horizontal rule. The 8dp top
        // and bottom margins keep it away from the text above and below, and view2 repeats the
        // same pattern.
        View view1 = new View(context, null);
        view1.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams view1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1, "dp"));
        view1Params.setMargins(ResLoader.getDim(0, "dp"), ResLoader.getDim(8, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(8, "dp"));
        linearLayout4.addView(view1, view1Params);
        // No orientation is set, so this LinearLayout stays horizontal and puts the label and the
        // value side by side on one line.
        LinearLayout linearLayout5 = new LinearLayout(context, null);
        TextView textView3 = new TextView(context, null);
        textView3.setTextColor(ResLoader.getColor(2131099672));
        textView3.setText("订单编号:  ");
        LinearLayout.LayoutParams textView3Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout5.addView(textView3, textView3Params);
        TextView textView4 = new TextView(context, null);
        // Of the two views in this row, only the value TextView gets an id, so it is the one
        // findViewById can reach. The text set here is what shows when the tree is first built.
        textView4.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
        textView4.setTextColor(ResLoader.getColor(2131099673));
        textView4.setText("12345678");
        LinearLayout.LayoutParams textView4Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout5.addView(textView4, textView4Params);
        LinearLayout.LayoutParams linearLayout5Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout4.addView(linearLayout5, linearLayout5Params);
        TextView textView5 = new TextView(context, null);
        textView5.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
        textView5.setTextColor(ResLoader.getColor(2131099673));
        textView5.setText("全新夏季新款八五折优惠服装海澜之家男士衬衫一件，50名先来送打折券");
        // A MATCH_PARENT width limits the long description to the card's inner width, so it wraps
        // onto several lines rather than running past the edge. The WRAP_CONTENT height grows with
        // the number of wrapped lines.
        LinearLayout.LayoutParams textView5Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView5Params.setMargins(ResLoader.getDim(0, "dp"), ResLoader.getDim(8, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        linearLayout4.addView(textView5, textView5Params);
        View view2 = new View(context, null);
        view2.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams view2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1, "dp"));
        view2Params.setMargins(ResLoader.getDim(0, "dp"), ResLoader.getDim(8, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(8, "dp"));
        linearLayout4.addView(view2, view2Params);
        LinearLayout linearLayout6 = new LinearLayout(context, null);
        // The row is horizontal by default, so RIGHT gravity pushes the label and the amount
        // together to the row's right end. For example, a 300px row holding 180px of text leaves
        // 120px of empty space before the label.
        linearLayout6.setGravity(Gravity.RIGHT);
        TextView textView6 = new TextView(context, null);
        textView6.setTextColor(ResLoader.getColor(2131099672));
        textView6.setText("实付金额:  ");
        LinearLayout.LayoutParams textView6Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout6.addView(textView6, textView6Params);
        TextView textView7 = new TextView(context, null);
        textView7.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
        textView7.setTextColor(ResLoader.getColor(2131099650));
        textView7.setText("￥1000.00");
        // The amount uses the larger text size resource shared with the title and the button, so
        // it stands out from the label beside it.
        textView7.setTextSize(ResLoader.getDim(2131165209));
        LinearLayout.LayoutParams textView7Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout6.addView(textView7, textView7Params);
        LinearLayout.LayoutParams linearLayout6Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout4.addView(linearLayout6, linearLayout6Params);
        LinearLayout.LayoutParams linearLayout4Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins, together with the padding set on the card, give the double inset
        // described for the card.
        linearLayout4Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        linearLayout3.addView(linearLayout4, linearLayout4Params);
        // This is the form column. Its children in order are the card type row, the hidden expiry
        // and CVN2 block, the name row, a rule, the ID number row, the phone row, a rule, the code
        // row, and the next button.
        LinearLayout linearLayout7 = new LinearLayout(context, null);
        linearLayout7.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayout8 = new LinearLayout(context, null);
        // Most input rows share this pattern: a fixed height from one resource id, the row's own
        // background colour, and side margins from the card spacing resource.
        linearLayout8.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout8.setBackgroundColor(ResLoader.getColor(2131099660));
        linearLayout8.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView8 = new TextView(context, null);
        textView8.setGravity(Gravity.CENTER_VERTICAL);
        textView8.setTextColor(ResLoader.getColor(2131099672));
        textView8.setText("卡类型        ");
        textView8.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        textView8.setTextSize(ResLoader.getDim(2131165210));
        // A MATCH_PARENT height lets the label fill the fixed row height, so its CENTER_VERTICAL gravity
        // centres the text within the row.
        LinearLayout.LayoutParams textView8Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout8.addView(textView8, textView8Params);
        // Three TextViews sit here in a left-to-right chain. textView9 is at the left, textView10
        // is RIGHT_OF textView9, and textView11 is RIGHT_OF textView10. None of them gets text
        // here, so they start out empty.
        RelativeLayout relativeLayout2 = new RelativeLayout(context, null);
        TextView textView9 = new TextView(context, null);
        textView9.setId(R.style.Platform_Widget_AppCompat_Spinner);
        textView9.setTextSize(ResLoader.getDim(2131165210));
        RelativeLayout.LayoutParams textView9Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout2.addView(textView9, textView9Params);
        TextView textView10 = new TextView(context, null);
        textView10.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        textView10.setTextSize(ResLoader.getDim(2131165210));
        RelativeLayout.LayoutParams textView10Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The RIGHT_OF rule names the id given to textView9 just above. If the two ids stop
        // matching, RelativeLayout finds no anchor, ignores the rule, and textView10 falls back to
        // the top-left corner, overlapping textView9.
        textView10Params.addRule(RelativeLayout.RIGHT_OF, R.style.Platform_Widget_AppCompat_Spinner);
        // The left margin from its own resource id sets the gap after the previous view in the
        // chain; textView11 uses the same gap.
        textView10Params.setMargins(ResLoader.getDim(2131165218), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        relativeLayout2.addView(textView10, textView10Params);
        TextView textView11 = new TextView(context, null);
        textView11.setId(R.style.Platform_V11_AppCompat_Light);
        textView11.setTextSize(ResLoader.getDim(2131165210));
        RelativeLayout.LayoutParams textView11Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView11Params.addRule(RelativeLayout.RIGHT_OF, R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        textView11Params.setMargins(ResLoader.getDim(2131165218), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        relativeLayout2.addView(textView11, textView11Params);
        // With width 0 and a weight, relativeLayout2 is the only weighted child in the row. It
        // therefore takes all the width left after the label's wrapped width, and any positive
        // weight value gives the same result.
        LinearLayout.LayoutParams relativeLayout2Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout2Params.weight = 9;
        linearLayout8.addView(relativeLayout2, relativeLayout2Params);
        LinearLayout.LayoutParams linearLayout8Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        // Only the left and right margins are set, so this row touches the summary card's bottom
        // margin directly above it.
        linearLayout8Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(linearLayout8, linearLayout8Params);
        // Expiry date and CVN2 rows, hidden by default
        LinearLayout linearLayout9 = new LinearLayout(context, null);
        // GONE, not INVISIBLE, means the block takes no height at all, so the name row sits right
        // under the card type row. Setting it VISIBLE inserts a rule, the expiry row, a rule and
        // the CVN2 row into that gap, because the block is added to the column between those two
        // rows.
        linearLayout9.setVisibility(View.GONE);
        linearLayout9.setId(R.style.Base_Widget_AppCompat_Light_PopupMenu);
        linearLayout9.setOrientation(LinearLayout.VERTICAL);
        View view3 = new View(context, null);
        view3.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams view3Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1, "dp"));
        // The 32dp margins on each side make these rules narrower than the rows they separate.
        view3Params.setMargins(ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"));
        linearLayout9.addView(view3, view3Params);
        LinearLayout linearLayout10 = new LinearLayout(context, null);
        linearLayout10.setBackgroundColor(ResLoader.getColor(2131099660));
        linearLayout10.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView12 = new TextView(context, null);
        textView12.setGravity(Gravity.CENTER_VERTICAL);
        textView12.setTextColor(ResLoader.getColor(2131099672));
        textView12.setText("有效期        ");
        textView12.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        textView12.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams textView12Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout10.addView(textView12, textView12Params);
        EditText editText1 = new EditText(context, null);
        editText1.setId(R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow);
        // IME_ACTION_NEXT makes the keyboard's action key move focus to the next field, and
        // TYPE_CLASS_NUMBER brings up a numeric keyboard. That suits the four-digit form the hint
        // asks for, such as 0313.
        editText1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Passing null removes the EditText's default background, so the field shows the row's
        // background colour behind it.
        editText1.setBackgroundDrawable(null);
        editText1.setTextColor(ResLoader.getColor(2131099652));
        editText1.setTextSize(ResLoader.getDim(2131165210));
        editText1.setHint("有效期，如03/13就输入0313");
        // A width of 0 with weight 8 makes this field the only weighted child, so it takes what
        // the label and the 28dp icon leave. For example, on a 360px row at density 2 with a 100px
        // label, the icon takes 56px and the field gets 204px.
        LinearLayout.LayoutParams editText1Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        editText1Params.weight = 8;
        linearLayout10.addView(editText1, editText1Params);
        ImageView imageView2 = new ImageView(context, null);
        // INVISIBLE still reserves the icon's 28dp box, so switching it to VISIBLE does not change
        // the field's width or shift anything in the row.
        imageView2.setVisibility(View.INVISIBLE);
        imageView2.setId(R.style.Base_Widget_AppCompat_ListPopupWindow);
        imageView2.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        // 4dp of padding inside the 28dp box leaves 20dp for the drawable.
        imageView2.setPadding(ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"));
        LinearLayout.LayoutParams imageView2Params = new LinearLayout.LayoutParams(ResLoader.getDim(28, "dp"), ResLoader.getDim(28, "dp"));
        // This per-child gravity centres the icon vertically within the row's fixed height. The
        // label's MATCH_PARENT height already handles centring for the label.
        imageView2Params.gravity = Gravity.CENTER_VERTICAL;
        linearLayout10.addView(imageView2, imageView2Params);
        LinearLayout.LayoutParams linearLayout10Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        linearLayout10Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout9.addView(linearLayout10, linearLayout10Params);
        View view4 = new View(context, null);
        view4.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams view4Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1, "dp"));
        view4Params.setMargins(ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"));
        linearLayout9.addView(view4, view4Params);
        LinearLayout linearLayout11 = new LinearLayout(context, null);
        linearLayout11.setBackgroundColor(ResLoader.getColor(2131099660));
        linearLayout11.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView13 = new TextView(context, null);
        textView13.setGravity(Gravity.CENTER_VERTICAL);
        textView13.setTextColor(ResLoader.getColor(2131099672));
        textView13.setText("CVN2          ");
        textView13.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        textView13.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams textView13Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout11.addView(textView13, textView13Params);
        // Built the same way as the expiry row: a numeric keyboard, the NEXT action, no
        // background, a field with weight 8, and a reserved invisible 28dp icon.
        EditText editText2 = new EditText(context, null);
        editText2.setId(R.style.Base_Widget_AppCompat_ListView);
        editText2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText2.setBackgroundDrawable(null);
        editText2.setTextColor(ResLoader.getColor(2131099652));
        editText2.setTextSize(ResLoader.getDim(2131165210));
        editText2.setHint("银行卡背面末三位或四位数字");
        LinearLayout.LayoutParams editText2Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        editText2Params.weight = 8;
        linearLayout11.addView(editText2, editText2Params);
        ImageView imageView3 = new ImageView(context, null);
        imageView3.setVisibility(View.INVISIBLE);
        imageView3.setId(R.style.Base_Widget_AppCompat_ListView_DropDown);
        imageView3.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        imageView3.setPadding(ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"));
        LinearLayout.LayoutParams imageView3Params = new LinearLayout.LayoutParams(ResLoader.getDim(28, "dp"), ResLoader.getDim(28, "dp"));
        imageView3Params.gravity = Gravity.CENTER_VERTICAL;
        linearLayout11.addView(imageView3, imageView3Params);
        LinearLayout.LayoutParams linearLayout11Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        linearLayout11Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout9.addView(linearLayout11, linearLayout11Params);
        LinearLayout.LayoutParams linearLayout9Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout7.addView(linearLayout9, linearLayout9Params);
        // This is the name row. Its top margin uses the card spacing resource, unlike the card
        // type row, so a gap separates it from whatever sits above in the column.
        LinearLayout linearLayout12 = new LinearLayout(context, null);
        linearLayout12.setBackgroundColor(ResLoader.getColor(2131099660));
        linearLayout12.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView14 = new TextView(context, null);
        textView14.setGravity(Gravity.CENTER_VERTICAL);
        textView14.setTextColor(ResLoader.getColor(2131099672));
        textView14.setText("真实姓名    ");
        textView14.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        textView14.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams textView14Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout12.addView(textView14, textView14Params);
        EditText editText3 = new EditText(context, null);
        // This is the only field given CENTER_VERTICAL gravity itself, so its text is centred
        // within the field's own height.
        editText3.setGravity(Gravity.CENTER_VERTICAL);
        editText3.setId(R.style.Base_Widget_AppCompat_ListView_Menu);
        editText3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // TYPE_CLASS_TEXT brings up a general text keyboard rather than the numeric one used by
        // the expiry and CVN2 fields.
        editText3.setInputType(InputType.TYPE_CLASS_TEXT);
        editText3.setBackgroundDrawable(null);
        editText3.setTextColor(ResLoader.getColor(2131099652));
        editText3.setTextSize(ResLoader.getDim(2131165210));
        editText3.setHint("持卡人姓名");
        LinearLayout.LayoutParams editText3Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        editText3Params.weight = 8;
        linearLayout12.addView(editText3, editText3Params);
        ImageView imageView4 = new ImageView(context, null);
        imageView4.setVisibility(View.INVISIBLE);
        imageView4.setId(R.style.Base_Widget_AppCompat_PopupMenu);
        imageView4.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        imageView4.setPadding(ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"));
        LinearLayout.LayoutParams imageView4Params = new LinearLayout.LayoutParams(ResLoader.getDim(28, "dp"), ResLoader.getDim(28, "dp"));
        imageView4Params.gravity = Gravity.CENTER_VERTICAL;
        linearLayout12.addView(imageView4, imageView4Params);
        LinearLayout.LayoutParams linearLayout12Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        linearLayout12Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(linearLayout12, linearLayout12Params);
        View view5 = new View(context, null);
        view5.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams view5Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1, "dp"));
        view5Params.setMargins(ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(view5, view5Params);
        // No orientation is set, so this row is horizontal like the others. Its height is a direct
        // 40.5dp rather than the shared row resource, so changing that resource leaves this row's
        // height unchanged.
        LinearLayout linearLayout13 = new LinearLayout(context, null);
        linearLayout13.setBackgroundColor(ResLoader.getColor(2131099660));
        TextView textView15 = new TextView(context, null);
        textView15.setGravity(Gravity.CENTER_VERTICAL);
        textView15.setTextColor(ResLoader.getColor(2131099672));
        textView15.setText("证件号码    ");
        // The label's left padding is a direct 16dp here, where the other labels take it from the
        // card spacing resource.
        textView15.setPadding(ResLoader.getDim(16, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        textView15.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams textView15Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout13.addView(textView15, textView15Params);
        // No input type or text colour is set for this field, so it keeps the defaults the
        // EditText takes from the context.
        EditText editText4 = new EditText(context, null);
        editText4.setId(R.style.Base_Widget_AppCompat_PopupMenu_Overflow);
        editText4.setBackgroundDrawable(null);
        editText4.setTextSize(ResLoader.getDim(2131165210));
        editText4.setHint("请输入本人身份证号码");
        LinearLayout.LayoutParams editText4Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        editText4Params.weight = 8;
        linearLayout13.addView(editText4, editText4Params);
        ImageView imageView5 = new ImageView(context, null);
        imageView5.setVisibility(View.INVISIBLE);
        imageView5.setId(R.style.Base_Widget_AppCompat_RatingBar);
        imageView5.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        imageView5.setPadding(ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"));
        LinearLayout.LayoutParams imageView5Params = new LinearLayout.LayoutParams(ResLoader.getDim(28, "dp"), ResLoader.getDim(28, "dp"));
        imageView5Params.gravity = Gravity.CENTER_VERTICAL;
        linearLayout13.addView(imageView5, imageView5Params);
        LinearLayout.LayoutParams linearLayout13Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(40.5, "dp"));
        linearLayout13Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(linearLayout13, linearLayout13Params);
        LinearLayout linearLayout14 = new LinearLayout(context, null);
        linearLayout14.setBackgroundColor(ResLoader.getColor(2131099660));
        linearLayout14.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView16 = new TextView(context, null);
        textView16.setGravity(Gravity.CENTER_VERTICAL);
        textView16.setTextColor(ResLoader.getColor(2131099672));
        textView16.setText("手机号        ");
        textView16.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        textView16.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams textView16Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout14.addView(textView16, textView16Params);
        EditText editText5 = new EditText(context, null);
        // DigitsKeyListener limits typed characters to the ten digits. IME_ACTION_DONE makes the
        // action key finish input instead of moving to the next field.
        editText5.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        editText5.setId(R.style.Base_Widget_AppCompat_SeekBar);
        editText5.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText5.setBackgroundDrawable(null);
        editText5.setTextColor(ResLoader.getColor(2131099652));
        editText5.setTextSize(ResLoader.getDim(2131165210));
        editText5.setHint("银行预留手机号");
        LinearLayout.LayoutParams editText5Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        editText5Params.weight = 8;
        linearLayout14.addView(editText5, editText5Params);
        ImageView imageView6 = new ImageView(context, null);
        imageView6.setVisibility(View.INVISIBLE);
        imageView6.setId(R.style.Base_Widget_AppCompat_Spinner);
        imageView6.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        imageView6.setPadding(ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"), ResLoader.getDim(4, "dp"));
        LinearLayout.LayoutParams imageView6Params = new LinearLayout.LayoutParams(ResLoader.getDim(28, "dp"), ResLoader.getDim(28, "dp"));
        imageView6Params.gravity = Gravity.CENTER_VERTICAL;
        linearLayout14.addView(imageView6, imageView6Params);
        LinearLayout.LayoutParams linearLayout14Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        // As with the name row, a top margin from the spacing resource separates this row from the
        // ID number row above.
        linearLayout14Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(linearLayout14, linearLayout14Params);
        View view6 = new View(context, null);
        view6.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams view6Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1, "dp"));
        view6Params.setMargins(ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(32, "dp"), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(view6, view6Params);
        LinearLayout linearLayout15 = new LinearLayout(context, null);
        linearLayout15.setBackgroundColor(ResLoader.getColor(2131099660));
        linearLayout15.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView17 = new TextView(context, null);
        textView17.setGravity(Gravity.CENTER_VERTICAL);
        textView17.setTextColor(ResLoader.getColor(2131099672));
        textView17.setText("验证码        ");
        textView17.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"), ResLoader.getDim(0, "dp"));
        textView17.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams textView17Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout15.addView(textView17, textView17Params);
        EditText editText6 = new EditText(context, null);
        // This field both installs a digits-only key listener and sets TYPE_CLASS_NUMBER, and its
        // text colour id differs from the other fields' input colour.
        editText6.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        editText6.setId(R.style.Base_Widget_AppCompat_TextView_SpinnerItem);
        editText6.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText6.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText6.setBackgroundDrawable(null);
        editText6.setTextColor(ResLoader.getColor(2131099673));
        editText6.setTextSize(ResLoader.getDim(2131165210));
        editText6.setHint("请输入验证码");
        LinearLayout.LayoutParams editText6Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The field (weight 5) and the button-like text (weight 4) split what the label leaves in
        // a 5:4 ratio. For example, 270px of leftover width gives the field 150px and the button
        // 120px.
        editText6Params.weight = 5;
        linearLayout15.addView(editText6, editText6Params);
        TextView textView18 = new TextView(context, null);
        // This TextView acts as a button. It has centred text, a filled background, and the row
        // background colour id reused as its text colour. No click listener is set here; it only
        // gets an id.
        textView18.setGravity(Gravity.CENTER);
        textView18.setId(R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation);
        textView18.setBackgroundColor(ResLoader.getColor(2131099665));
        textView18.setTextColor(ResLoader.getColor(2131099660));
        textView18.setText("获取验证码");
        textView18.setTextSize(ResLoader.getDim(2131165210));
        // A MATCH_PARENT height lets the button background fill the whole row height next to the field.
        LinearLayout.LayoutParams textView18Params = new LinearLayout.LayoutParams(ResLoader.getDim(0, "dp"), ViewGroup.LayoutParams.MATCH_PARENT);
        textView18Params.weight = 4;
        linearLayout15.addView(textView18, textView18Params);
        LinearLayout.LayoutParams linearLayout15Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        linearLayout15Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(linearLayout15, linearLayout15Params);
        Button button1 = new Button(context, null);
        // findViewById returns the first match in the tree, so this id, taken from a separate R
        // class, must not collide with any other id used in the tree.
        button1.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        button1.setBackgroundColor(ResLoader.getColor(2131099665));
        button1.setTextColor(ResLoader.getColor(2131099660));
        button1.setText("下一步");
        button1.setTextSize(ResLoader.getDim(2131165209));
        // The button's height comes from its own resource id. Its top margin from the spacing
        // resource keeps it clear of the code row.
        LinearLayout.LayoutParams button1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165203));
        button1Params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(0, "dp"));
        linearLayout7.addView(button1, button1Params);
        LinearLayout.LayoutParams linearLayout7Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout3.addView(linearLayout7, linearLayout7Params);
        // ScrollView extends FrameLayout, so its child takes FrameLayout params. A WRAP_CONTENT
        // height lets the content grow taller than the visible area, and that extra height is what
        // scrolls.
        FrameLayout.LayoutParams linearLayout3Params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(linearLayout3, linearLayout3Params);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ScrollView is added after the header, so the header stays fixed at the top and only
        // the content below it scrolls.
        linearLayout1.addView(scrollView, scrollViewParams);
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is returned with every descendant already attached, so the caller gets one
        // complete tree and can find views by id from it.
        return linearLayout1;
    }
}
