/*
 * Builds the credit-card details screen, where the user enters a card's expiry date and CVN2, and
 * returns its vertical root. A new tree is created on every call. The header bar is built the same
 * way as in sdk_nfc_bind_layout. Below it, one margined column holds a section title, two input
 * rows separated by 1dp dividers, and a confirm button. Both input rows accept only digits and
 * carry a hidden delete icon. The ids that code later uses to find the fields, icons and button
 * come from cn.udesk R.style constants.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.text.method.DigitsKeyListener;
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
 * Stateless. Each createView call returns an independent tree.
 */
public class sdk_nfc_input_more {
    public View createView(Context context) {
        LinearLayout ni_3 = new LinearLayout(context, null);
        // Unlike the bind screen, the root here gets a background color, which shows behind the
        // column's margins.
        ni_3.setBackgroundColor(ResLoader.getColor(2131099664));
        ni_3.setOrientation(LinearLayout.VERTICAL);

        // This header repeats sdk_nfc_bind_layout's header line for line, including the
        // back-button id and title. A change to one does not reach the other.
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
        ni_5.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
        ni_5.setBackgroundDrawable(ResLoader
                .getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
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
        ni_6_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ni_6.setLayoutParams(ni_6_lp);
        ni_4.addView(ni_6);

        ni_3.addView(ni_4);

        // This content column gets its layout params only at the end of the method, after all its
        // children are added.
        LinearLayout ni_7 = new LinearLayout(context, null);
        LinearLayout.LayoutParams ni_7_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ni_7.setId(R.style.TextAppearance_StatusBar_EventContent_Time);
        ni_7.setOrientation(LinearLayout.VERTICAL);

        TextView ni_8 = new TextView(context, null);
        LinearLayout.LayoutParams ni_8_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ni_8.setTextColor(ResLoader.getColor(2131099672));
        ni_8.setText("信用卡支付信息补全");
        // Top and bottom margins from the same dimension as the side insets space the title evenly
        // between the header and the first divider.
        ni_8_lp.setMargins(
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(2131165197));
        ni_8.setLayoutParams(ni_8_lp);
        ni_7.addView(ni_8);

        // A 1dp view with a background color acts as a divider. Its 32dp side margins make it
        // shorter than the two later dividers, which use the standard side dimension.
        View ni_9 = new View(context, null);
        LinearLayout.LayoutParams ni_9_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(1.0, "dp"));
        ni_9.setBackgroundColor(ResLoader.getColor(2131099658));
        ni_9_lp.setMargins(
                ResLoader.getDim(32.0, "dp"),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(32.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        ni_9.setLayoutParams(ni_9_lp);
        ni_7.addView(ni_9);

        LinearLayout ni_10 = new LinearLayout(context, null);
        LinearLayout.LayoutParams ni_10_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(2131165215));
        ni_10.setBackgroundColor(ResLoader.getColor(2131099660));
        // The fixed row height comes from the same dimension the bind screen uses for its input
        // fields.
        ni_10.setGravity(Gravity.CENTER_VERTICAL);
        ni_10.setOrientation(LinearLayout.HORIZONTAL);
        ni_10.setLayoutParams(ni_10_lp);

        TextView ni_11 = new TextView(context, null);
        LinearLayout.LayoutParams ni_11_lp = new LinearLayout.LayoutParams(
                ResLoader.getDim(0.0, "dp"),
                ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        ni_11.setTextColor(ResLoader.getColor(2131099672));
        ni_11.setText("有效期");
        ni_11.setPadding(ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        ni_11.setTextSize(ResLoader.getDim(2131165210));

        ni_11.setLayoutParams(ni_11_lp);
        ni_10.addView(ni_11);

        EditText ni_12 = new EditText(context, null);
        LinearLayout.LayoutParams ni_12_lp = new LinearLayout.LayoutParams(
                ResLoader.getDim(0.0, "dp"),
                ViewGroup.LayoutParams.WRAP_CONTENT, 8);
        // Only the ten digits are accepted, so a slash cannot be typed. The hint therefore asks
        // for an expiry such as 03/13 to be entered as 0313.
        ni_12.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        ni_12.setId(R.style.Base_Theme_AppCompat_Light);
        ni_12.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // A null background removes the field's own drawable, so the row's background color shows
        // through.
        ni_12.setBackgroundDrawable(null);
        ni_12.setTextColor(ResLoader.getColor(2131099652));
        ni_12.setTextSize(ResLoader.getDim(2131165210));
        ni_12.setHint("卡正面有效期，如03/13就输入0313");
        ni_12.setLayoutParams(ni_12_lp);
        ni_10.addView(ni_12);

        ImageView ni_13 = new ImageView(context, null);
        LinearLayout.LayoutParams ni_13_lp = new LinearLayout.LayoutParams(
                ResLoader.getDim(0.0, "dp"),
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // INVISIBLE, unlike GONE, keeps the icon's weight-1 slot. The field does not widen or
        // shrink when the icon is shown or hidden.
        ni_13.setVisibility(View.INVISIBLE);
        ni_13.setId(R.style.RtlOverlay_DialogWindowTitle_AppCompat);
        ni_13.setImageDrawable(ResLoader
                .getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));

        ni_13.setLayoutParams(ni_13_lp);
        ni_10.addView(ni_13);

        ni_7.addView(ni_10);

        View ni_14 = new View(context, null);
        LinearLayout.LayoutParams ni_14_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(1.0, "dp"));
        ni_14.setBackgroundColor(ResLoader.getColor(2131099658));
        // This divider and the one after the CVN2 row use the standard side inset, not the 32dp of
        // the divider under the title.
        ni_14_lp.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));
        ni_14.setLayoutParams(ni_14_lp);
        ni_7.addView(ni_14);

        LinearLayout ni_15 = new LinearLayout(context, null);
        LinearLayout.LayoutParams ni_15_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(2131165215));
        ni_15.setBackgroundColor(ResLoader.getColor(2131099660));
        ni_15.setGravity(Gravity.CENTER_VERTICAL);
        ni_15.setOrientation(LinearLayout.HORIZONTAL);
        ni_15.setLayoutParams(ni_15_lp);

