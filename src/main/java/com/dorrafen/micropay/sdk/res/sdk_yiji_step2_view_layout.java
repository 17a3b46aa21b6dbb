/*
 * Builds, entirely in code, the view tree for a card-detail entry form: a fixed header bar above a
 * scrolling column of labelled input rows, a tip line and a confirm button. createView is the only
 * method and keeps no state, so each call creates a fresh tree from the given Context and returns
 * its root LinearLayout. Colours, sizes, drawables and the tip text all come from ResLoader,
 * either by a resource id or as a literal amount with a "dp" unit. Many widgets get IDs taken from
 * style constants of the imported R class, so a caller can reach them with findViewById on the
 * returned root. Several sections start GONE and every clear icon starts INVISIBLE, and nothing in
 * this file makes them visible.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Declares no fields and only the default constructor, so one instance can build any number of
 * separate view trees without them sharing anything.
 */
public class sdk_yiji_step2_view_layout {


    /**
     * Builds the tree from the bottom up. Each widget is configured, then added to its parent with
     * explicit layout params, and each finished row goes into its section. The null AttributeSet
     * passed to every constructor means no XML attributes apply, so every property comes from the
     * calls below. Only rvroot is returned, and it has no parent yet: the caller has to attach it,
     * for example with setContentView.
     */
    public View createView(Context context){
        // The root is vertical and its children stack in addView order. The header is added before
        // the ScrollView, so the header stays in place above the form while the form scrolls
        // beneath it.
        LinearLayout rvroot = new LinearLayout(context,null);
        rvroot.setBackgroundColor(ResLoader.getColor(2131099664));
        rvroot.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rvCommonHeader = new LinearLayout(context,null);
        // IDs here are plain int constants from a style class, used only as view IDs; views that
        // may be looked up later need IDs that differ from one another within this tree.
        rvCommonHeader.setId(R.style.Base_Widget_AppCompat_ProgressBar);
        rvCommonHeader.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        rvCommonHeader.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout rvHeadBar = new RelativeLayout(context,null);
        rvHeadBar.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        ImageView ibHeadbacktlef = new ImageView(context, null);
        ibHeadbacktlef.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
        ibHeadbacktlef.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
        // The 22dp padding on every side surrounds the back drawable, so the view is 44dp wider
        // than the drawable. Because its height matches the bar, the vertical padding takes space
        // from the drawable rather than from the bar.
        ibHeadbacktlef.setPadding(ResLoader.getDim(22,"dp"),ResLoader.getDim(22,"dp"),ResLoader.getDim(22,"dp"),ResLoader.getDim(22,"dp"));
        rvHeadBar.addView(ibHeadbacktlef, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvHeadTitle = new TextView(context,null);
        tvHeadTitle.setTextColor(Color.WHITE);
        tvHeadTitle.setText("收银台-易极付");
        tvHeadTitle.setTextSize(ResLoader.getDim(2131165209));
        RelativeLayout.LayoutParams headparamTV = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title across the whole bar, ignoring the back icon, so
        // adding or removing views on the left does not move the title.
        headparamTV.addRule(RelativeLayout.CENTER_IN_PARENT);
        rvHeadBar.addView(tvHeadTitle,headparamTV);
        // The bar and the header that wraps it are given the same height resource, so the header
        // is exactly the bar. Changing one without the other clips the bar or leaves a coloured
        // gap under it.
        rvCommonHeader.addView(rvHeadBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195)));
        rvroot.addView(rvCommonHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165195)));
        // A ScrollView accepts a single direct child, and adding a second one throws
        // IllegalStateException. New rows therefore belong inside rvVertical, not in svLayout.
        ScrollView svLayout = new ScrollView(context,null);
        LinearLayout rvVertical = new LinearLayout(context,null);
        rvVertical.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rvCardType = new LinearLayout(context,null);
        // The row is horizontal with vertical centring, so the label and the rvCard group share
        // one centre line inside the fixed row height set below.
        rvCardType.setGravity(Gravity.CENTER_VERTICAL);
        rvCardType.setBackgroundColor(ResLoader.getColor(2131099660));
        rvCardType.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCardType = new TextView(context,null);
        tvCardType.setGravity(Gravity.CENTER_VERTICAL);
        tvCardType.setTextColor(ResLoader.getColor(2131099672));
        // The trailing spaces widen this wrap_content label, which moves the start of the value
        // area to the right. The labels below use different runs of spaces for the same purpose,
        // so editing a label's text also shifts its field.
        tvCardType.setText("卡类型      ");
        tvCardType.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvCardType.setTextSize(ResLoader.getDim(2131165210));
        rvCardType.addView(tvCardType,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout rvCard = new RelativeLayout(context,null);
        // The three card text views get no text in this method. The first sits at the left of
        // rvCard, offset only by its start margin.
        TextView tvCard1 = new TextView(context,null);
        tvCard1.setId(R.style.Platform_Widget_AppCompat_Spinner);
        tvCard1.setTextColor(ResLoader.getColor(2131099673));
        tvCard1.setTextSize(ResLoader.getDim(2131165210));
        RelativeLayout.LayoutParams card1param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        card1param.setMargins(ResLoader.getDim(2131165218),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvCard.addView(tvCard1,card1param);
        TextView tvCard2 = new TextView(context,null);
        tvCard2.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        tvCard2.setTextColor(ResLoader.getColor(2131099673));
        tvCard2.setTextSize(ResLoader.getDim(2131165210));
        RelativeLayout.LayoutParams card2param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF anchors tvCard2 to the sibling that has tvCard1's ID. The anchor must be a
        // child of the same RelativeLayout, or the rule has no effect.
        card2param.addRule(RelativeLayout.RIGHT_OF, R.style.Platform_Widget_AppCompat_Spinner);
        card2param.setMargins(ResLoader.getDim(2131165218),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvCard.addView(tvCard2,card2param);
        TextView tvCard3 = new TextView(context,null);
        tvCard3.setId(R.style.Platform_V11_AppCompat_Light);
        tvCard3.setTextColor(ResLoader.getColor(2131099673));
        tvCard3.setTextSize(ResLoader.getDim(2131165210));
        RelativeLayout.LayoutParams card3param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Chains tvCard3 to the right of tvCard2, so the three views form a left-to-right run.
        // Each one is spaced from the one before it by the same start margin.
        card3param.addRule(RelativeLayout.RIGHT_OF, R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
        card3param.setMargins(ResLoader.getDim(2131165218),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvCard.addView(tvCard3,card3param);

        // A width of zero with a weight makes rvCard take all the width the label leaves. Because
        // it is the only weighted child in the row, the value 10 itself does not matter; any
        // positive weight gives the same result.
        LinearLayout.LayoutParams cardtype = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        cardtype.weight = 10;
        rvCardType.addView(rvCard,cardtype);
        LinearLayout.LayoutParams cardtypeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215));
        // Equal top and bottom margins from one dimension resource separate this first row from
        // the items above and below it.
        cardtypeParams.setMargins(ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197));
        rvVertical.addView(rvCardType, cardtypeParams);

        LinearLayout rvCardChoose1 = new LinearLayout(context,null);
        // GONE, unlike INVISIBLE, removes the whole name and ID section from layout, so the rows
        // below move up until this section is shown.
        rvCardChoose1.setVisibility(View.GONE);
        rvCardChoose1.setId(R.style.Base_ThemeOverlay_AppCompat_Light);
        rvCardChoose1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rvNameType = new LinearLayout(context,null);
        rvNameType.setBackgroundColor(ResLoader.getColor(2131099660));
        rvNameType.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCardName = new TextView(context,null);
        tvCardName.setGravity(Gravity.CENTER_VERTICAL);
        tvCardName.setTextColor(ResLoader.getColor(2131099672));
        tvCardName.setText("姓名            ");
        tvCardName.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvCardName.setTextSize(ResLoader.getDim(2131165210));
        rvNameType.addView(tvCardName,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        EditText etCardName = new EditText(context,null);
        etCardName.setId(R.style.Base_V7_Theme_AppCompat);
        // IME_ACTION_DONE gives the keyboard a Done action instead of Next, so pressing it does
        // not move focus to the following field.
        etCardName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Removing the EditText's default background drops its own framing and padding, so the
        // field blends into the row's background colour.
        etCardName.setBackgroundDrawable(null);
        etCardName.setTextColor(ResLoader.getColor(2131099652));
        etCardName.setTextSize(ResLoader.getDim(2131165210));
        etCardName.setHint("持卡人姓名");
        LinearLayout.LayoutParams cardnameparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        cardnameparams.weight = 10;
        rvNameType.addView(etCardName,cardnameparams);
        ImageView ivCardNameClean = new ImageView(context,null);
        // INVISIBLE keeps the icon's 28dp slot in the layout. When the icon later becomes visible,
        // the weighted field beside it keeps the same width instead of jumping.
        ivCardNameClean.setVisibility(View.INVISIBLE);
        ivCardNameClean.setId(R.style.Base_V7_Theme_AppCompat_Dialog);
        ivCardNameClean.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        ivCardNameClean.setPadding(ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"));
        // A 28dp square with 4dp padding on each side leaves 20dp by 20dp for the delete drawable,
        // centred vertically in the row.
        LinearLayout.LayoutParams cardnamecleanparams = new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        cardnamecleanparams.gravity = Gravity.CENTER_VERTICAL;
        rvNameType.addView(ivCardNameClean,cardnamecleanparams);
        rvCardChoose1.addView(rvNameType, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215)));

        LinearLayout rvNumberType = new LinearLayout(context,null);
        rvNumberType.setBackgroundColor(ResLoader.getColor(2131099660));
        rvNumberType.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCardNumber = new TextView(context,null);
        tvCardNumber.setGravity(Gravity.CENTER_VERTICAL);
        tvCardNumber.setTextColor(ResLoader.getColor(2131099672));
        tvCardNumber.setText("证件号        ");
        tvCardNumber.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvCardNumber.setTextSize(ResLoader.getDim(2131165210));
        rvNumberType.addView(tvCardNumber,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        EditText etCardNumber = new EditText(context,null);
        etCardNumber.setId(R.style.Base_V7_Theme_AppCompat_Light);
        etCardNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etCardNumber.setBackgroundDrawable(null);
        etCardNumber.setTextColor(ResLoader.getColor(2131099652));
        etCardNumber.setTextSize(ResLoader.getDim(2131165210));
        etCardNumber.setHint("身份证号");
        LinearLayout.LayoutParams cardNumberparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        cardNumberparams.weight = 10;
        rvNumberType.addView(etCardNumber,cardNumberparams);
        ImageView ivCardNumberClean = new ImageView(context,null);
        ivCardNumberClean.setVisibility(View.INVISIBLE);
        ivCardNumberClean.setId(R.style.Base_V7_Theme_AppCompat_Light_Dialog);
        ivCardNumberClean.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        ivCardNumberClean.setPadding(ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"));
        LinearLayout.LayoutParams cardnumbercleanparams = new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        cardnumbercleanparams.gravity = Gravity.CENTER_VERTICAL;
        rvNumberType.addView(ivCardNumberClean,cardnumbercleanparams);
        LinearLayout.LayoutParams cardNumberSelfparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215));
        // The 1dp top margin leaves a thin gap between the name row and the ID row. Since
        // rvVertical and svLayout have no background, the gap shows rvroot's background colour,
        // which works as a separator line.
        cardNumberSelfparams.setMargins(ResLoader.getDim(0,"dp"),ResLoader.getDim(1,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvCardChoose1.addView(rvNumberType, cardNumberSelfparams);
        rvVertical.addView(rvCardChoose1,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout rvCardChoose = new LinearLayout(context,null);
        // A second section that also starts GONE, holding a title, the expiry row, a divider and
        // the CVN2 row. It is independent of the section above, so either one can be shown alone.
        rvCardChoose.setVisibility(View.GONE);
        rvCardChoose.setId(R.style.Base_V7_ThemeOverlay_AppCompat_Dialog);
        rvCardChoose.setOrientation(LinearLayout.VERTICAL);
        TextView tvCardchoose = new TextView(context,null);
        tvCardchoose.setTextColor(ResLoader.getColor(2131099672));
        tvCardchoose.setText("信用卡信息补全");
        // The padding is on the right and bottom only, so the title starts at the left edge of
        // rvVertical. That edge is already inset by the ScrollView margins set near the end.
        tvCardchoose.setPadding(ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(8,"dp"));
        LinearLayout.LayoutParams cardchoosetitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        cardchoosetitle.setMargins(ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvCardChoose.addView(tvCardchoose, cardchoosetitle);

        LinearLayout rvValidate = new LinearLayout(context,null);
        rvValidate.setId(R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView);
        rvValidate.setBackgroundColor(ResLoader.getColor(2131099660));
        rvValidate.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvValidate = new TextView(context,null);
        tvValidate.setGravity(Gravity.CENTER_VERTICAL);
        tvValidate.setTextColor(ResLoader.getColor(2131099672));
        tvValidate.setText("有效期        ");
        tvValidate.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvValidate.setTextSize(ResLoader.getDim(2131165210));
        rvValidate.addView(tvValidate,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        EditText etValidate = new EditText(context,null);
        // Only digits and '/' can be typed. setKeyListener also sets the field's input type from
        // the listener, and a later setInputType would replace this listener, so the order of
        // these two calls matters if one is added.
        etValidate.setKeyListener (DigitsKeyListener.getInstance("1234567890/"));
        etValidate.setId(R.style.TextAppearance_StatusBar_EventContent_Title);
        etValidate.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etValidate.setBackgroundDrawable(null);
        etValidate.setTextColor(ResLoader.getColor(2131099652));
        etValidate.setTextSize(ResLoader.getDim(2131165210));
        etValidate.setHint("有效期，如03/13就输入0313");
        LinearLayout.LayoutParams validateparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        validateparams.weight = 10;
        rvValidate.addView(etValidate,validateparams);
        ImageView ivValidate = new ImageView(context,null);
        ivValidate.setVisibility(View.INVISIBLE);
        ivValidate.setId(R.style.Base_V7_Widget_AppCompat_EditText);
        ivValidate.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        ivValidate.setPadding(ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"));
        LinearLayout.LayoutParams ivValidateparams = new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        ivValidateparams.gravity = Gravity.CENTER_VERTICAL;
        rvValidate.addView(ivValidate,ivValidateparams);
        rvCardChoose.addView(rvValidate,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215)));
        // Divider between the expiry row and the CVN2 row
        View validateDivider = new View(context,null);
        validateDivider.setBackgroundColor(ResLoader.getColor(2131099658));
        // The divider is a plain View 1dp tall, inset on both sides by the same dimension resource
        // that is used for the label padding.
        LinearLayout.LayoutParams validateDividerparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(1,"dp"));
        validateDividerparams.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"));
        rvCardChoose.addView(validateDivider,validateDividerparams);

        LinearLayout rvCsvcInfo = new LinearLayout(context,null);
        // This vertical wrapper holds only the CVN2 row. It carries its own ID, so the whole block
        // can be addressed apart from the expiry row.
        rvCsvcInfo.setId(R.style.Base_Widget_AppCompat_ActionBar);
        rvCsvcInfo.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rvINfoInput = new LinearLayout(context,null);
        rvINfoInput.setBackgroundColor(ResLoader.getColor(2131099660));
        rvINfoInput.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCsvcText = new TextView(context,null);
        tvCsvcText.setGravity(Gravity.CENTER_VERTICAL);
        tvCsvcText.setTextColor(ResLoader.getColor(2131099672));
        tvCsvcText.setText("CVN2          ");
        tvCsvcText.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvCsvcText.setTextSize(ResLoader.getDim(2131165210));
        rvINfoInput.addView(tvCsvcText,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        EditText etCsvcInfoInput = new EditText(context,null);
        etCsvcInfoInput.setId(R.style.Base_Widget_AppCompat_ActionBar_Solid);
        etCsvcInfoInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard. No key listener is set on this field, so
        // this input type decides what can be typed.
        etCsvcInfoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCsvcInfoInput.setBackgroundDrawable(null);
        etCsvcInfoInput.setTextColor(ResLoader.getColor(2131099652));
        etCsvcInfoInput.setTextSize(ResLoader.getDim(2131165210));
        etCsvcInfoInput.setHint("银行卡背面末三位或四位数字");
        LinearLayout.LayoutParams csvctparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        csvctparams.weight = 10;
        rvINfoInput.addView(etCsvcInfoInput,csvctparams);
        ImageView ivCsvcInfo = new ImageView(context,null);
        ivCsvcInfo.setVisibility(View.INVISIBLE);
        ivCsvcInfo.setId(R.style.Base_Widget_AppCompat_ActionBar_TabBar);
        ivCsvcInfo.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        ivCsvcInfo.setPadding(ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"));
        LinearLayout.LayoutParams ivCsvcInfoparams = new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        ivCsvcInfoparams.gravity = Gravity.CENTER_VERTICAL;
        rvINfoInput.addView(ivCsvcInfo,ivCsvcInfoparams);
        rvCsvcInfo.addView(rvINfoInput,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215)));
        rvCardChoose.addView(rvCsvcInfo,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rvVertical.addView(rvCardChoose,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        // The phone row has no ID and no visibility call, so it always shows. Only its EditText
        // and clear icon can be looked up by ID.
        LinearLayout rvTelephoneSelf = new LinearLayout(context,null);
        rvTelephoneSelf.setBackgroundColor(ResLoader.getColor(2131099660));
        rvTelephoneSelf.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCardTelephone = new TextView(context,null);
        tvCardTelephone.setGravity(Gravity.CENTER_VERTICAL);
        tvCardTelephone.setTextColor(ResLoader.getColor(2131099672));
        tvCardTelephone.setText("手机号        ");
        tvCardTelephone.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvCardTelephone.setTextSize(ResLoader.getDim(2131165210));
        rvTelephoneSelf.addView(tvCardTelephone,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        EditText etTelephonenumber = new EditText(context,null);
        // Accepts digits only. The same listener rule as the expiry field applies: a later
        // setInputType call would replace it.
        etTelephonenumber.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        etTelephonenumber.setId(R.style.Base_Widget_AppCompat_SeekBar);
        etTelephonenumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etTelephonenumber.setBackgroundDrawable(null);
        etTelephonenumber.setTextColor(ResLoader.getColor(2131099652));
        etTelephonenumber.setTextSize(ResLoader.getDim(2131165210));
        etTelephonenumber.setHint("银行预留手机号");
        LinearLayout.LayoutParams telephoneparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        telephoneparams.weight = 10;
        rvTelephoneSelf.addView(etTelephonenumber,telephoneparams);
        ImageView ivCardTel = new ImageView(context,null);
        ivCardTel.setVisibility(View.INVISIBLE);
        ivCardTel.setId(R.style.Base_Widget_AppCompat_ActionMode);
        ivCardTel.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        ivCardTel.setPadding(ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"));
        LinearLayout.LayoutParams ivceltraams = new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        ivceltraams.gravity = Gravity.CENTER_VERTICAL;
        rvTelephoneSelf.addView(ivCardTel,ivceltraams);
        LinearLayout.LayoutParams telselfparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215));
        // The top margin sets this always-visible group apart from whichever hidden sections sit
        // above it. When both sections are GONE, it follows the card type row directly.
        telselfparams.setMargins(ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvVertical.addView(rvTelephoneSelf, telselfparams);
        // Divider between the phone row and the verification code row
        View telDivider = new View(context,null);
        telDivider.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams telDividerparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(1,"dp"));
        telDividerparams.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"));
        rvVertical.addView(telDivider,telDividerparams);

        LinearLayout rvCheckcodeSelf = new LinearLayout(context,null);
        rvCheckcodeSelf.setBackgroundColor(ResLoader.getColor(2131099660));
        rvCheckcodeSelf.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCheckCode = new TextView(context,null);
        tvCheckCode.setGravity(Gravity.CENTER_VERTICAL);
        tvCheckCode.setTextColor(ResLoader.getColor(2131099672));
        tvCheckCode.setText("验证码        ");
        tvCheckCode.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvCheckCode.setTextSize(ResLoader.getDim(2131165210));
        rvCheckcodeSelf.addView(tvCheckCode,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // llGetCode nests a second horizontal layout so the code field and the get-code control
        // split their own share of the row, apart from the label.
        LinearLayout llGetCode = new LinearLayout(context,null);
        llGetCode.setOrientation(LinearLayout.HORIZONTAL);
        EditText etCheckCode = new EditText(context,null);
        etCheckCode.setKeyListener (DigitsKeyListener.getInstance("1234567890"));
        etCheckCode.setId(R.style.Base_Widget_AppCompat_ActivityChooserView);
        etCheckCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etCheckCode.setBackgroundDrawable(null);
        etCheckCode.setTextColor(ResLoader.getColor(2131099652));
        etCheckCode.setTextSize(ResLoader.getDim(2131165210));
        etCheckCode.setHint("请输入验证码");
        LinearLayout.LayoutParams checkcodeparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        // The weights 6 and 4 with zero widths split llGetCode in a 60/40 ratio. For example, if
        // llGetCode is 300px wide, the field gets 180px and the get-code view gets 120px.
        checkcodeparams.weight = 6;
        llGetCode.addView(etCheckCode,checkcodeparams);
        // The get-code control is a TextView, not a Button. Its background uses the same colour id
        // as btnOk's background, and its text uses the row background colour id. Its MATCH_PARENT
        // height fills the full row height.
        TextView getCheckcode = new TextView(context,null);
        getCheckcode.setGravity(Gravity.CENTER);
        getCheckcode.setId(R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog);
        getCheckcode.setBackgroundColor(ResLoader.getColor(2131099665));
        getCheckcode.setTextColor(ResLoader.getColor(2131099660));
        getCheckcode.setText("获取验证码");
        getCheckcode.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams getcheckcodeparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.MATCH_PARENT);
        getcheckcodeparams.weight = 4;
        llGetCode.addView(getCheckcode,getcheckcodeparams);
        // Zero width plus weight 10 gives llGetCode all the width left after the label, and it is
        // the only weighted child of rvCheckcodeSelf.
        LinearLayout.LayoutParams getcodeparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.MATCH_PARENT);
        getcodeparams.weight = 10;
        rvCheckcodeSelf.addView(llGetCode,getcodeparams);
        rvVertical.addView(rvCheckcodeSelf, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215)));

        LinearLayout rvPasswordSelf = new LinearLayout(context,null);
        // The password row starts GONE and takes no space. Its ID lets a caller find it by that ID
        // on the returned root.
        rvPasswordSelf.setVisibility(View.GONE);
        rvPasswordSelf.setId(R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog);
        rvPasswordSelf.setBackgroundColor(ResLoader.getColor(2131099660));
        rvPasswordSelf.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvpay = new TextView(context,null);
        tvpay.setGravity(Gravity.CENTER_VERTICAL);
        tvpay.setTextColor(ResLoader.getColor(2131099672));
        tvpay.setText("支付密码    ");
        tvpay.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        tvpay.setTextSize(ResLoader.getDim(2131165210));
        rvPasswordSelf.addView(tvpay,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        EditText etPayment = new EditText(context,null);
        etPayment.setId(R.style.Base_Widget_AppCompat_CompoundButton_Switch);
        etPayment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The password input type plus PasswordTransformationMethod makes the typed characters
        // show as dots. Showing plain text means swapping this transformation method out.
        etPayment.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPayment.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etPayment.setBackgroundDrawable(null);
        etPayment.setTextColor(ResLoader.getColor(2131099652));
        etPayment.setTextSize(ResLoader.getDim(2131165210));
        etPayment.setHint("请设置支付密码");
        LinearLayout.LayoutParams etPaymentparams = new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),ViewGroup.LayoutParams.WRAP_CONTENT);
        etPaymentparams.weight = 10;
        rvPasswordSelf.addView(etPayment,etPaymentparams);
        ImageView iconHide = new ImageView(context,null);
        iconHide.setId(R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common);
        // The selector is set as the background, not as the image. A background fills the view's
        // full 28dp bounds, so the 4dp padding does not inset it. The drawable shown depends on
        // the view's state.
        iconHide.setBackgroundDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_eye_selectors));
        iconHide.setPadding(ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"),ResLoader.getDim(4,"dp"));
        LinearLayout.LayoutParams iconHideparams = new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        iconHideparams.gravity = Gravity.CENTER_VERTICAL;
        rvPasswordSelf.addView(iconHide,iconHideparams);
        LinearLayout.LayoutParams payselfparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165215));
        payselfparams.setMargins(ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvVertical.addView(rvPasswordSelf, payselfparams);

        TextView tvTips = new TextView(context,null);
        // This ID comes from a different R class than the other IDs, so it must still differ from
        // every other ID in this tree for findViewById to return this view.
        tvTips.setId(com.dranerel.android.R.style.AppTheme);
        tvTips.setTextColor(ResLoader.getColor(2131099672));
        // The tip text is loaded through ResLoader from a string resource, while every other label
        // here is a literal string.
        tvTips.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.pay_limit_trip));
        tvTips.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"));
        tvTips.setTextSize(ResLoader.getDim(2131165211));
        LinearLayout.LayoutParams tiparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin uses its own dimension resource, so the gap above the tip can be tuned
        // apart from the standard row spacing.
        tiparams.setMargins(ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165217),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvVertical.addView(tvTips, tiparams);

        Button btnOk = new Button(context,null);
        btnOk.setId(R.style.Base_Widget_AppCompat_Light_ActionBar);
        btnOk.setBackgroundColor(ResLoader.getColor(2131099665));
        btnOk.setTextColor(ResLoader.getColor(2131099660));
        btnOk.setText("完成");
        btnOk.setTextSize(ResLoader.getDim(2131165209));
        // The button's height comes from a separate dimension resource rather than the row height
        // used by the input rows. Its text size matches the header title's.
        LinearLayout.LayoutParams okparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165203));
        okparams.setMargins(ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(0,"dp"));
        rvVertical.addView(btnOk, okparams);

        // FrameLayout.LayoutParams is needed because ScrollView extends FrameLayout. The left and
        // right margins inset the whole form column by the same amount.
        FrameLayout.LayoutParams svparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        svparams.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"));
        svLayout.addView(rvVertical,svparams);
        // The WRAP_CONTENT height lets the ScrollView shrink to a short form. Once its content is
        // taller than the space below the header, the ScrollView is limited to that space and its
        // content scrolls.
        rvroot.addView(svLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams rootFilllayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        // The returned root carries every ID set above, so lookups must start from this view, or
        // from the window it is later attached to.
        return rvroot;
    }
}
