/*
 * Builds the sign-in screen as a tree of views created in code: a title bar with a back icon, an
 * order summary row, account and password input rows split by a line, an agreement checkbox with
 * its label, a next button and a footer text. The class keeps no state, so each createView call
 * makes a new tree from the given Context and returns its root. Colors, drawables, dimensions and
 * text come from ResLoader, either by resource id or by a number with a "dp" unit. Children go
 * into a vertical root in the order they appear on screen, so moving an addView call moves that
 * block on screen.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;
import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_changeway_login_layout {
    public View createView(Context context) {

        //LinearLayout 最外层

        LinearLayout lineaOuter = new LinearLayout(context, null);
        lineaOuter.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup);
        lineaOuter.setBackgroundColor(ResLoader.getColor(2131099664));
        // Vertical orientation stacks each child below the one added before it, so the order of
        // the addView calls on lineaOuter below is the top-to-bottom order of the screen.
        lineaOuter.setOrientation(LinearLayout.VERTICAL);
        //RelativeLayout:标题栏线
        RelativeLayout relativeLatout2 = new RelativeLayout(context, null);
        relativeLatout2.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        //回退按钮
        ImageView img21 = new ImageView(context, null);
        img21.setId(R.id.dele_image);
        img21.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
        // The same padding on all four sides makes the view's bounds larger than the drawable
        // while keeping the icon centered in them.
        img21.setPadding(
                ResLoader.getDim(22,"dp"),
                ResLoader.getDim(22,"dp"),
                ResLoader.getDim(22,"dp"),
                ResLoader.getDim(22,"dp"));

        // The icon takes its own width but the full height of the bar, so it sits at the bar's
        // left edge and spans the bar from top to bottom.
        relativeLatout2.addView(img21, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        //标题文字
        TextView textView2 = new TextView(context, null);
        textView2.setTextColor(
                Color.WHITE);
        textView2.setText("收银台-易极付");
        textView2.setTextSize(
                ResLoader.getDim(2131165209)
        );
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the title in the whole bar rather than in the space beside the
        // back icon, so a long title can overlap the icon instead of moving aside.
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLatout2.addView(textView2, layoutParams2);

        // The bar is as wide as the screen and its height comes from a dimension resource, so the
        // title's vertical centering follows that height.
        lineaOuter.addView(relativeLatout2, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(2131165195)));

        //订单信息
        LinearLayout linerOutLayout = new LinearLayout(context,null);
        linerOutLayout.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
        linerOutLayout.setGravity(Gravity.CENTER_VERTICAL);
        // GONE takes the order row out of layout, so it uses no space and the account rows start
        // right under the title bar until its visibility changes.
        linerOutLayout.setVisibility(View.GONE);
        linerOutLayout.setBackgroundColor(ResLoader.getColor(2131099670));
        linerOutLayout.setOrientation(LinearLayout.HORIZONTAL);
        linerOutLayout.setPadding(ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp"));
        LinearLayout contentLayout = new LinearLayout(context,null);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView merName = new TextView(context,null);
        merName.setId(R.id.shop_name_tv);
        merName.setTextColor(ResLoader.getColor(2131099650));
        merName.setText("大众点评网");
        merName.setTextSize(ResLoader.getDim(2131165211));
        contentLayout.addView(merName, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Width starts from the 0 dp dimension and the weight is set below, so the weight decides
        // the width. This is the usual LinearLayout pattern for sharing out leftover space.
        LinearLayout.LayoutParams pamy = new LinearLayout.LayoutParams(
                ResLoader.getDim(0,"dp"),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // tv_money is the only other child of this row and has no weight, so contentLayout gets
        // all the space the amount text leaves. The value 3 has no effect while no other child is
        // weighted.
        pamy.weight = 3;
        LinearLayout ll = new LinearLayout(context,null);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        TextView orderTxt = new TextView(context,null);
        orderTxt.setTextColor(ResLoader.getColor(2131099650));
        orderTxt.setText("订单号:");
        orderTxt.setTextSize(ResLoader.getDim(2131165211));
        ll.addView(orderTxt, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Order label and order number share one horizontal row, so the number follows right after
        // the "订单号:" text.
        TextView orderNumTxt = new TextView(context,null);
        orderNumTxt.setId(R.id.trade_num_tv);
        orderNumTxt.setTextColor(ResLoader.getColor(2131099650));
        orderNumTxt.setText("12345");
        orderNumTxt.setTextSize(ResLoader.getDim(2131165211));
        ll.addView(orderNumTxt, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        contentLayout.addView(ll,new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        linerOutLayout.addView(contentLayout, pamy);
        // 订单金额
        TextView tv_money = new TextView(context,null);
        tv_money.setId(R.id.trade_money_tv);
        tv_money.setTextColor(ResLoader.getColor(2131099650));
        tv_money.setText("\uffe51220.00");
        tv_money.setTextSize(ResLoader.getDim(2131165209));
        // Added after contentLayout with wrap-content size, the amount keeps its natural width at
        // the row's right end.
        linerOutLayout.addView(tv_money, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // The row fills the width and takes its height from a dimension resource; the vertical
        // gravity set above centers both columns in that height.
        lineaOuter.addView(linerOutLayout,new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(2131165198)));

        // layoutUnder 用户名和密码
        LinearLayout layoutUnder = new LinearLayout(context,null);
        layoutUnder.setBackgroundColor(ResLoader.getColor(2131099660));
        layoutUnder.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linerLayout = new LinearLayout(context,null);
        linerLayout.setGravity(Gravity.CENTER_VERTICAL);
        linerLayout.setBackgroundColor(ResLoader.getColor(2131099660));
        linerLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView username = new TextView(context,null);
        username.setGravity(Gravity.CENTER_VERTICAL);
        username.setTextColor(ResLoader.getColor(2131099672));
        username.setText("用户名          ");
        username.setPadding(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp")
        );
        username.setTextSize(ResLoader.getDim(2131165210));
        // MATCH_PARENT height lets the label's own CENTER_VERTICAL gravity line its text up with
        // the input field in the same row.
        linerLayout.addView(username, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        EditText et_usename = new EditText(context,null);
        et_usename.setId(R.id.yiji_account_name_et);
        // IME_ACTION_NEXT puts a "next" action on the soft keyboard for this field instead of
        // "done".
        et_usename.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Removing the background drops the field's default frame, so the field shows the row's
        // background color and the divider below is the only line between the rows.
        et_usename.setBackgroundDrawable(null);
        et_usename.setTextColor(ResLoader.getColor(2131099673));
        et_usename.setPadding(
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(2,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"));
        et_usename.setTextSize(ResLoader.getDim(2131165210));
        et_usename.setHint("请输入易极付账户名");
        LinearLayout.LayoutParams paramx = new LinearLayout.LayoutParams(
                ResLoader.getDim(0,"dp"),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // As the only weighted child, the field takes the row width minus the label and the 28 dp
        // icon. For example, in a 400 px row with a 120 px label and a 56 px icon, the field gets
        // 224 px.
        paramx.weight = 8;
        linerLayout.addView(et_usename, paramx);
        ImageView iv_cleanName = new ImageView(context,null);
        // INVISIBLE keeps the icon's 28 dp slot in layout, so the input field's width does not
        // change when the icon is shown.
        iv_cleanName.setVisibility(View.INVISIBLE);
        iv_cleanName.setId(R.id.delete_yiji_name_iv);
        iv_cleanName.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        iv_cleanName.setPadding(
                ResLoader.getDim(4,"dp"),
                ResLoader.getDim(4,"dp"),
                ResLoader.getDim(4,"dp"),
                ResLoader.getDim(4,"dp"));
        LinearLayout.LayoutParams projectCenter = new LinearLayout.LayoutParams(
                ResLoader.getDim(28,"dp"),
                ResLoader.getDim(28,"dp"));
        // Child gravity centers the fixed-size icon in the taller row; without it the icon would
        // sit at the row's top.
        projectCenter.gravity=Gravity.CENTER_VERTICAL;
        linerLayout.addView(iv_cleanName,projectCenter);
        // Both input rows use the same height resource, so the account and password rows line up
        // in height.
        layoutUnder.addView(linerLayout,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ResLoader.getDim(2131165215)));
        //分隔线
        View underLine = new View(context,null);
        underLine.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(1,"dp"));
        // The side margins inset the 1 dp divider from both edges of the card, in line with the
        // label's left padding.
        params.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp"));

        layoutUnder.addView(underLine, params);
        // 密码框
        LinearLayout linerLayout_pf = new LinearLayout(context,null);
        linerLayout_pf.setGravity(Gravity.CENTER_VERTICAL);
        linerLayout_pf.setBackgroundColor(ResLoader.getColor(2131099660));
        linerLayout_pf.setOrientation(LinearLayout.HORIZONTAL);
        TextView passForword = new TextView(context,null);
        passForword.setGravity(Gravity.CENTER_VERTICAL);
        passForword.setTextColor(ResLoader.getColor(2131099672));
        passForword.setText("登录密码      ");
        passForword.setPadding(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"));
        passForword.setTextSize(ResLoader.getDim(2131165210));
        linerLayout_pf.addView(passForword, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The password field uses PassGuardEdit instead of a plain EditText but gets the same
        // calls as the account field, so both rows look and size the same.
        PassGuardEdit et_pwd = new PassGuardEdit(context, null);
        et_pwd.setId(R.id.trade_account_pwd_et);
        et_pwd.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        et_pwd.setBackgroundDrawable(null);
        et_pwd.setTextColor(ResLoader.getColor(2131099673));
        et_pwd.setPadding(
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(2,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"));
        et_pwd.setTextSize(ResLoader.getDim(2131165210));
        et_pwd.setHint("请输入登录密码");
        LinearLayout.LayoutParams paramPwd = new LinearLayout.LayoutParams(
                ResLoader.getDim(0,"dp"),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        paramPwd.weight = 8;
        linerLayout_pf.addView(et_pwd, paramPwd);
        ImageView iv_cleanPwd = new ImageView(context,null);
        // Same as the account row: the clear icon's space stays reserved while it is hidden.
        iv_cleanPwd.setVisibility(View.INVISIBLE);
        iv_cleanPwd.setId(R.id.delete_pwd_iv);
        iv_cleanPwd.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_delete));
        iv_cleanPwd.setPadding(
                ResLoader.getDim(4,"dp"),
                ResLoader.getDim(4,"dp"),
                ResLoader.getDim(4,"dp"),
                ResLoader.getDim(4,"dp"));
        LinearLayout.LayoutParams projectCenterixPwd = new LinearLayout.LayoutParams(
                ResLoader.getDim(28,"dp"),
                ResLoader.getDim(28,"dp"));
        projectCenterixPwd.gravity=Gravity.CENTER_VERTICAL;
        linerLayout_pf.addView(iv_cleanPwd,projectCenterixPwd);
        layoutUnder.addView(linerLayout_pf,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ResLoader.getDim(2131165215)));
        //end layoutUnder
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Margins on all four sides make the account and password block a card set apart from the
        // screen edges and from the order row above.
        layoutParams.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197)
        );
        // layoutUnder stacks three children in order: account row, divider, password row.
        lineaOuter.addView(layoutUnder,layoutParams);

        // "同意《易极付支付服务协议》选框"
        LinearLayout layoutSelf = new LinearLayout(context,null);
        CheckBox self_choose_boxcb = new CheckBox(context,null);
        self_choose_boxcb.setId(R.id.xieyi_check);
        self_choose_boxcb.setTextColor(ResLoader.getColor(2131099659));
        // The agreement box starts checked, so a user who never touches it has already agreed.
        self_choose_boxcb.setChecked(true);
        self_choose_boxcb.setPadding(
                ResLoader.getDim(8,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"));
        self_choose_boxcb.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams params_mself = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The button drawable replaces the platform's default check mark. A selector drawable can
        // show a different image for the checked and unchecked states.
        self_choose_boxcb.setButtonDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_confirm_selectors));

        // layoutSelf has no orientation set, so it uses LinearLayout's default horizontal
        // orientation and the label sits to the right of the box.
        layoutSelf.addView(self_choose_boxcb,params_mself);
        TextView tv_protol = new TextView(context,null);
        tv_protol.setId(com.dranerel.android.R.style.DefaultText);
        tv_protol.setTextColor(ResLoader.getColor(2131099650));
        tv_protol.setText("易极付支付服务协议");
        layoutSelf.addView(tv_protol, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams lpf = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Only a left margin is set, so the checkbox lines up with the card's left edge instead of
        // the screen edge.
        lpf.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp")
        );
        lineaOuter.addView(layoutSelf,lpf);

        // 下一步
        Button btn_next = new Button(context,null);
        btn_next.setId(R.id.login_bt);
        btn_next.setBackgroundColor(ResLoader.getColor(2131099665));
        btn_next.setTextColor(ResLoader.getColor(2131099660));
        btn_next.setText("下一步");
        btn_next.setTextSize(ResLoader.getDim(2131165209));
        // The button fills the width and takes its height from a dimension resource. The margins
        // below inset its sides to match the card and add space above it.
        LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ResLoader.getDim(2131165203));
        pm.setMargins(
                ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165202),
                ResLoader.getDim(2131165197),
                ResLoader.getDim(0,"dp")
        );
        lineaOuter.addView(btn_next,pm);

        // 提示
        TextView tv_render  = new TextView(context,null);
        // Gravity here places the text inside the view's own box: at the bottom, centered
        // horizontally.
        tv_render.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tv_render.setId(R.id.register_tv);
        tv_render.setTextColor(
                ResLoader.getColor(2131099672));
        tv_render.setText(
                ResLoader.getString(
                        com.dorrafen.micropay.sdk.R.string.copy_right
                )
        );
        tv_render.setTextSize(
                ResLoader.getDim(2131165211));
        LinearLayout.LayoutParams pmp= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin lifts the text off the lowest edge by a dimension resource while still
        // leaving it at the bottom.
        pmp.setMargins(
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(0,"dp"),
                ResLoader.getDim(2131165205)
        );
        lineaOuter.addView(tv_render,pmp);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        // lineaOuter has never been added to a parent, so the caller decides where the returned
        // tree is attached.
        return lineaOuter;
    }
}