        TextView ni_16 = new TextView(context, null);
        LinearLayout.LayoutParams ni_16_lp = new LinearLayout.LayoutParams(
                ResLoader.getDim(0.0, "dp"),
                ViewGroup.LayoutParams.WRAP_CONTENT, 3);
        ni_16.setTextColor(ResLoader.getColor(2131099672));
        ni_16.setText("CVN2");
        ni_16.setPadding(ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        ni_16.setTextSize(ResLoader.getDim(2131165210));
        ni_16.setLayoutParams(ni_16_lp);
        ni_15.addView(ni_16);

        EditText ni_17 = new EditText(context, null);
        LinearLayout.LayoutParams ni_17_lp = new LinearLayout.LayoutParams(
                ResLoader.getDim(0.0, "dp"),
                ViewGroup.LayoutParams.WRAP_CONTENT, 8);
        // The CVN2 field is limited to digits in the same way and is laid out with the same 3/8/1
        // split as the expiry row.
        ni_17.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        ni_17.setId(R.style.Base_V21_Theme_AppCompat);
        ni_17.setImeOptions(EditorInfo.IME_ACTION_DONE);
        ni_17.setBackgroundDrawable(null);
        ni_17.setTextColor(ResLoader.getColor(2131099652));
        ni_17.setTextSize(ResLoader.getDim(2131165210));
        ni_17.setHint("银行卡背面末三位或四位数字");
        ni_17.setLayoutParams(ni_17_lp);
        ni_15.addView(ni_17);

        ImageView ni_18 = new ImageView(context, null);
        LinearLayout.LayoutParams ni_18_lp = new LinearLayout.LayoutParams(
                ResLoader.getDim(0.0, "dp"),
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ni_18.setVisibility(View.INVISIBLE);
        // The CVN2 row's delete icon gets its own id, separate from the expiry row's icon, so each
        // can be shown on its own.
        ni_18.setId(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon);
        ni_18.setImageDrawable(ResLoader
                .getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));

        ni_18.setLayoutParams(ni_18_lp);
        ni_15.addView(ni_18);

        ni_7.addView(ni_15);

        View ni_19 = new View(context, null);
        LinearLayout.LayoutParams ni_19_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(1.0, "dp"));
        ni_19.setBackgroundColor(ResLoader.getColor(2131099658));
        ni_19_lp.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));
        ni_19.setLayoutParams(ni_19_lp);
        ni_7.addView(ni_19);

        Button ni_20 = new Button(context, null);
        LinearLayout.LayoutParams ni_20_lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(2131165203));
        ni_20.setId(R.style.Base_V21_Theme_AppCompat_Dialog);
        ni_20.setBackgroundColor(ResLoader.getColor(2131099665));
        ni_20.setTextColor(ResLoader.getColor(2131099660));
        ni_20.setText("确认");
        ni_20.setTextSize(ResLoader.getDim(2131165209));
        // A 48dp top margin separates the confirm button from the last divider. Its height and
        // side insets come from dimensions shared with the bind screen's finish button.
        ni_20_lp.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(48.0, "dp"),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));
        ni_20.setLayoutParams(ni_20_lp);
        ni_7.addView(ni_20);

        // The margins are set on ni_7_lp before it is assigned, so the column is inset on both
        // sides from its first layout.
        ni_7_lp.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));
        ni_7.setLayoutParams(ni_7_lp);
        ni_3.addView(ni_7);

        new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is returned without its own params. The container that receives it supplies
        // defaults at addView time.
        return ni_3;
    }
}
