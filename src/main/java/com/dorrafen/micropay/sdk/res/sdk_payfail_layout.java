/*
 * Builds the screen shown after a failed payment: a title bar with a back icon, a card of order
 * details, a card with a failure icon, a message and a reason, and a full-width confirm button,
 * stacked top to bottom in one vertical LinearLayout. Colors, drawables and sizes all come through
 * static ResLoader calls, given either a resource id or a number with a unit such as "dp". The
 * back icon, title, order number, product text, amount, tip, reason row, reason text and button
 * get ids from R.id, so a caller can find them with findViewById on the returned root. Nothing is
 * kept between calls, so each createView call builds and returns a new tree with no parent.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Has no fields; createView is its only member and nothing is cached between calls.
 */
public class sdk_payfail_layout  {

    /**
     * Builds the tree parent first: each view is configured in its own brace block and then added
     * to its parent with fresh LayoutParams, so the order of the addView calls in each container
     * is the on-screen order. Every constructor gets ctx, so the views use its theme and
     * resources; the null AttributeSet means no XML attributes are read, though each widget's
     * theme default style still applies.
     */
    public View createView(Context ctx) {
        // Vertical, so the title bar, order card, result card and confirm button stack in the
        // order they are added below.
        android.widget.LinearLayout root = new android.widget.LinearLayout(ctx,null);
        {
            root.setBackgroundColor(ResLoader.getColor(2131099664));
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            {
                // A RelativeLayout places each child by its own rules instead of in a row, so the
                // icon and the title are positioned independently within the bar.
                android.widget.RelativeLayout View1 = new android.widget.RelativeLayout(ctx,null);
                {
                    View1.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
                    {
                        android.widget.ImageView View_Title_Left_Icon = new android.widget.ImageView(ctx,null);
                        {
                            View_Title_Left_Icon.setId(R.id.backBtn);
                            View_Title_Left_Icon.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
                            // 22dp of padding on each side makes the view 44dp wider and 44dp
                            // taller than its drawable area, enlarging the area that receives taps
                            // on the back icon.
                            View_Title_Left_Icon.setPadding(ResLoader.getDim(22.0,"dp"),ResLoader.getDim(22.0,"dp"),ResLoader.getDim(22.0,"dp"),ResLoader.getDim(22.0,"dp"));
                        }
                        // Wrap width, full bar height and no rules, so the icon sits against the
                        // bar's left edge.
                        View1.addView(View_Title_Left_Icon,new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        android.widget.TextView View_Title = new android.widget.TextView(ctx,null);
                        {
                            // -1 is the ARGB int 0xFFFFFFFF, opaque white, set directly rather
                            // than through ResLoader.
                            View_Title.setTextColor(-1);
                            View_Title.setId(R.id.top_title);
                            View_Title.setText("收银台-易极付");
                            // setTextSize(float) reads its argument as sp; the value comes from a
                            // dimension resource id, the same one used for the amount and the
                            // button text.
                            View_Title.setTextSize(ResLoader.getDim(2131165209));
                        }
                        android.widget.RelativeLayout.LayoutParams View_TitleLP = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The title centers in the full
                        // bar, not in the space right of the icon.
                        View_TitleLP.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
                        View1.addView(View_Title,View_TitleLP);
                    }
                }
                // Full width, with its height from a dimension id that also sets the height of the
                // first row in the two sibling layouts of this package.
                android.widget.LinearLayout.LayoutParams View1LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165195));
                root.addView(View1,View1LP);
                android.widget.LinearLayout View_OrderData = new android.widget.LinearLayout(ctx,null);
                {
                    // Order card: a vertical stack of heading, divider, number row, product text,
                    // divider and amount row.
                    View_OrderData.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
                    View_OrderData.setBackgroundColor(ResLoader.getColor(2131099660));
                    View_OrderData.setOrientation(android.widget.LinearLayout.VERTICAL);
                    // One dimension id pads all four sides here and also sets the card's outer
                    // margins below, so inner and outer spacing stay equal.
                    View_OrderData.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(2131165197),ResLoader.getDim(2131165197),ResLoader.getDim(2131165197));
                    {
                        android.widget.TextView View___pickerDescription = new android.widget.TextView(ctx,null);
                        {
                            View___pickerDescription.setTextColor(ResLoader.getColor(2131099650));
                            // "订单信息" reads "order information" and heads the card.
                            View___pickerDescription.setText("订单信息");
                        }
                        android.widget.LinearLayout.LayoutParams View___pickerDescriptionLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        View_OrderData.addView(View___pickerDescription,View___pickerDescriptionLP);
                        android.view.View View1_3 = new android.view.View(ctx,null);
                        {
                            View1_3.setBackgroundColor(ResLoader.getColor(2131099658));
                        }
                        // A plain View that is 1dp high and full width acts as a divider; its 8dp
                        // top and bottom margins make it take 1 + 8 + 8 = 17dp of the card's
                        // height.
                        android.widget.LinearLayout.LayoutParams View1_3LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(1.0,"dp"));
                        View1_3LP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"));
                        View_OrderData.addView(View1_3,View1_3LP);
                        // No orientation is set, so this LinearLayout keeps the default horizontal
                        // one and the label and the number sit on one line, label first.
                        android.widget.LinearLayout View1_2 = new android.widget.LinearLayout(ctx,null);
                        {
                            android.widget.TextView View___orderNum = new android.widget.TextView(ctx,null);
                            {
                                View___orderNum.setTextColor(ResLoader.getColor(2131099672));
                                View___orderNum.setText("订单编号:  ");
                            }
                            android.widget.LinearLayout.LayoutParams View___orderNumLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            View1_2.addView(View___orderNum,View___orderNumLP);
                            android.widget.TextView View___orderNumValue = new android.widget.TextView(ctx,null);
                            {
                                // The id trade_num_tv lets a caller find this number view and
                                // replace its text after createView returns.
                                View___orderNumValue.setId(R.id.trade_num_tv);
                                View___orderNumValue.setTextColor(ResLoader.getColor(2131099672));
                                View___orderNumValue.setText("12345678");
                            }
                            android.widget.LinearLayout.LayoutParams View___orderNumValueLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            View1_2.addView(View___orderNumValue,View___orderNumValueLP);
                        }
                        android.widget.LinearLayout.LayoutParams View1_2LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        View_OrderData.addView(View1_2,View1_2LP);
                        // Full width with wrap height, so a long product line wraps onto further
                        // lines instead of widening the card.
                        android.widget.TextView View_OrderProductName = new android.widget.TextView(ctx,null);
                        {
                            View_OrderProductName.setId(R.id.seller_tv);
                            View_OrderProductName.setTextColor(ResLoader.getColor(2131099673));
                            View_OrderProductName.setText("全新夏季新款八五折优惠服装海澜之家男士衬衫一件，50名先来送打折券");
                        }
                        android.widget.LinearLayout.LayoutParams View_OrderProductNameLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The 8dp top margin separates the text from the number row; the space
                        // below comes from the next divider's own 8dp top margin.
                        View_OrderProductNameLP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(0.0,"dp"));;
                        View_OrderData.addView(View_OrderProductName,View_OrderProductNameLP);
                        android.view.View View1_4 = new android.view.View(ctx,null);
                        {
                            View1_4.setBackgroundColor(ResLoader.getColor(2131099658));
                        }
                        android.widget.LinearLayout.LayoutParams View1_4LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(1.0,"dp"));
                        View1_4LP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"));
                        View_OrderData.addView(View1_4,View1_4LP);
                        android.widget.LinearLayout View1_5 = new android.widget.LinearLayout(ctx,null);
                        {
                            // Gravity.RIGHT on this full-width row pushes the wrap-width label and
                            // amount together against its right edge.
                            View1_5.setGravity(Gravity.RIGHT);
                            {
                                android.widget.TextView View___actualPayment = new android.widget.TextView(ctx,null);
                                {
                                    View___actualPayment.setTextColor(ResLoader.getColor(2131099672));
                                    View___actualPayment.setText("实付金额:  ");
                                }
                                android.widget.LinearLayout.LayoutParams View___actualPaymentLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                View1_5.addView(View___actualPayment,View___actualPaymentLP);
                                android.widget.TextView View___paymentAmount = new android.widget.TextView(ctx,null);
                                {
                                    // The amount_tv id lets a caller find this value view; only
                                    // the value, not its label, gets the dimension-based text
                                    // size.
                                    View___paymentAmount.setId(R.id.amount_tv);
                                    View___paymentAmount.setTextColor(ResLoader.getColor(2131099650));
                                    View___paymentAmount.setText("￥1000.00");
                                    View___paymentAmount.setTextSize(ResLoader.getDim(2131165209));
                                }
                                android.widget.LinearLayout.LayoutParams View___paymentAmountLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                View1_5.addView(View___paymentAmount,View___paymentAmountLP);
                            }
                        }
                        android.widget.LinearLayout.LayoutParams View1_5LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        View_OrderData.addView(View1_5,View1_5LP);
                    }
                }
                android.widget.LinearLayout.LayoutParams View_OrderDataLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins reuse the padding id, insetting the card from the screen sides and
                // leaving a gap under the title bar and above the result card.
                View_OrderDataLP.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(2131165197),ResLoader.getDim(2131165197),ResLoader.getDim(2131165197));
                root.addView(View_OrderData,View_OrderDataLP);
                // Result card: a row with the failure icon and tip, then the hint line, then the
                // reason row.
                android.widget.LinearLayout View_ResultData = new android.widget.LinearLayout(ctx,null);
                {
                    View_ResultData.setBackgroundColor(ResLoader.getColor(2131099660));
                    View_ResultData.setOrientation(android.widget.LinearLayout.VERTICAL);
                    {
                        // Default horizontal row holding the icon and the tip; its LayoutParams
                        // below fix its height at 50dp.
                        android.widget.LinearLayout View1_6 = new android.widget.LinearLayout(ctx,null);
                        {
                            android.widget.ImageView View___ICThunder = new android.widget.ImageView(ctx,null);
                            {
                                View___ICThunder.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_pay_fail));
                            }
                            android.widget.LinearLayout.LayoutParams View___ICThunderLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            // 12dp on every side keeps the icon off the card edges and, inside the
                            // 50dp row, caps its height at 50 - 12 - 12 = 26dp.
                            View___ICThunderLP.setMargins(ResLoader.getDim(12.0,"dp"),ResLoader.getDim(12.0,"dp"),ResLoader.getDim(12.0,"dp"),ResLoader.getDim(12.0,"dp"));;
                            View1_6.addView(View___ICThunder,View___ICThunderLP);
                            android.widget.TextView View___payResultHint = new android.widget.TextView(ctx,null);
                            {
                                View___payResultHint.setGravity(Gravity.CENTER);
                                View___payResultHint.setId(R.id.tip_tv);
                                View___payResultHint.setTextColor(ResLoader.getColor(2131099651));
                                View___payResultHint.setText("处理失败");
                                // Unlike most sizes in this file, this one is a literal 18 with
                                // unit "sp" rather than a dimension resource id.
                                View___payResultHint.setTextSize(ResLoader.getDim(18.0,"sp"));
                            }
                            // MATCH_PARENT height stretches the tip to the full 50dp row, and the
                            // Gravity.CENTER set above then centers the text vertically beside the
                            // icon.
                            android.widget.LinearLayout.LayoutParams View___payResultHintLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                            View1_6.addView(View___payResultHint,View___payResultHintLP);
                        }
                        android.widget.LinearLayout.LayoutParams View1_6LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(50.0,"dp"));
                        View_ResultData.addView(View1_6,View1_6LP);
                        android.widget.TextView View_ReasonHint = new android.widget.TextView(ctx,null);
                        {
                            View_ReasonHint.setId(R.style.Base_Widget_AppCompat_ActionButton);
                            View_ReasonHint.setTextColor(ResLoader.getColor(2131099672));
                            View_ReasonHint.setText("抱歉，您的订单支付失败");
                        }
                        android.widget.LinearLayout.LayoutParams View_ReasonHintLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The 50dp left margin equals the one on the "原因：" label below, so both
                        // lines of explanation start at the same x.
                        View_ReasonHintLP.setMargins(ResLoader.getDim(50.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(0.0,"dp"));;
                        View_ResultData.addView(View_ReasonHint,View_ReasonHintLP);
                        // The fail_lay id sits on the whole row, so the label and the reason text
                        // can be found and handled as one unit.
                        android.widget.LinearLayout View1_7 = new android.widget.LinearLayout(ctx,null);
                        {
                            View1_7.setId(R.id.fail_lay);
                            View1_7.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                            {
                                android.widget.TextView View_Reason = new android.widget.TextView(ctx,null);
                                {
                                    View_Reason.setTextColor(ResLoader.getColor(2131099672));
                                    // "原因：" reads "reason:" and precedes the detail text.
                                    View_Reason.setText("原因：");
                                }
                                android.widget.LinearLayout.LayoutParams View_ReasonLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                View_ReasonLP.setMargins(ResLoader.getDim(50.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(0.0,"dp"));;
                                View1_7.addView(View_Reason,View_ReasonLP);
                                android.widget.TextView View_ReasonDetailMsg = new android.widget.TextView(ctx,null);
                                {
                                    View_ReasonDetailMsg.setId(R.id.reson_tv);
                                    View_ReasonDetailMsg.setTextColor(ResLoader.getColor(2131099672));
                                    View_ReasonDetailMsg.setText("不明");
                                }
                                android.widget.LinearLayout.LayoutParams View_ReasonDetailMsgLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The 12dp right margin keeps a long reason off the card's right
                                // edge; the label is measured first, since it was added first, and
                                // this text gets the width left over.
                                View_ReasonDetailMsgLP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(12.0,"dp"),ResLoader.getDim(0.0,"dp"));;
                                View1_7.addView(View_ReasonDetailMsg,View_ReasonDetailMsgLP);
                            }
                        }
                        android.widget.LinearLayout.LayoutParams View1_7LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 12dp above and below separates the reason row from the hint line and
                        // from the card's bottom edge.
                        View1_7LP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(12.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(12.0,"dp"));;
                        View_ResultData.addView(View1_7,View1_7LP);
                    }
                }
                android.widget.LinearLayout.LayoutParams View_ResultDataLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only side margins, from the padding id, so this card starts right where the
                // order card's bottom margin ends.
                View_ResultDataLP.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0.0,"dp"));;
                root.addView(View_ResultData,View_ResultDataLP);
                android.widget.Button View_sureButton = new android.widget.Button(ctx,null);
                {
                    View_sureButton.setId(R.id.card_pay_btn);
                    // setBackgroundColor replaces the button's default background with a flat
                    // color; the text color id is the same one both cards use as their background.
                    View_sureButton.setBackgroundColor(ResLoader.getColor(2131099665));
                    View_sureButton.setTextColor(ResLoader.getColor(2131099660));
                    View_sureButton.setText("确认");
                    View_sureButton.setTextSize(ResLoader.getDim(2131165209));
                }
                android.widget.LinearLayout.LayoutParams View_sureButtonLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165203));
                // Side margins reuse the padding id so the button's edges line up with both cards;
                // the top gap and the height come from their own dimension ids.
                View_sureButtonLP.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(2131165205),ResLoader.getDim(2131165197),ResLoader.getDim(0.0,"dp"));;
                root.addView(View_sureButton,View_sureButtonLP);
            }
        }
        android.widget.LinearLayout.LayoutParams ViewLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }
}
