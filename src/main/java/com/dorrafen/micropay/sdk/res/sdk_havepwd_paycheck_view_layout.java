/*
 * Builds in code, without XML inflation, the view tree for a payment check screen that asks for a
 * password. The screen has a title bar with a back image and a centred title. Below it a scrolling
 * column holds a prompt and an SMS verification row with a get-code control. It then holds a
 * hidden card-details block with expiry and CVN2 rows, a password row, a tip, a next button and a
 * forget-password link. Interactive views get ids so other code can find them with findViewById.
 * Colours, drawables and sizes are read through ResLoader, either by resource id or as a dp value.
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
 * Has no fields, so every call to createView builds a new, independent view tree and nothing is
 * shared between calls.
 */
public class sdk_havepwd_paycheck_view_layout {

    /**
     * Builds the whole screen and returns its outer RelativeLayout unattached; the caller must add
     * it to a window or parent. Children are added in top-to-bottom order, so moving an addView
     * call moves that row on screen.
     */
    public View createView(Context context) {
        RelativeLayout relativeLayout_blancket = new RelativeLayout(context, null);

        // The outer container and the root column below use the same colour resource, so no gap
        // between them shows a different background.
        relativeLayout_blancket.setBackgroundColor(ResLoader.getColor(2131099664));

        LinearLayout linearLayout_root = new LinearLayout(context, null);

        linearLayout_root.setBackgroundColor(ResLoader.getColor(2131099664));


        // The root column stacks two children: the fixed-height title bar first, then the scroll
        // view, which fills the height left below it.
        linearLayout_root.setOrientation(LinearLayout.VERTICAL);



        RelativeLayout relativeLayout_title = new RelativeLayout(context, null);
        relativeLayout_title.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));

        ImageView imageView_leftbtn = new ImageView(context, null);
        // Other code finds the back button by this id. The id comes from a style constant of
        // another R class, so it must not match any other id set in this tree, or findViewById
        // would return the first match instead.
        imageView_leftbtn.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);

        imageView_leftbtn.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
        // The 22 dp padding on every side makes the touch area larger than the drawable. Because
        // the layout params give it the bar's full height, the padding also centres the icon
        // vertically.
        imageView_leftbtn.setPadding(ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"),
                ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"));


        RelativeLayout.LayoutParams layoutParams_leftbtn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout_title.addView(imageView_leftbtn, layoutParams_leftbtn);


        TextView textView_title = new TextView(context, null);
        textView_title.setTextColor(Color.WHITE);
        // Fixed Chinese cashier title; it is a literal rather than a string resource, so it is not
        // localised.
        textView_title.setText("收银台-易极付");
        textView_title.setTextSize(ResLoader.getDim(2131165209));

        RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar, ignoring the back button, so the
        // title stays centred however wide the button is.
        layoutParams_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout_title.addView(textView_title, layoutParams_title);


        // The title bar height comes from a dimension resource; the scroll view below gets what
        // remains of the screen.
        LinearLayout.LayoutParams layoutParams_title_bar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
        linearLayout_root.addView(relativeLayout_title, layoutParams_title_bar);



        /**
         * scrollview
         */
        ScrollView scrollView = new ScrollView(context, null);



        // This is the single child the ScrollView is given; ScrollView hosts only one direct
        // child, so every content row is added here rather than to the scroll view.
        LinearLayout linearLayout_bilist = new LinearLayout(context, null);
        linearLayout_bilist.setOrientation(LinearLayout.VERTICAL);



        //pay_way
        TextView textView_pay_way = new TextView(context, null);
        // Other code looks up this prompt by id, which suggests its text may be replaced at run
        // time; its initial text is a string resource.
        textView_pay_way.setId(com.dranerel.android.R.style.SuperActivityToast_Progress_ProgressBar);
        textView_pay_way.setTextColor(ResLoader.getColor(2131099672));
        textView_pay_way.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.sms_trip));
        // The same dimension resource is used for padding and margins throughout, so changing it
        // shifts the spacing of most rows together.
        textView_pay_way.setPadding(
                ResLoader.getDim(2131165197)
                ,ResLoader.getDim(2131165197)
                ,ResLoader.getDim(2131165197)
                ,ResLoader.getDim(2131165197)
        );
        textView_pay_way.setTextSize(ResLoader.getDim(2131165210));

        linearLayout_bilist.addView(textView_pay_way, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //pay_way end



        //validation code
        LinearLayout linearLayout_validation_code = new LinearLayout(context, null);
        // The verification row follows a pattern repeated for the expiry, CVN2 and password rows.
        // Each is a horizontal LinearLayout with a coloured background, a label on the left and an
        // input next to it.
        linearLayout_validation_code.setBackgroundColor(ResLoader.getColor(2131099660));

        linearLayout_validation_code.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView_validation_code = new TextView(context, null);
        textView_validation_code.setGravity(Gravity.CENTER_VERTICAL);

        textView_validation_code.setTextColor(ResLoader.getColor(2131099672));
        textView_validation_code.setText("验证码");
        // Only the left padding is set, so the label text starts inset from the row edge; the
        // other three sides use 0 dp.
        textView_validation_code.setPadding(
                ResLoader.getDim(2131165197)
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
        );
        textView_validation_code.setTextSize(ResLoader.getDim(2131165210));

        // With width 0 and weights 3, 6 and 4, the three children split the whole row width in a
        // 3:6:4 ratio. For example, a 390 px row gives the label 90, the input 180 and the
        // get-code control 120 px.
        LinearLayout.LayoutParams layoutParams_validation_code = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams_validation_code.weight = 3f;
        linearLayout_validation_code.addView(textView_validation_code, layoutParams_validation_code);



        EditText editText_validation_code = new EditText(context, null);
        // The DigitsKeyListener accepts only the characters 0 to 9, so pasted or typed letters are
        // dropped. Setting a key listener also gives the field a numeric input type.
        editText_validation_code.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        editText_validation_code.setId(com.dranerel.android.R.style.SuperActivityToast_Progress_TextView);
        // IME_ACTION_DONE makes the keyboard show a done action here instead of moving focus to
        // the next field.
        editText_validation_code.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Passing null removes the EditText's default background and underline, so the field
        // blends into the row's background colour.
        editText_validation_code.setBackgroundDrawable(null);
        editText_validation_code.setTextColor(ResLoader.getColor(2131099673));
        editText_validation_code.setTextSize(ResLoader.getDim(2131165210));
        editText_validation_code.setHint("请输入验证码");
        LinearLayout.LayoutParams layoutParams_vcode_edit = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_vcode_edit.weight = 6f;
        linearLayout_validation_code.addView(editText_validation_code, layoutParams_vcode_edit);



        // A TextView rather than a Button serves as the get-code control. It has an id so other
        // code can attach a click handler and change its text, for example during a countdown.
        TextView textView_get_validation_view = new TextView(context, null);
        textView_get_validation_view.setGravity(Gravity.CENTER);
        textView_get_validation_view.setId(com.dranerel.android.R.style.SuperCardToast_Button_RootLayout);
        // Its colours are the reverse of the row's: its background uses the colour the row uses
        // for text, and its text uses the row's background colour. The next button repeats this
        // pairing.
        textView_get_validation_view.setBackgroundColor(ResLoader.getColor(2131099665));
        textView_get_validation_view.setTextColor(ResLoader.getColor(2131099660));
        textView_get_validation_view.setText("获取验证码");
        textView_get_validation_view.setTextSize(ResLoader.getDim(2131165210));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 4f;
        linearLayout_validation_code.addView(textView_get_validation_view, layoutParams);



        // All input rows share this fixed height resource. The left and right margins inset the
        // row from the screen edges, and the top and bottom margins of 0 let consecutive rows
        // touch.
        LinearLayout.LayoutParams layoutParams_vcodelay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        layoutParams_vcodelay.setMargins(ResLoader.getDim(2131165197)
                , ResLoader.getDim(0.0, "dp")
                , ResLoader.getDim(2131165197)
                , ResLoader.getDim(0.0, "dp"));

        linearLayout_bilist.addView(linearLayout_validation_code, layoutParams_vcodelay);
        //validation code end



        /**
         * 信用卡信息补全
         */
        LinearLayout linearLayout_card = new LinearLayout(context, null);
        // The card-details block has an id so other code can toggle its visibility.
        linearLayout_card.setId(R.style.Base_TextAppearance_AppCompat);
        // GONE rather than INVISIBLE means the block takes no space at all, so the password row
        // sits straight under the verification row until the block is shown.
        linearLayout_card.setVisibility(View.GONE);
        linearLayout_card.setOrientation(LinearLayout.VERTICAL);

        TextView textView_title_supplyinfo = new TextView(context, null);
        textView_title_supplyinfo.setTextColor(ResLoader.getColor(2131099672));
        textView_title_supplyinfo.setText("信用卡信息补全");
        LinearLayout.LayoutParams layoutParams_card_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_card_title.setMargins(ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197));
        linearLayout_card.addView(textView_title_supplyinfo, layoutParams_card_title);



        View view_card_title_separator = new View(context, null);
        view_card_title_separator.setBackgroundColor(ResLoader.getColor(2131099658));

        // Separators are 1 dp tall lines inset 32 dp on both sides, so they do not reach the row
        // edges.
        LinearLayout.LayoutParams layoutParams_sep1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0, "dp"));
        layoutParams_sep1.setMargins(ResLoader.getDim(32.0, "dp")
                , ResLoader.getDim(0.0, "dp")
                , ResLoader.getDim(32.0, "dp")
                , ResLoader.getDim(0.0, "dp"));
        linearLayout_card.addView(view_card_title_separator, layoutParams_sep1);



        //linearLayout_card_dateinfo
        LinearLayout linearLayout_card_dateinfo = new LinearLayout(context, null);
        linearLayout_card_dateinfo.setBackgroundColor(ResLoader.getColor(2131099660));

        linearLayout_card_dateinfo.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView_date = new TextView(context, null);
        textView_date.setGravity(Gravity.CENTER_VERTICAL);

        textView_date.setTextColor(ResLoader.getColor(2131099672));
        textView_date.setText("有效期");
        textView_date.setPadding(
                ResLoader.getDim(2131165197)
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
        );
        textView_date.setTextSize(ResLoader.getDim(2131165210));

        // Rows with a delete icon use weights 3 and 9, but the icon has a fixed 28 dp width, so
        // the weights only split what is left. For a 360 px row at 1x density, 332 px remain: 83
        // px go to the label and 249 px to the input.
        LinearLayout.LayoutParams layoutParams_card_date = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams_card_date.weight = 3f;
        linearLayout_card_dateinfo.addView(textView_date, layoutParams_card_date);



        EditText editText_date = new EditText(context, null);
        editText_date.setId(R.style.Base_TextAppearance_AppCompat_Body1);
        editText_date.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // TYPE_CLASS_NUMBER only requests a numeric keyboard. Unlike the verification field, no
        // key listener is set here, so the characters are not filtered the same way.
        editText_date.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText_date.setBackgroundDrawable(null);
        editText_date.setTextColor(ResLoader.getColor(2131099652));
        editText_date.setTextSize(ResLoader.getDim(2131165210));
        // The hint asks for the expiry as four digits with no separator: month 03 and year 13 are
        // entered as 0313.
        editText_date.setHint("有效期，如03/13就输入0313");
        LinearLayout.LayoutParams layoutParams_card_date_edit = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_card_date_edit.weight = 9f;
        linearLayout_card_dateinfo.addView(editText_date, layoutParams_card_date_edit);



        ImageView imageView_date_del = new ImageView(context, null);
        // The delete icons start INVISIBLE rather than GONE. The hidden icon still takes its 28
        // dp, so the input beside it keeps the same width when the icon is shown.
        imageView_date_del.setVisibility(View.INVISIBLE);

        // Each delete icon has its own id, distinct from its input's id, so other code can show it
        // and clear the matching field.
        imageView_date_del.setId(R.style.Base_TextAppearance_AppCompat_Body2);
        imageView_date_del.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        imageView_date_del.setPadding(ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"),
                ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"));

        // The 28 dp box with 4 dp padding on each side leaves 20 dp for the drawable.
        // CENTER_VERTICAL centres the icon within the taller row.
        LinearLayout.LayoutParams layoutParams_date_del = new LinearLayout.LayoutParams(ResLoader.getDim(28.0, "dp"), ResLoader.getDim(28.0, "dp"));
        layoutParams_date_del.gravity = Gravity.CENTER_VERTICAL;
        linearLayout_card_dateinfo.addView(imageView_date_del, layoutParams_date_del);

        LinearLayout.LayoutParams layoutParams_card_date_root = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        layoutParams_card_date_root.setMargins(ResLoader.getDim(2131165197)
                , ResLoader.getDim(0.0, "dp")
                , ResLoader.getDim(2131165197)
                , ResLoader.getDim(0.0, "dp"));

        // The expiry row is added to the hidden card block, not to the main column, so it appears
        // only when that block is made visible.
        linearLayout_card.addView(linearLayout_card_dateinfo, layoutParams_card_date_root);
        //linearLayout_card_dateinfo end


        View view_card_date_separator = new View(context, null);
        view_card_date_separator.setBackgroundColor(ResLoader.getColor(2131099658));

        LinearLayout.LayoutParams layoutParams_card_sep2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0, "dp"));
        layoutParams_card_sep2.setMargins(ResLoader.getDim(32.0, "dp")
                , ResLoader.getDim(0.0, "dp")
                , ResLoader.getDim(32.0, "dp")
                , ResLoader.getDim(0.0, "dp"));
        linearLayout_card.addView(view_card_date_separator, layoutParams_card_sep2);



        //linearLayout_cvn
        LinearLayout linearLayout_cvn = new LinearLayout(context, null);
        linearLayout_cvn.setBackgroundColor(ResLoader.getColor(2131099660));

        linearLayout_cvn.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView_cvn = new TextView(context, null);
        textView_cvn.setGravity(Gravity.CENTER_VERTICAL);

        textView_cvn.setTextColor(ResLoader.getColor(2131099672));
        textView_cvn.setText("CVN2");
        textView_cvn.setPadding(
                ResLoader.getDim(2131165197)
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
        );
        textView_cvn.setTextSize(ResLoader.getDim(2131165210));

        LinearLayout.LayoutParams layoutParams_card_cvn = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams_card_cvn.weight = 3f;
        linearLayout_cvn.addView(textView_cvn, layoutParams_card_cvn);



        // The CVN2 field is built like the expiry field, with a numeric keyboard and
        // IME_ACTION_NEXT to move focus on.
        EditText editText_cvn = new EditText(context, null);
        editText_cvn.setId(R.style.Base_TextAppearance_AppCompat_Caption);
        editText_cvn.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText_cvn.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText_cvn.setBackgroundDrawable(null);
        editText_cvn.setTextColor(ResLoader.getColor(2131099652));
        editText_cvn.setTextSize(ResLoader.getDim(2131165210));
        editText_cvn.setHint("银行卡背面末三位或四位数字");
        LinearLayout.LayoutParams layoutParams_card_cvn_edit = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_card_cvn_edit.weight = 9f;
        linearLayout_cvn.addView(editText_cvn, layoutParams_card_cvn_edit);



        ImageView imageView_cvn_del = new ImageView(context, null);
        imageView_cvn_del.setVisibility(View.INVISIBLE);

        imageView_cvn_del.setId(R.style.Base_TextAppearance_AppCompat_Display1);
        imageView_cvn_del.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        imageView_cvn_del.setPadding(ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"),
                ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"));

        LinearLayout.LayoutParams layoutParams_cvn_del = new LinearLayout.LayoutParams(ResLoader.getDim(28.0, "dp"), ResLoader.getDim(28.0, "dp"));
        layoutParams_cvn_del.gravity = Gravity.CENTER_VERTICAL;
        linearLayout_cvn.addView(imageView_cvn_del, layoutParams_cvn_del);

        LinearLayout.LayoutParams layoutParams_card_cvn_root = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        layoutParams_card_cvn_root.setMargins(ResLoader.getDim(2131165197)
                , ResLoader.getDim(0.0, "dp")
                , ResLoader.getDim(2131165197)
                , ResLoader.getDim(0.0, "dp"));

        linearLayout_card.addView(linearLayout_cvn, layoutParams_card_cvn_root);
        //linearLayout_cvn end



        linearLayout_bilist.addView(linearLayout_card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        /**
         * 信用卡信息补全 end
         */



        //linearLayout_pay
        LinearLayout linearLayout_pay = new LinearLayout(context, null);
        linearLayout_pay.setBackgroundColor(ResLoader.getColor(2131099660));


        linearLayout_pay.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView_pay_text = new TextView(context, null);
        textView_pay_text.setGravity(Gravity.CENTER_VERTICAL);
        textView_pay_text.setTextColor(ResLoader.getColor(2131099672));
        // The spaces inside the label pad this two-character label out to match the width of the
        // other labels.
        textView_pay_text.setText("密    码");
        textView_pay_text.setPadding(
                ResLoader.getDim(2131165197)
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
                ,ResLoader.getDim(0.0, "dp")
        );
        textView_pay_text.setTextSize(ResLoader.getDim(2131165210));

        LinearLayout.LayoutParams layoutParams_pay_textview = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams_pay_textview.weight = 3f;
        linearLayout_pay.addView(textView_pay_text, layoutParams_pay_textview);

        EditText editText_pay_cof = new EditText(context, null);

        editText_pay_cof.setId(R.style.Base_TextAppearance_AppCompat_Display2);
        editText_pay_cof.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // The password class and variation flags tell the keyboard the field is secret. The
        // transformation method on the next line masks the characters shown in the field.
        editText_pay_cof.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText_pay_cof.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText_pay_cof.setBackgroundDrawable(null);
        editText_pay_cof.setTextColor(ResLoader.getColor(2131099652));
        editText_pay_cof.setTextSize(ResLoader.getDim(2131165210));
        editText_pay_cof.setHint("请输入密码");
        LinearLayout.LayoutParams layoutParams_pay_cof = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_pay_cof.weight = 9f;
        linearLayout_pay.addView(editText_pay_cof, layoutParams_pay_cof);



        ImageView imageView_pay_del = new ImageView(context, null);
        imageView_pay_del.setVisibility(View.INVISIBLE);

        imageView_pay_del.setId(R.style.Base_TextAppearance_AppCompat_Display3);
        imageView_pay_del.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        imageView_pay_del.setPadding(ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"),
                ResLoader.getDim(4.0, "dp"), ResLoader.getDim(4.0, "dp"));

        LinearLayout.LayoutParams layoutParams_pay_del = new LinearLayout.LayoutParams(ResLoader.getDim(28.0, "dp"), ResLoader.getDim(28.0, "dp"));
        layoutParams_pay_del.gravity = Gravity.CENTER_VERTICAL;
        linearLayout_pay.addView(imageView_pay_del, layoutParams_pay_del);



        //密码输入框布局位置
        LinearLayout.LayoutParams layoutParams_pay_edit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        // Unlike the other input rows, the password row has margins on all four sides, which gives
        // space above it and between it and the tip below.
        layoutParams_pay_edit.setMargins(ResLoader.getDim(2131165197)
                , ResLoader.getDim(2131165197)
                , ResLoader.getDim(2131165197)
                , ResLoader.getDim(2131165197));
        linearLayout_bilist.addView(linearLayout_pay, layoutParams_pay_edit);



        //pay cof tip
        TextView textView_pay_cof_tip = new TextView(context, null);
        textView_pay_cof_tip.setTextColor(ResLoader.getColor(2131099672));
        textView_pay_cof_tip.setText("此密码为易极付的支付密码，保障您的支付安全。");
        // The tip uses a different text-size resource from the labels, which sets it apart from
        // them. It is a fixed Chinese literal saying which payment password is meant.
        textView_pay_cof_tip.setTextSize(ResLoader.getDim(2131165211));

        LinearLayout.LayoutParams layoutParams_pay_cof_tip = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 15 dp bottom margin adds space between the tip and the next button; the tip has no
        // right margin.
        layoutParams_pay_cof_tip.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"), ResLoader.getDim(15.0, "dp"));

        linearLayout_bilist.addView(textView_pay_cof_tip, layoutParams_pay_cof_tip);
        //pay cof tip end

        //next btn
        Button button_next = new Button(context, null);
        // Other code finds the next button by this id to handle its click. Its height comes from a
        // dimension resource, and it has margins on all sides.
        button_next.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
        button_next.setBackgroundColor(ResLoader.getColor(2131099665));
        button_next.setTextColor(ResLoader.getColor(2131099660));
        button_next.setText("下一步");
        button_next.setTextSize(ResLoader.getDim(2131165209));
        LinearLayout.LayoutParams layoutParams_buy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165203));
        layoutParams_buy.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        linearLayout_bilist.addView(button_next, layoutParams_buy);
        //next btn end



        //forget password
        TextView textView_pay_forget = new TextView(context, null);
        // Gravity.RIGHT on the view only aligns text inside the view's own bounds. Because the
        // view wraps its content, the layout gravity set below is what puts it at the right edge.
        textView_pay_forget.setGravity(Gravity.RIGHT);


        textView_pay_forget.setId(R.style.Base_TextAppearance_AppCompat_Display4);
        textView_pay_forget.setBackgroundDrawable(null);
        textView_pay_forget.setTextColor(ResLoader.getColor(2131099650));
        textView_pay_forget.setText("忘记密码 >");
        // setClickable(true) lets the text view receive clicks and show pressed states. A click
        // does nothing until other code, finding it by id, attaches a listener.
        textView_pay_forget.setClickable(true);
        textView_pay_forget.setPadding(ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197)
        );
        textView_pay_forget.setTextSize(ResLoader.getDim(2131165210));

        LinearLayout.LayoutParams layoutParams_forget = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams_forget.gravity = Gravity.RIGHT;

        linearLayout_bilist.addView(textView_pay_forget, layoutParams_forget);



        /**
         * scrollview
         */
        scrollView.addView(linearLayout_bilist, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Added last to the root column with MATCH_PARENT height, the scroll view fills the space
        // under the title bar. Content taller than that space scrolls while the title bar stays
        // fixed.
        linearLayout_root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        /**
         * scrollview end
         */



        relativeLayout_blancket.addView(linearLayout_root, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return relativeLayout_blancket;
    }
}
