/*
 * Builds the amount-confirmation screen in code and returns its root view. No XML is inflated.
 * createView nests a vertical main_content column inside a vertical mainframe. Top to bottom it
 * adds a title bar, an order card, a cardholder row, a payment-type row and a full-width button.
 * Colors and sizes come from ResLoader, either from numeric constants or from dp amounts. Views
 * that show order data get ids, so a caller can find them with findViewById and fill in the order
 * number, goods name, amount, cardholder, payment icon, payment label and button text.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * 验证支付金额
 */
public class sdk_check_amount_layout {

    /**
     * @param context ctx
     * @return the root view
     */
    public View createView(Context context) {
        // The outer frame only carries the page background; all visible content goes into
        // main_content, which is the frame's single child.
        LinearLayout mainframe = new LinearLayout(context, null);
        mainframe.setBackgroundColor(ResLoader.getColor(2131099664));
        mainframe.setOrientation(LinearLayout.VERTICAL);
        LinearLayout main_content = new LinearLayout(context, null);
        main_content.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout title = new RelativeLayout(context, null);
        title.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        ImageView back = new ImageView(context, null);
        // These view ids are taken from style constants of other R classes. Each must stay
        // distinct within this tree so that findViewById returns the intended view, and every
        // lookup by the caller must change with it.
        back.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
        back.setImageDrawable(ResLoader
                .getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
        // 22 dp of padding on every side makes the back arrow's clickable area larger than its
        // drawable, while MATCH_PARENT height stretches it to the bar's full height.
        back.setPadding(ResLoader.getDim(22.0, "dp"),
                ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"),
                ResLoader.getDim(22.0, "dp"));
        title.addView(back, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView textView3 = new TextView(context, null);
        // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        textView3.setTextColor(-1);
        textView3.setText("收银台-易极付");
        textView3.setTextSize(ResLoader.getDim(2131165209));
        RelativeLayout.LayoutParams title_tv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title in the whole bar. It has no rule relative to the back
        // arrow, so the arrow's width does not shift it.
        title_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.addView(textView3, title_tv);
        // The title bar spans the full width and takes a fixed height from ResLoader instead of
        // wrapping its children.
        main_content.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                ResLoader.getDim(2131165195)));

        LinearLayout orderInfo = new LinearLayout(context, null);
        // The order card keeps its id so a caller can reach the whole block, for example to hide
        // it.
        orderInfo.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
        orderInfo.setBackgroundColor(ResLoader.getColor(2131099660));
        orderInfo.setOrientation(LinearLayout.VERTICAL);
        orderInfo.setPadding(ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197));

        TextView orderinfoText = new TextView(context, null);
        orderinfoText.setTextColor(ResLoader.getColor(2131099650));
        orderinfoText.setText("订单信息");
        orderInfo.addView(orderinfoText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // A 1 dp full-width view with 8 dp margins above and below draws a thin divider under the
        // "订单信息" heading.
        View ziseView = new View(context, null);
        ziseView.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams ziseViewp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, ResLoader.getDim(1.0, "dp"));
        ziseViewp.setMargins(ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(8.0, "dp"), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(8.0, "dp"));
        orderInfo.addView(ziseView, ziseViewp);

        // orderno keeps LinearLayout's default horizontal orientation, so the label and the value
        // sit on the same line.
        LinearLayout orderno = new LinearLayout(context, null);

