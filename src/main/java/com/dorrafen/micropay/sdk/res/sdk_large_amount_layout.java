/*
 * Builds, in code, the screen for a large payment. At the top is a coloured header bar with a back
 * image and a centred title. Below it a scrolling column holds an order summary card, a notice
 * text, cardholder and document-validity rows, two side-by-side slots for front and back
 * identity-card photos, and a submit button. createView is the only entry point; it creates every
 * view fresh on each call, adds each child to its parent in top-to-bottom order, and returns the
 * outer vertical LinearLayout. Colours, sizes and strings come from ResLoader, either by resource
 * id or as a dp number with its unit. Some views get ids through setId, so findViewById on the
 * returned tree can reach them; the rest can only be found by walking the hierarchy.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;
import com.dorrafen.micropay.util.DatetimeEditText;

/**
 * Holds no state: every view it makes lives only in the tree that createView returns.
 */
public class sdk_large_amount_layout {

    /**
     * Takes the Context that every view is constructed with and returns a new, unattached tree on
     * each call, so a result can be added to one parent only and two calls never share views.
     */
    public View createView(Context mContext) {
        // Root column; its background colour shows wherever a child leaves a gap, such as the thin
        // space between the two form rows further down.
        LinearLayout p0 = new LinearLayout(mContext, null);
        p0.setBackgroundColor(ResLoader.getColor(2131099664));
        // The header stacks above the scroll area.
        p0.setOrientation(LinearLayout.VERTICAL);
        // Header bar whose two children are placed by RelativeLayout rules, not in a row; its
        // height is fixed by the resource used in p1LP below.
        RelativeLayout p1 = new RelativeLayout(mContext, null);
        p1.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
        ImageView logo = new ImageView(mContext, null);
        // The id lets code holding the returned tree find this image with findViewById.
        logo.setId(R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text);
        logo.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
        // The logo's height is MATCH_PARENT, so it follows the header's fixed height. The
        // 22dp padding on every side shrinks the image inside that height.
        logo.setPadding(ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"), ResLoader.getDim(22.0, "dp"));
        // No rule is added, so RelativeLayout puts the image at its default position, flush with
        // the bar's left and top edges.
        RelativeLayout.LayoutParams p1_logoLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p1.addView(logo, p1_logoLP);
        TextView p1_title = new TextView(mContext, null);
        // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
        p1_title.setTextColor(-1);
        p1_title.setText("收银台-易极付");
        p1_title.setTextSize(ResLoader.getDim(2131165209));
        RelativeLayout.LayoutParams p1_titleLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title centres across the whole bar and ignores where
        // the logo sits.
        p1_titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        p1.addView(p1_title, p1_titleLP);
        // Full width, and a fixed height from a dimension resource instead of wrapping the
        // children.
        LinearLayout.LayoutParams p1LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165195));
        p0.addView(p1, p1LP);
        // Scroll area below the header. A ScrollView takes a single child, so all form content is
        // first gathered into p2_content.
        ScrollView p2 = new ScrollView(mContext, null);
        LinearLayout p2_content = new LinearLayout(mContext, null);
        p2_content.setOrientation(LinearLayout.VERTICAL);
        // Order summary card, stacked vertically. Its id lets the whole card be found, and its
        // background colour resource is the same one used by the form rows below.
        LinearLayout p2_order = new LinearLayout(mContext, null);
        p2_order.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
        p2_order.setBackgroundColor(ResLoader.getColor(2131099660));
        p2_order.setOrientation(LinearLayout.VERTICAL);
        // One resource value is used as padding on all four sides, keeping the card's text inside
        // its coloured background.
        p2_order.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        TextView p2_order_orderInfoTitle = new TextView(mContext, null);
        p2_order_orderInfoTitle.setTextColor(ResLoader.getColor(2131099650));
        p2_order_orderInfoTitle.setText("订单信息");
        LinearLayout.LayoutParams p2_order_orderInfoTitleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order.addView(p2_order_orderInfoTitle, p2_order_orderInfoTitleLP);
        // A plain View whose 1dp height and background colour draw a full-width divider; the 8dp
        // top and bottom margins space it from the title above and the order-number row below.
        View p2_order_line1 = new View(mContext, null);
        p2_order_line1.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams p2_order_line1LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0, "dp"));
        p2_order_line1LP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"));
        p2_order.addView(p2_order_line1, p2_order_line1LP);
        // No orientation is set, so LinearLayout's horizontal default places the label and the
        // value side by side.
        LinearLayout p2_order_idLineLayout = new LinearLayout(mContext, null);
        TextView p2_order_idlineLayout_orderCodeLabel = new TextView(mContext, null);
        p2_order_idlineLayout_orderCodeLabel.setTextColor(ResLoader.getColor(2131099672));
        p2_order_idlineLayout_orderCodeLabel.setText("订单编号:  ");
        LinearLayout.LayoutParams p2_order_idlineLayout_orderCodeLabelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order_idLineLayout.addView(p2_order_idlineLayout_orderCodeLabel, p2_order_idlineLayout_orderCodeLabelLP);
        // Only the value gets an id, so its text can be replaced after the tree is built while the
        // label stays fixed.
        TextView p2_order_idlineLayout_orderCodeValue = new TextView(mContext, null);
        p2_order_idlineLayout_orderCodeValue.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2);
        p2_order_idlineLayout_orderCodeValue.setTextColor(ResLoader.getColor(2131099672));
        p2_order_idlineLayout_orderCodeValue.setText("12345678"); //默认值
        LinearLayout.LayoutParams p2_order_idlineLayout_orderCodeValueLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order_idLineLayout.addView(p2_order_idlineLayout_orderCodeValue, p2_order_idlineLayout_orderCodeValueLP);
        LinearLayout.LayoutParams p2_order_idLineLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order.addView(p2_order_idLineLayout, p2_order_idLineLayoutLP);
        // MATCH_PARENT width makes long goods text wrap onto further lines inside the card instead
        // of widening it.
        TextView p2_order_goodsTitle = new TextView(mContext, null);
        p2_order_goodsTitle.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1);
        p2_order_goodsTitle.setTextColor(ResLoader.getColor(2131099673));
        p2_order_goodsTitle.setText("全新夏季新款八五折优惠服装海澜之家男士衬衫一件，50名先来送打折券");
        LinearLayout.LayoutParams p2_order_goodsTitleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order_goodsTitleLP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p2_order.addView(p2_order_goodsTitle, p2_order_goodsTitleLP);
        // Second divider, with the same colour and spacing as the first, separating the goods text
        // from the amount row.
        View p2_order_line2 = new View(mContext, null);
        p2_order_line2.setBackgroundColor(ResLoader.getColor(2131099658));
        LinearLayout.LayoutParams p2_order_line2LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(1.0, "dp"));
        p2_order_line2LP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(8.0, "dp"));
        p2_order.addView(p2_order_line2, p2_order_line2LP);
        LinearLayout p2_order_amountLineLayout = new LinearLayout(mContext, null);
        // The label and the amount sit together at the row's right edge.
        p2_order_amountLineLayout.setGravity(Gravity.RIGHT);
        TextView p2_order_amountLineLayout_amountLabel = new TextView(mContext, null);
        p2_order_amountLineLayout_amountLabel.setTextColor(ResLoader.getColor(2131099672));
        p2_order_amountLineLayout_amountLabel.setText("实付金额:  ");
        LinearLayout.LayoutParams p2_order_amountLineLayout_amountLabelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order_amountLineLayout.addView(p2_order_amountLineLayout_amountLabel, p2_order_amountLineLayout_amountLabelLP);
        // Drawn larger than its label: it uses the same text-size resource as the header title.
        TextView p2_order_amountLineLayout_amountValue = new TextView(mContext, null);
        p2_order_amountLineLayout_amountValue.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query);
        p2_order_amountLineLayout_amountValue.setTextColor(ResLoader.getColor(2131099650));
        p2_order_amountLineLayout_amountValue.setText("￥1000.00"); //默认值
        p2_order_amountLineLayout_amountValue.setTextSize(ResLoader.getDim(2131165209));
        LinearLayout.LayoutParams p2_order_amountLineLayout_amountValueLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order_amountLineLayout.addView(p2_order_amountLineLayout_amountValue, p2_order_amountLineLayout_amountValueLP);
        LinearLayout.LayoutParams p2_order_amountLineLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_order.addView(p2_order_amountLineLayout, p2_order_amountLineLayoutLP);
        // The card uses the same resource value for its margin and its padding, so its text sits
        // twice that distance from the screen edge. If the resource resolves to 10 px, the text
        // starts 20 px in.
        LinearLayout.LayoutParams p2_orderLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_orderLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        p2_content.addView(p2_order, p2_orderLP);
        // Notice text from a string resource. There is no top margin because the card above
        // already ends with a bottom margin of the same resource.
        TextView p2_idcardphotoHint = new TextView(mContext, null);
        p2_idcardphotoHint.setTextColor(ResLoader.getColor(2131099672));
        p2_idcardphotoHint.setText(ResLoader.getString(com.dorrafen.micropay.sdk.R.string.largeamount_attention));
        LinearLayout.LayoutParams p2_idcardphotoHintLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_idcardphotoHintLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        p2_content.addView(p2_idcardphotoHint, p2_idcardphotoHintLP);
        // Cardholder row: a fixed label and a value view on one background.
        LinearLayout p2_idcardIdLayout = new LinearLayout(mContext, null);
        // The row height comes from a resource, and its children line up on
        // its middle.
        p2_idcardIdLayout.setGravity(Gravity.CENTER_VERTICAL);
        p2_idcardIdLayout.setBackgroundColor(ResLoader.getColor(2131099660));
        p2_idcardIdLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Only right padding is set; the left spacing comes from the label's own left padding.
        p2_idcardIdLayout.setPadding(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
        TextView p2_idcardIdLayout_l = new TextView(mContext, null);
        p2_idcardIdLayout_l.setGravity(Gravity.CENTER_VERTICAL);
        p2_idcardIdLayout_l.setTextColor(ResLoader.getColor(2131099673));
        // The trailing spaces widen the label, and the value starts after it, so changing the
        // spaces moves the value.
        p2_idcardIdLayout_l.setText("持卡人          ");
        p2_idcardIdLayout_l.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p2_idcardIdLayout_l.setTextSize(ResLoader.getDim(2131165210));
        // MATCH_PARENT height together with CENTER_VERTICAL gravity centres the label's text in
        // the fixed-height row.
        LinearLayout.LayoutParams p2_idcardIdLayout_lLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p2_idcardIdLayout.addView(p2_idcardIdLayout_l, p2_idcardIdLayout_lLP);
        // No text is set here, so this field stays empty until code sets it through its id. The
        // left margin from a resource separates it from the label.
        TextView p2_idcardIdLayout_idCardTurnname = new TextView(mContext, null);
        p2_idcardIdLayout_idCardTurnname.setId(com.dranerel.android.R.style.SuperActivityToast_Button_RootLayout);
        p2_idcardIdLayout_idCardTurnname.setTextColor(ResLoader.getColor(2131099673));
        p2_idcardIdLayout_idCardTurnname.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams p2_idcardIdLayout_idCardTurnnameLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_idcardIdLayout_idCardTurnnameLP.setMargins(ResLoader.getDim(2131165218), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p2_idcardIdLayout.addView(p2_idcardIdLayout_idCardTurnname, p2_idcardIdLayout_idCardTurnnameLP);
        // The height comes from a resource that is also used for the validity row, so the two rows
        // match.
        LinearLayout.LayoutParams p2_idcardIdLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        p2_idcardIdLayoutLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
        p2_content.addView(p2_idcardIdLayout, p2_idcardIdLayoutLP);
        // Validity row: a label, a date field that takes all the leftover width, and a checkbox at
        // the right end.
        LinearLayout p2_validityLayout = new LinearLayout(mContext, null);
        p2_validityLayout.setGravity(Gravity.CENTER_VERTICAL);
        p2_validityLayout.setBackgroundColor(ResLoader.getColor(2131099660));
        p2_validityLayout.setOrientation(LinearLayout.HORIZONTAL);
        p2_validityLayout.setPadding(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
        TextView p2_validityLayout_validityL = new TextView(mContext, null);
        p2_validityLayout_validityL.setGravity(Gravity.CENTER_VERTICAL);
        p2_validityLayout_validityL.setTextColor(ResLoader.getColor(2131099673));
        p2_validityLayout_validityL.setText("证件期限    ");
        p2_validityLayout_validityL.setPadding(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p2_validityLayout_validityL.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams p2_validityLayout_validityLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p2_validityLayout.addView(p2_validityLayout_validityL, p2_validityLayout_validityLLP);
        // Date field. Removing its background below lets the row colour show through, and the text
        // set here is what it shows until something replaces it.
        DatetimeEditText p2_validityLayout_validity = new DatetimeEditText(mContext, null);
        p2_validityLayout_validity.setGravity(Gravity.CENTER_VERTICAL);
        p2_validityLayout_validity.setId(R.style.Base_TextAppearance_AppCompat_SearchResult_Title);
        p2_validityLayout_validity.setBackgroundDrawable(null);
        p2_validityLayout_validity.setTextColor(ResLoader.getColor(2131099657));
        p2_validityLayout_validity.setText("点击设置");
        p2_validityLayout_validity.setTextSize(ResLoader.getDim(2131165210));
        // Width 0 with weight 1 gives this field whatever the label and checkbox leave. In a 360
        // px row with 12 px right padding, a 100 px label and an 80 px checkbox, it gets 360 − 12
        // − 100 − 80 = 168 px.
        LinearLayout.LayoutParams p2_validityLayout_validityLP = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 2dp top margin shifts the field slightly down within the centred row.
        p2_validityLayout_validityLP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"));
        p2_validityLayout_validityLP.weight = 1.0F;
        p2_validityLayout.addView(p2_validityLayout_validity, p2_validityLayout_validityLP);
        // Checkbox whose default button is replaced below; its id lets code find it and read its
        // checked state.
        CheckBox islongtern = new CheckBox(mContext, null);
        // Together with the MATCH_PARENT height, this centres the checkbox
        // vertically in the row. The 12dp right padding keeps its text off the row edge.
        islongtern.setGravity(Gravity.CENTER);
        islongtern.setId(R.style.Base_TextAppearance_AppCompat_Small);
        islongtern.setTextColor(ResLoader.getColor(2131099673));
        // The leading spaces push the text away from the button drawable.
        islongtern.setText("    长期");
        islongtern.setPadding(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(12.0, "dp"), ResLoader.getDim(0.0, "dp"));
        islongtern.setTextSize(ResLoader.getDim(2131165210));
        LinearLayout.LayoutParams p2_validityLayout_islongternLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the platform check mark with a selector drawable, whose states decide which
        // image shows when the box is checked or not.
        islongtern.setButtonDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_confirm_selectors));
        p2_validityLayout.addView(islongtern, p2_validityLayout_islongternLP);
        // Same fixed height as the cardholder row. The 1dp top margin leaves a gap through which
        // the root's background shows as a thin line between the two rows.
        LinearLayout.LayoutParams p2_validityLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165215));
        p2_validityLayoutLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(1.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
        p2_content.addView(p2_validityLayout, p2_validityLayoutLP);
        // Section label above the photo row, with the same resource margin on every side.
        TextView p2_idcardLabel = new TextView(mContext, null);
        p2_idcardLabel.setTextColor(ResLoader.getColor(2131099672));
        p2_idcardLabel.setText("身份证证件照上传");
        LinearLayout.LayoutParams p2_idcardLabelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_idcardLabelLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        p2_content.addView(p2_idcardLabel, p2_idcardLabelLP);
        // Photo row with one column for each side of the card. Its height is fixed at 160dp below,
        // so each column's title and photo slot have to fit within it.
        LinearLayout p2_idcardImgLayout = new LinearLayout(mContext, null);
        p2_idcardImgLayout.setBackgroundColor(ResLoader.getColor(2131099660));
        p2_idcardImgLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout p2_idcardImgLayout_frontlayout = new LinearLayout(mContext, null);
        p2_idcardImgLayout_frontlayout.setOrientation(LinearLayout.VERTICAL);
        TextView p2_idcardImgLayout_frontlayout_title = new TextView(mContext, null);
        // Centre gravity together with MATCH_PARENT width centres the title over its column; the
        // bottom margin separates it from the slot.
        p2_idcardImgLayout_frontlayout_title.setGravity(Gravity.CENTER);
        p2_idcardImgLayout_frontlayout_title.setTextColor(ResLoader.getColor(2131099671));
        p2_idcardImgLayout_frontlayout_title.setText("身份证正面");
        LinearLayout.LayoutParams p2_idcardImgLayout_frontlayout_titleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_idcardImgLayout_frontlayout_titleLP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197));
        p2_idcardImgLayout_frontlayout.addView(p2_idcardImgLayout_frontlayout_title, p2_idcardImgLayout_frontlayout_titleLP);
        // An empty FrameLayout with an id. Nothing is added to it here, so anything the slot shows
        // must be added later by finding it through that id.
        FrameLayout p2_idcardImgLayout_frontlayout_img = new FrameLayout(mContext, null);
        p2_idcardImgLayout_frontlayout_img.setId(R.style.Base_TextAppearance_AppCompat_Subhead);
        // The photo slot has a fixed size from resources and is centred within its column.
        LinearLayout.LayoutParams p2_idcardImgLayout_frontlayout_imgLP = new LinearLayout.LayoutParams(ResLoader.getDim(2131165236), ResLoader.getDim(2131165237));
        p2_idcardImgLayout_frontlayout_imgLP.gravity = Gravity.CENTER_HORIZONTAL;
        p2_idcardImgLayout_frontlayout.addView(p2_idcardImgLayout_frontlayout_img, p2_idcardImgLayout_frontlayout_imgLP);
        // Both columns have width 0 and weight 1, so they split the row evenly. With equal
        // margins, a 360 px row and 10 px margins, each column gets (360 − 4 × 10) / 2 = 160 px.
        LinearLayout.LayoutParams p2_idcardImgLayout_frontlayoutLP = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_idcardImgLayout_frontlayoutLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        p2_idcardImgLayout_frontlayoutLP.weight = 1.0F;
        p2_idcardImgLayout.addView(p2_idcardImgLayout_frontlayout, p2_idcardImgLayout_frontlayoutLP);
        // The back-side column mirrors the front one; its photo slot gets its own id, so the two
        // slots can be told apart.
        LinearLayout p2_idcardImgLayout_backlayout = new LinearLayout(mContext, null);
        p2_idcardImgLayout_backlayout.setOrientation(LinearLayout.VERTICAL);
        TextView p2_idcardImgLayout_backlayout_title = new TextView(mContext, null);
        p2_idcardImgLayout_backlayout_title.setGravity(Gravity.CENTER);
        p2_idcardImgLayout_backlayout_title.setTextColor(ResLoader.getColor(2131099671));
        p2_idcardImgLayout_backlayout_title.setText("身份证反面");
        LinearLayout.LayoutParams p2_idcardImgLayout_backlayout_titleLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_idcardImgLayout_backlayout_titleLP.setMargins(ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197));
        p2_idcardImgLayout_backlayout.addView(p2_idcardImgLayout_backlayout_title, p2_idcardImgLayout_backlayout_titleLP);
        FrameLayout p2_idcardImgLayout_backlayout_img = new FrameLayout(mContext, null);
        p2_idcardImgLayout_backlayout_img.setId(R.style.Base_TextAppearance_AppCompat_Title);
        LinearLayout.LayoutParams p2_idcardImgLayout_backlayout_imgLP = new LinearLayout.LayoutParams(ResLoader.getDim(2131165236), ResLoader.getDim(2131165237));
        p2_idcardImgLayout_backlayout_imgLP.gravity = Gravity.CENTER_HORIZONTAL;
        p2_idcardImgLayout_backlayout.addView(p2_idcardImgLayout_backlayout_img, p2_idcardImgLayout_backlayout_imgLP);
        LinearLayout.LayoutParams p2_idcardImgLayout_backlayoutLP = new LinearLayout.LayoutParams(ResLoader.getDim(0.0, "dp"), ViewGroup.LayoutParams.WRAP_CONTENT);
        p2_idcardImgLayout_backlayoutLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197), ResLoader.getDim(2131165197));
        p2_idcardImgLayout_backlayoutLP.weight = 1.0F;
        p2_idcardImgLayout.addView(p2_idcardImgLayout_backlayout, p2_idcardImgLayout_backlayoutLP);
        // The height is a fixed 160dp, not WRAP_CONTENT, so taller content does not make the row
        // grow.
        LinearLayout.LayoutParams p2_idcardImgLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(160.0, "dp"));
        p2_idcardImgLayoutLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
        p2_content.addView(p2_idcardImgLayout, p2_idcardImgLayoutLP);
        // Submit button. setBackgroundColor replaces the default button background, and the text
        // uses the same colour resource as the row backgrounds.
        Button ok = new Button(mContext, null);
        ok.setId(R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle);
        ok.setBackgroundColor(ResLoader.getColor(2131099665));
        ok.setTextColor(ResLoader.getColor(2131099660));
        ok.setText("提交");
        ok.setTextSize(ResLoader.getDim(2131165209));
        // Full width inside side margins, with a fixed height from one resource and a top margin
        // from another that spaces it from the photo row.
        LinearLayout.LayoutParams okLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResLoader.getDim(2131165203));
        okLP.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim(2131165202), ResLoader.getDim(2131165197), ResLoader.getDim(0.0, "dp"));
        p2_content.addView(ok, okLP);
        // ScrollView is a FrameLayout subclass, so its child takes FrameLayout params. A
        // WRAP_CONTENT height lets the column grow taller than the screen and scroll.
        FrameLayout.LayoutParams p2_contentLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2.addView(p2_content, p2_contentLP);
        // WRAP_CONTENT inside the vertical root: the scroll area takes its content's height,
        // limited to the space left under the header.
        LinearLayout.LayoutParams p2LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p0.addView(p2, p2LP);
        LinearLayout.LayoutParams p0LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is returned with no layout params attached; the parent that receives it
        // supplies them.
        return p0;
    }
}
