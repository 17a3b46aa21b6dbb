/*
 * Builds the identity check screen of a payment flow entirely in code: a title bar with a back
 * icon, a heading, rows for real name and ID number, a hidden credit card section for expiry date
 * and CVN2, and a confirm button. createView builds a fresh tree of views on each call, keeps no
 * state, and returns only the root. Callers reach the back icon, fields, clear icons, card section
 * and button through the ids set here. Colors, sizes and icons come from ResLoader, given either a
 * resource id or a number with the unit "dp". The clear icons start INVISIBLE and the card section
 * starts GONE, so showing them is left to the caller.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_certify_user_layout {
    
    /**
     * Returns a new, unattached tree each time. The ids assigned below are the only link between
     * these views and the code that handles them, so changing an id, or giving two views the same
     * one, changes what findViewById finds.
     */
    public View createView(Context ctx){
        LinearLayout costrol=new LinearLayout(ctx,null);
        costrol.setBackgroundColor(ResLoader.getColor(2131099664));
        // The sections stack top to bottom in the order they are added.
        costrol.setOrientation(LinearLayout.VERTICAL);
        // A RelativeLayout lets the title and the back icon overlap, so the title can be centred
        // on the whole bar rather than on the space to the right of the icon.
        RelativeLayout topcontrol=new RelativeLayout(ctx,null);
        topcontrol.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        ImageView img_back=new ImageView(ctx,null);
        // The id lets the caller find the back icon and attach its click handling.
        img_back.setId(R.style.Base_Widget_AppCompat_EditText);
        img_back.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
        // The same padding on all four sides shrinks the drawn icon inside a view that still fills
        // the bar's height, so the view, and with it the tap area, stays larger than the image.
        img_back.setPadding(ResLoader.getDim(22,"dp"), ResLoader.getDim(22,"dp"), ResLoader.getDim(22,"dp"), ResLoader.getDim(22,"dp"));
        topcontrol.addView(img_back, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
        TextView tv_spname=new TextView(ctx,null);
        tv_spname.setTextColor(Color.WHITE);
        tv_spname.setText("收银台-易极付");
        // setTextSize with a single argument treats the value as sp.
        tv_spname.setTextSize(ResLoader.getDim(2131165209));
        LayoutParams rll=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Without this rule a RelativeLayout child sits at the top left; CENTER_IN_PARENT centres
        // the title both ways within the bar.
        rll.addRule(RelativeLayout.CENTER_IN_PARENT);
        topcontrol.addView(tv_spname, rll);
        // The bar's height comes from a dimension resource, and the back icon's MATCH_PARENT
        // height follows it.
        costrol.addView(topcontrol, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165195)));
        //填充距離
        TextView tv_titlename=new TextView(ctx,null);
        tv_titlename.setId(R.style.Base_TextAppearance_AppCompat_Button);
        tv_titlename.setTextColor(ResLoader.getColor(2131099672));
        tv_titlename.setText("验证身份信息");
        tv_titlename.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams tv_face=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The same margin on all four sides spaces the heading away from the title bar and from
        // the name row.
        tv_face.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        costrol.addView(tv_titlename, tv_face);
        //姓名信息
        LinearLayout layout_name=new LinearLayout(ctx,null);
        layout_name.setBackgroundColor(ResLoader.getColor(2131099660));
        TextView tv_name=new TextView(ctx,null);
        tv_name.setGravity(Gravity.CENTER_VERTICAL);
        tv_name.setId(R.style.Platform_V14_AppCompat);
        tv_name.setTextColor(ResLoader.getColor(2131099672));
        tv_name.setText("真实姓名");
        // Only the left padding is set, so the label text is indented from the row's edge.
        tv_name.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
        tv_name.setTextSize(ResLoader.getDim(2131165210));
        // Width 0 with a weight lets the row divide its width by weight. The 28 dp clear icon has
        // no weight, so the label and field share what is left 3:8. For example, a 308 dp row
        // leaves 280 dp, giving the label about 76 dp and the field about 204 dp.
        layout_name.addView(tv_name, new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.MATCH_PARENT,3f));
        EditText et_name=new EditText(ctx,null);
        et_name.setId(R.style.Platform_V14_AppCompat_Light);
        // The keyboard's action key offers Next, which moves focus on toward the ID number field
        // instead of finishing input.
        et_name.setImeOptions(EditorInfo.IME_ACTION_NEXT);  
        // Clearing the background removes the EditText's default underline, so only the row's
        // background colour shows behind the text.
        et_name.setBackgroundDrawable(null);
        et_name.setTextColor(ResLoader.getColor(2131099673));
        et_name.setTextSize(ResLoader.getDim(2131165210));
        et_name.setHint("请输入真实姓名");
        layout_name.addView(et_name,new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.WRAP_CONTENT,8f));
        ImageView img_clearname=new ImageView(ctx,null);
        // INVISIBLE keeps the icon's 28 dp slot, so the field does not change width when the
        // caller shows the icon.
        img_clearname.setVisibility(View.INVISIBLE);
        img_clearname.setId(R.style.TextAppearance_StatusBar_EventContent);
        img_clearname.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        img_clearname.setPadding(ResLoader.getDim(4.0,"dp"), ResLoader.getDim(4.0,"dp"), ResLoader.getDim(4.0,"dp"), ResLoader.getDim(4.0,"dp"));
        LinearLayout.LayoutParams rlim2=new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        // This row sets no gravity of its own, so the icon centres itself vertically through its
        // layout gravity.
        rlim2.gravity=Gravity.CENTER_VERTICAL;
        layout_name.addView(img_clearname, rlim2);
        // Each input row gets a fixed height from a dimension and side margins that match the
        // heading's.
        LinearLayout.LayoutParams lll2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        lll2.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
        costrol.addView(layout_name, lll2);
      //分割線
        View line=new View(ctx,null);
        line.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams linef=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(1,"dp"));
        // The divider is a 1 dp plain view with its colour as background, inset 32 dp from each
        // side.
        linef.setMargins(ResLoader.getDim(32,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(32,"dp"), ResLoader.getDim(0,"dp"));
        costrol.addView(line, linef);
        //證件號碼
        LinearLayout layout_cartid=new LinearLayout(ctx,null);
        layout_cartid.setBackgroundColor(ResLoader.getColor(2131099660));
        TextView tv_cartid=new TextView(ctx,null);
        tv_cartid.setGravity(Gravity.CENTER_VERTICAL);
        tv_cartid.setTextColor(ResLoader.getColor(2131099672));
        tv_cartid.setText("证件号码");
        tv_cartid.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
        tv_cartid.setTextSize(ResLoader.getDim(2131165210));
        layout_cartid.addView(tv_cartid, new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.MATCH_PARENT,3f));
        EditText et_certid=new EditText(ctx,null);
        et_certid.setId(R.style.TextAppearance_StatusBar_EventContent_Info);
        // Done is the action key here because the ID number is the last field visible while the
        // card section is hidden.
        et_certid.setImeOptions(EditorInfo.IME_ACTION_DONE);  
        et_certid.setBackgroundDrawable(null);
        et_certid.setTextColor(ResLoader.getColor(2131099673));
        et_certid.setTextSize(ResLoader.getDim(2131165210));
        et_certid.setHint("请输入本人身份证号码");
        layout_cartid.addView(et_certid,new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.WRAP_CONTENT,8f));
        ImageView img_clearid=new ImageView(ctx,null);
        img_clearid.setVisibility(View.INVISIBLE);
        img_clearid.setId(R.style.TextAppearance_StatusBar_EventContent_Line2);
        img_clearid.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        img_clearid.setPadding(ResLoader.getDim(4.0,"dp"), ResLoader.getDim(4.0,"dp"), ResLoader.getDim(4.0,"dp"), ResLoader.getDim(4.0,"dp"));
        LinearLayout.LayoutParams rlim3=new LinearLayout.LayoutParams(ResLoader.getDim(28,"dp"),ResLoader.getDim(28,"dp"));
        rlim3.gravity=Gravity.CENTER_VERTICAL;
        layout_cartid.addView(img_clearid, rlim3);
        LinearLayout.LayoutParams lll3=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        lll3.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
        costrol.addView(layout_cartid, lll3);
        
        //信用卡支付信息信息
        LinearLayout layout_card=new LinearLayout(ctx,null);
        // GONE takes no space at all, so the confirm button sits right under the ID row until the
        // caller makes this section visible.
        layout_card.setVisibility(View.GONE);
        layout_card.setId(R.style.TextAppearance_StatusBar_EventContent_Time);
        layout_card.setOrientation(LinearLayout.VERTICAL);
        TextView tv_carddeslc=new TextView(ctx,null);
        tv_carddeslc.setTextColor(ResLoader.getColor(2131099672));
        tv_carddeslc.setText("信用卡支付信息补全");
        LinearLayout.LayoutParams paramdescr=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramdescr.setMargins(ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197));
        layout_card.addView(tv_carddeslc, paramdescr);
        View line3=new View(ctx,null);
        line3.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams linef3=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(1,"dp"));
        linef3.setMargins(ResLoader.getDim(32,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(32,"dp"), ResLoader.getDim(0,"dp"));
        layout_card.addView(line3, linef3);
        LinearLayout layout_validtime=new LinearLayout(ctx,null);
        // Unlike the name and ID rows, this row centres all its children vertically through its
        // own gravity.
        layout_validtime.setGravity(Gravity.CENTER_VERTICAL);
        layout_validtime.setBackgroundColor(ResLoader.getColor(2131099660));
        // Label, field and icon sit side by side, and the weights act on width.
        layout_validtime.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv_time=new TextView(ctx,null);
        tv_time.setTextColor(ResLoader.getColor(2131099672));
        tv_time.setText("有效期");
        tv_time.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
        tv_time.setTextSize(ResLoader.getDim(2131165210));
        layout_validtime.addView(tv_time, new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.WRAP_CONTENT,3f));
        EditText et_validtime=new EditText(ctx,null);
        // Only the digits 0–9 can be typed, so a slash is rejected. That is why the hint asks for
        // 0313 instead of 03/13.
        et_validtime.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        et_validtime.setId(R.style.TextAppearance_StatusBar_EventContent_Title);
        et_validtime.setImeOptions(EditorInfo.IME_ACTION_DONE);  
        et_validtime.setBackgroundDrawable(null);
        et_validtime.setTextColor(ResLoader.getColor(2131099652));
        et_validtime.setTextSize(ResLoader.getDim(2131165210));
        et_validtime.setHint("有效期，如03/13就输入0313");
        layout_validtime.addView(et_validtime,new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.WRAP_CONTENT,8f));
        ImageView img_clearvalidtime=new ImageView(ctx,null);
        img_clearvalidtime.setVisibility(View.INVISIBLE);
        img_clearvalidtime.setId(R.style.RtlOverlay_DialogWindowTitle_AppCompat);
        img_clearvalidtime.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        // This icon takes width 0 with weight 1, so the row splits 3:8:1 over 12 parts. A 300 dp
        // row gives the label 75 dp, the field 200 dp and the icon 25 dp. Unlike the name row's
        // icon, it has no padding.
        LinearLayout.LayoutParams rlim4=new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.MATCH_PARENT);
        rlim4.weight=1f;
        layout_validtime.addView(img_clearvalidtime, rlim4);
        layout_card.addView(layout_validtime, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215)));
        View line4=new View(ctx,null);
        line4.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams linef4=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(1,"dp"));
        // This divider and the one below use the dimension margin rather than the 32 dp inset used
        // by the dividers at the top.
        linef4.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
        layout_card.addView(line4, linef4);
        LinearLayout layout_cvn=new LinearLayout(ctx,null);
        layout_cvn.setGravity(Gravity.CENTER_VERTICAL);
        layout_cvn.setBackgroundColor(ResLoader.getColor(2131099660));
        layout_cvn.setOrientation(LinearLayout.HORIZONTAL);
        TextView tv_cvn=new TextView(ctx,null);
        tv_cvn.setTextColor(ResLoader.getColor(2131099672));
        tv_cvn.setText("CVN2");
        tv_cvn.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"), ResLoader.getDim(0,"dp"));
        tv_cvn.setTextSize(ResLoader.getDim(2131165210));
        layout_cvn.addView(tv_cvn, new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.WRAP_CONTENT,3f));
        EditText et_cvn=new EditText(ctx,null);
        // Digits only, as for the expiry date. Nothing here limits the length to the three or four
        // digits the hint describes.
        et_cvn.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        et_cvn.setId(R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem);
        et_cvn.setImeOptions(EditorInfo.IME_ACTION_DONE);  
        et_cvn.setBackgroundDrawable(null);
        et_cvn.setTextColor(ResLoader.getColor(2131099652));
        et_cvn.setTextSize(ResLoader.getDim(2131165210));
        et_cvn.setHint("银行卡背面末三位或四位数字");
        layout_cvn.addView(et_cvn,new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.WRAP_CONTENT,8f));
        ImageView img_clearcvn=new ImageView(ctx,null);
        img_clearcvn.setVisibility(View.INVISIBLE);
        img_clearcvn.setId(R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon);
        img_clearcvn.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        LinearLayout.LayoutParams rlim5=new LinearLayout.LayoutParams(ResLoader.getDim(0,"dp"),LayoutParams.MATCH_PARENT);
        rlim5.weight=1f;
        layout_cvn.addView(img_clearcvn, rlim5);
        layout_card.addView(layout_cvn, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215)));
        View line5=new View(ctx,null);
        line5.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams linef5=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(1,"dp"));
        linef5.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
        layout_card.addView(line5, linef5);
        // WRAP_CONTENT height lets the section grow to the sum of its heading, rows and dividers
        // once it is shown.
        LinearLayout.LayoutParams llcard=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llcard.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
        costrol.addView(layout_card, llcard);
      //確定按鈕
         Button bt_nextcertuser=new Button(ctx,null);
         // The id lets the caller find the confirm button and attach its click handling.
         bt_nextcertuser.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem);
         bt_nextcertuser.setBackgroundColor(ResLoader.getColor(2131099665));
         bt_nextcertuser.setTextColor(ResLoader.getColor(2131099660));
         bt_nextcertuser.setText("确定");
         bt_nextcertuser.setTextSize(ResLoader.getDim(2131165209));
         // The button's height comes from a dimension resource.
         LinearLayout.LayoutParams lll4=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165203));
         // The 48 dp top margin separates the button from whichever row is last shown above it:
         // the ID row, or the card section's last divider.
         lll4.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(48f,"dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0,"dp"));
         costrol.addView(bt_nextcertuser, lll4);
        LinearLayout.LayoutParams lrl=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         // Only the root is returned. The caller attaches it to a window and looks up children by
         // id.
         return costrol;
    }
}