        TextView order_no_text = new TextView(context, null);
        order_no_text.setTextColor(ResLoader.getColor(2131099672));
        order_no_text.setText("订单编号:  ");
        orderno.addView(order_no_text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView order_no_text_text = new TextView(context, null);
        // Only the value gets an id; the label text is fixed.
        order_no_text_text
                .setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
        order_no_text_text.setTextColor(ResLoader.getColor(2131099672));
        order_no_text_text.setText("12345678");
        orderno.addView(order_no_text_text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        orderInfo.addView(orderno, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // FILL_PARENT width lets a long goods name wrap inside the card's width.
        TextView goods_name = new TextView(context, null);
        goods_name.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
        goods_name.setTextColor(ResLoader.getColor(2131099673));
        goods_name
                .setText("全新夏季新款八五折优惠服装海澜之家男士衬衫一件，50名先来送打折券");
        LinearLayout.LayoutParams goods_namep = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        goods_namep.setMargins(ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(8.0, "dp"), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        orderInfo.addView(goods_name, goods_namep);

        // A second divider with the same 1 dp height and 8 dp margins separates the goods name
        // from the amount row.
        View ziseView2 = new View(context, null);
        ziseView2.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams ziseViewp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, ResLoader.getDim(1.0, "dp"));
        ziseViewp2.setMargins(ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(8.0, "dp"), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(8.0, "dp"));
        orderInfo.addView(ziseView2, ziseViewp2);

        LinearLayout realPayMoney = new LinearLayout(context, null);
        // Gravity.RIGHT moves the label and the amount together to the card's right edge.
        realPayMoney.setGravity(Gravity.RIGHT);

        TextView realpr = new TextView(context, null);
        realpr.setTextColor(ResLoader.getColor(2131099672));
        realpr.setText("实付金额:  ");
        realPayMoney.addView(realpr, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView realPrICE = new TextView(context, null);
        realPrICE
                .setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
        realPrICE.setTextColor(ResLoader.getColor(2131099650));
        realPrICE.setText("￥1000.00");
        // The amount uses the same size constant as the title text, which makes it larger than the
        // other card lines.
        realPrICE.setTextSize(ResLoader.getDim(2131165209));
        realPayMoney.addView(realPrICE, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        orderInfo.addView(realPayMoney, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The card's outer margins use the same ResLoader constant as its inner padding.
        LinearLayout.LayoutParams orderInfop = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        orderInfop.setMargins(ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197));
        main_content.addView(orderInfo, orderInfop);

        // The cardholder row has a fixed height from ResLoader, right padding only, and vertically
        // centred children.
        LinearLayout banerLayout = new LinearLayout(context, null);
        banerLayout.setGravity(Gravity.CENTER_VERTICAL);
        banerLayout.setBackgroundColor(ResLoader.getColor(2131099660));
        banerLayout.setOrientation(LinearLayout.HORIZONTAL);
        banerLayout.setPadding(ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));

        TextView baneroText = new TextView(context, null);
        baneroText.setGravity(Gravity.CENTER_VERTICAL);
        baneroText.setTextColor(ResLoader.getColor(2131099672));
        baneroText.setText("持卡人");
        baneroText.setPadding(ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        baneroText.setTextSize(ResLoader.getDim(2131165210));
        // A zero width with weight 3 makes the label's width come only from leftover space. The
        // value wraps its text and also has weight 9, so leftover space splits 3:9. For example,
        // 240 px left over gives the label 60 px and adds 180 px to the value.
        LinearLayout.LayoutParams baneroTextp = new LinearLayout.LayoutParams(
                ResLoader.getDim(0.0, "dp"),
                LinearLayout.LayoutParams.MATCH_PARENT);
        baneroTextp.weight = 3;
        banerLayout.addView(baneroText, baneroTextp);

        TextView banner2Text = new TextView(context, null);
        // No text is set here, so the cardholder value stays blank until a caller fills it through
        // this id.
        banner2Text
                .setId(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
        banner2Text.setTextColor(ResLoader.getColor(2131099673));
        banner2Text.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams banner2Textp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        banner2Textp.setMargins(ResLoader.getDim(2131165218),
                ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        banner2Textp.weight = 9;
        banerLayout.addView(banner2Text, banner2Textp);

        LinearLayout.LayoutParams banerLayoutp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                ResLoader.getDim(2131165215));
        banerLayoutp.setMargins(ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));
        main_content.addView(banerLayout, banerLayoutp);

        LinearLayout paytype = new LinearLayout(context, null);
        paytype.setBackgroundColor(ResLoader.getColor(2131099660));
        paytype.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView2 = new ImageView(context, null);
        imageView2
                .setId(com.dranerel.android.R.style.SuperActivityToast_Button_TextView);
        // The payment icon is a 28 dp square, vertically centred, 18 dp from the left. No drawable
        // is set here, so it shows nothing until a caller assigns an image through its id.
        LinearLayout.LayoutParams imageView2p = new LinearLayout.LayoutParams(
                ResLoader.getDim(28.0, "dp"), ResLoader.getDim(28.0, "dp"));
        imageView2p.gravity = Gravity.CENTER_VERTICAL;
        imageView2p.setMargins(ResLoader.getDim(18.0, "dp"),
                ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        paytype.addView(imageView2, imageView2p);

        TextView payWay = new TextView(context, null);
        // The payment-method label is also empty until a caller sets it through this id.
        payWay.setId(com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_ProgressBar);
        payWay.setTextColor(ResLoader.getColor(2131099672));
        payWay.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams payWayp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        payWayp.gravity = Gravity.CENTER_VERTICAL;
        payWayp.setMargins(ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));
        paytype.addView(payWay, payWayp);

        // The payment row has a fixed 56 dp height, and both of its children rely on
        // CENTER_VERTICAL within it.
        LinearLayout.LayoutParams paytypep = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                ResLoader.getDim(56.0, "dp"));
        paytypep.setMargins(ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197), ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165197));
        main_content.addView(paytype, paytypep);

        // The button's label is not set here and must be supplied through its id.
        // setBackgroundColor replaces the default button background with a flat color.
        Button quickPay = new Button(context, null);
        quickPay.setId(com.dranerel.android.R.style.SuperActivityToast_ProgressHorizontal_RootLayout);
        quickPay.setBackgroundColor(ResLoader
                .getColor(2131099665));
        quickPay.setTextColor(ResLoader.getColor(2131099660));
        quickPay.setTextSize(ResLoader.getDim(2131165209));
        LinearLayout.LayoutParams quickPayp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                ResLoader.getDim(2131165203));
        // The top margin uses its own ResLoader constant and the bottom margin is zero.
        quickPayp.setMargins(ResLoader.getDim(2131165197),
                ResLoader.getDim(2131165202), ResLoader.getDim(2131165197),
                ResLoader.getDim(0.0, "dp"));
        main_content.addView(quickPay, quickPayp);

        LinearLayout.LayoutParams main_contentp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // main_content wraps its height, so the frame's background fills any space below the
        // button.
        mainframe.addView(main_content, main_contentp);

        LinearLayout.LayoutParams mainframep = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The root is returned without layout params; the parent it is added to supplies them.
        return mainframe;
    }
}
