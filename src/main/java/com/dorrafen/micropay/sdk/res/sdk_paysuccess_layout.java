/*
 * Builds the screen shown after a successful payment: a title bar with a back icon, an order card
 * with a close icon over its top-right corner, and a full-width confirm button, stacked in one
 * vertical LinearLayout. The title bar and order card repeat the structure of the failure layout
 * in this package, but here the order card sits inside a RelativeLayout so that the close icon can
 * overlap it. Colors, drawables and sizes all come through static ResLoader calls. Each createView
 * call returns a new tree with no parent, and nothing is kept between calls.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_paysuccess_layout   {

    /**
     * Builds parent first: each view is configured in its brace block and then added with fresh
     * LayoutParams, so addView order is on-screen order; the null AttributeSet means no XML
     * attributes are read.
     */
    public View createView(Context ctx) {
        android.widget.LinearLayout root = new android.widget.LinearLayout(ctx,null);
        {
            root.setBackgroundColor(ResLoader.getColor(2131099664));
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            {
                android.widget.RelativeLayout View1 = new android.widget.RelativeLayout(ctx,null);
                {
                    View1.setBackgroundColor(ResLoader.getColor(com.dorrafen.micropay.sdk.R.color.title_bg_color));
                    {
                        android.widget.ImageView View_Title_Left_Icon = new android.widget.ImageView(ctx,null);
                        {
                            View_Title_Left_Icon.setId(R.style.Base_Widget_AppCompat_Button_Small);
                            View_Title_Left_Icon.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
                            // 22dp of padding on every side grows the icon view by 44dp in each
                            // axis, enlarging its tap area; with no rules it sits at the bar's
                            // left edge.
                            View_Title_Left_Icon.setPadding(ResLoader.getDim(22.0,"dp"),ResLoader.getDim(22.0,"dp"),ResLoader.getDim(22.0,"dp"),ResLoader.getDim(22.0,"dp"));
                        }
                        View1.addView(View_Title_Left_Icon,new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        android.widget.TextView View_Title = new android.widget.TextView(ctx,null);
                        {
                            // -1 is the ARGB int 0xFFFFFFFF, opaque white; unlike in the failure
                            // layout, the title here gets no id.
                            View_Title.setTextColor(-1);
                            View_Title.setText("收银台-易极付");
                            View_Title.setTextSize(ResLoader.getDim(2131165209));
                        }
                        android.widget.RelativeLayout.LayoutParams View_TitleLP = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The title centers in the whole
                        // bar, not beside the icon.
                        View_TitleLP.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
                        View1.addView(View_Title,View_TitleLP);
                    }
                }
                // Full width; the height id is the one the other layouts in this package use for
                // their first row.
                android.widget.LinearLayout.LayoutParams View1LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165195));
                root.addView(View1,View1LP);
                // Children of a RelativeLayout are drawn in the order they are added, so the close
                // icon, added after the order card, is drawn over it.
                android.widget.RelativeLayout View1_2 = new android.widget.RelativeLayout(ctx,null);
                {
                    // The wrapper holds only the card; its 12dp margins below inset the card from
                    // this RelativeLayout's edges.
                    android.widget.LinearLayout View_OrderDataContainer = new android.widget.LinearLayout(ctx,null);
                    {
                        View_OrderDataContainer.setOrientation(android.widget.LinearLayout.VERTICAL);
                        {
                            android.widget.LinearLayout View_OrderData = new android.widget.LinearLayout(ctx,null);
                            {
                                View_OrderData.setId(R.style.RtlOverlay_Widget_AppCompat_Search_DropDown);
                                // The background color id here differs from the one the failure
                                // layout gives its order card.
                                View_OrderData.setBackgroundColor(ResLoader.getColor(2131099670));
                                View_OrderData.setOrientation(android.widget.LinearLayout.VERTICAL);
                                // One dimension id pads all four sides of the card.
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
                                    // A 1dp full-width divider; the 8dp margins above and below
                                    // make it take 1 + 8 + 8 = 17dp of height.
                                    android.widget.LinearLayout.LayoutParams View1_3LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(1.0,"dp"));
                                    View1_3LP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"));
                                    View_OrderData.addView(View1_3,View1_3LP);
                                    // No orientation is set, so the row keeps the default
                                    // horizontal one and the label and the number share a line.
                                    android.widget.LinearLayout View1_4 = new android.widget.LinearLayout(ctx,null);
                                    {
                                        android.widget.TextView View___orderNum = new android.widget.TextView(ctx,null);
                                        {
                                            View___orderNum.setTextColor(ResLoader.getColor(2131099672));
                                            View___orderNum.setText("订单编号:  ");
                                        }
                                        android.widget.LinearLayout.LayoutParams View___orderNumLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                        View1_4.addView(View___orderNum,View___orderNumLP);
                                        android.widget.TextView View___orderNumValue = new android.widget.TextView(ctx,null);
                                        {
                                            // This id lets a caller find the order number view
                                            // after createView returns.
                                            View___orderNumValue.setId(R.style.Base_Widget_AppCompat_ButtonBar);
                                            View___orderNumValue.setTextColor(ResLoader.getColor(2131099672));
                                            View___orderNumValue.setText("12345678");
                                        }
                                        android.widget.LinearLayout.LayoutParams View___orderNumValueLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                        View1_4.addView(View___orderNumValue,View___orderNumValueLP);
                                    }
                                    android.widget.LinearLayout.LayoutParams View1_4LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    View_OrderData.addView(View1_4,View1_4LP);
                                    android.widget.TextView View___orderProduct = new android.widget.TextView(ctx,null);
                                    {
                                        View___orderProduct.setId(R.style.Base_Widget_AppCompat_CompoundButton_CheckBox);
                                        View___orderProduct.setTextColor(ResLoader.getColor(2131099673));
                                        View___orderProduct.setText("全新夏季新款八五折优惠服装海澜之家男士衬衫一件，50名先来送打折券");
                                    }
                                    // Full width with wrap height, so a long product line wraps
                                    // instead of widening the card.
                                    android.widget.LinearLayout.LayoutParams View___orderProductLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    // The 8dp top margin separates the text from the number row;
                                    // the next divider's own 8dp top margin supplies the space
                                    // below.
                                    View___orderProductLP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(0.0,"dp"));;
                                    View_OrderData.addView(View___orderProduct,View___orderProductLP);
                                    android.view.View View1_7 = new android.view.View(ctx,null);
                                    {
                                        View1_7.setBackgroundColor(ResLoader.getColor(2131099658));
                                    }
                                    android.widget.LinearLayout.LayoutParams View1_7LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(1.0,"dp"));
                                    View1_7LP.setMargins(ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(8.0,"dp"));
                                    View_OrderData.addView(View1_7,View1_7LP);
                                    android.widget.LinearLayout View1_6 = new android.widget.LinearLayout(ctx,null);
                                    {
                                        // Gravity.RIGHT on this full-width row pushes the label
                                        // and the amount together against its right edge.
                                        View1_6.setGravity(Gravity.RIGHT);
                                        {
                                            android.widget.TextView View___actualPayment = new android.widget.TextView(ctx,null);
                                            {
                                                View___actualPayment.setTextColor(ResLoader.getColor(2131099672));
                                                View___actualPayment.setText("实付金额:  ");
                                            }
                                            android.widget.LinearLayout.LayoutParams View___actualPaymentLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                            View1_6.addView(View___actualPayment,View___actualPaymentLP);
                                            android.widget.TextView View___paymentAmount = new android.widget.TextView(ctx,null);
                                            {
                                                // Only the amount in this row gets the
                                                // dimension-based text size; its label keeps the
                                                // default.
                                                View___paymentAmount.setId(R.style.Base_Widget_AppCompat_CompoundButton_RadioButton);
                                                View___paymentAmount.setTextColor(ResLoader.getColor(2131099650));
                                                View___paymentAmount.setText("￥1000.00");
                                                View___paymentAmount.setTextSize(ResLoader.getDim(2131165209));
                                            }
                                            android.widget.LinearLayout.LayoutParams View___paymentAmountLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                            View1_6.addView(View___paymentAmount,View___paymentAmountLP);
                                        }
                                    }
                                    android.widget.LinearLayout.LayoutParams View1_6LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                    View_OrderData.addView(View1_6,View1_6LP);
                                }
                            }
                            android.widget.LinearLayout.LayoutParams View_OrderDataLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            View_OrderDataContainer.addView(View_OrderData,View_OrderDataLP);
                        }
                    }
                    android.widget.RelativeLayout.LayoutParams View_OrderDataContainerLP = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 12dp margins on every side; together with the close icon's 24dp margins this
                    // puts the icon 12dp inside the card's top-right corner.
                    View_OrderDataContainerLP.setMargins(ResLoader.getDim(12.0,"dp"),ResLoader.getDim(12.0,"dp"),ResLoader.getDim(12.0,"dp"),ResLoader.getDim(12.0,"dp"));;
                    View1_2.addView(View_OrderDataContainer,View_OrderDataContainerLP);
                    android.widget.ImageView ic_orderDetailClose = new android.widget.ImageView(ctx,null);
                    {
                        ic_orderDetailClose.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_close));
                    }
                    android.widget.RelativeLayout.LayoutParams ic_orderDetailCloseLP = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With no vertical rule the icon
                    // stays at the top.
                    ic_orderDetailCloseLP.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Under ALIGN_PARENT_RIGHT the right margin sets the gap to the parent's right
                    // edge and the top margin the gap to its top, 24dp each; the left and bottom
                    // margins do not move the icon.
                    ic_orderDetailCloseLP.setMargins(ResLoader.getDim(24.0,"dp"),ResLoader.getDim(24.0,"dp"),ResLoader.getDim(24.0,"dp"),ResLoader.getDim(24.0,"dp"));;
                    View1_2.addView(ic_orderDetailClose,ic_orderDetailCloseLP);
                }
                android.widget.LinearLayout.LayoutParams View1_2LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Wrap height, so this block is as tall as the card plus its 12dp margins, or as
                // the icon plus its margins if that is taller.
                root.addView(View1_2,View1_2LP);
                android.widget.Button View_sureButton = new android.widget.Button(ctx,null);
                {
                    View_sureButton.setId(R.style.Base_Widget_AppCompat_DropDownItem_Spinner);
                    // setBackgroundColor replaces the button's default background with a flat
                    // color.
                    View_sureButton.setBackgroundColor(ResLoader.getColor(2131099665));
                    View_sureButton.setTextColor(ResLoader.getColor(2131099660));
                    View_sureButton.setText("确认");
                    View_sureButton.setTextSize(ResLoader.getDim(2131165209));
                }
                android.widget.LinearLayout.LayoutParams View_sureButtonLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165203));
                // A literal 48dp top margin separates the button from the order block, where the
                // failure layout uses a dimension id; the side margins reuse the padding id.
                View_sureButtonLP.setMargins(ResLoader.getDim(2131165197),ResLoader.getDim(48.0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0.0,"dp"));;
                root.addView(View_sureButton,View_sureButtonLP);
            }
        }
        android.widget.LinearLayout.LayoutParams ViewLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }
}
