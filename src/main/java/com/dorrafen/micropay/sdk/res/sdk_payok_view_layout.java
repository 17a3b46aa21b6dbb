/*
 * Builds a vertical result view: a fixed-height row with a centered title, a padded block holding
 * two centered message lines, a 1dp full-width divider, and a row with a single text-only confirm
 * button. The title and both message TextViews start with no text; the ids set on them let a
 * caller find and fill them after createView returns. Colors and sizes come from ResLoader by
 * resource id or by a number with a unit. Nothing is kept between calls, so each call returns a
 * new tree.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_payok_view_layout  {

    public View createView(Context ctx) {
        // The root and the first row share one background color id, so the title row does not show
        // as a separate band.
        android.widget.LinearLayout root = new android.widget.LinearLayout(ctx,null);
        {
            root.setBackgroundColor(ResLoader.getColor(2131099660));
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            {
                android.widget.LinearLayout View1 = new android.widget.LinearLayout(ctx,null);
                {
                    View1.setId(R.style.Base_Widget_AppCompat_ProgressBar);
                    View1.setBackgroundColor(ResLoader.getColor(2131099660));
                    View1.setOrientation(android.widget.LinearLayout.VERTICAL);
                    {
                        // A RelativeLayout is used so its one child, the title, can be centered by
                        // a rule rather than by gravity.
                        android.widget.RelativeLayout View1_1 = new android.widget.RelativeLayout(ctx,null);
                        {
                            android.widget.TextView View_Title = new android.widget.TextView(ctx,null);
                            {
                                // No text is set here; the title stays empty until a caller sets
                                // it through this view's id.
                                View_Title.setId(R.style.Platform_AppCompat);
                                View_Title.setTextColor(ResLoader.getColor(2131099650));
                                View_Title.setTextSize(ResLoader.getDim(2131165209));
                            }
                            android.widget.RelativeLayout.LayoutParams View_TitleLP = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The title centers in the row both ways.
                            View_TitleLP.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
                            View1_1.addView(View_Title,View_TitleLP);
                        }
                        // Height 0 with weight 1 hands this row all the height left in View1, and
                        // since it is View1's only child it fills View1 completely.
                        android.widget.LinearLayout.LayoutParams View1_1LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(0.0,"dp"));
                        View1_1LP.weight = 1;
                        View1.addView(View1_1,View1_1LP);
                    }
                }
                // Uses the same dimension id as the button row's height below, so the top row and
                // the button row are equally tall.
                android.widget.LinearLayout.LayoutParams View1LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165195));
                root.addView(View1,View1LP);
                android.widget.LinearLayout View_MessageContent = new android.widget.LinearLayout(ctx,null);
                {
                    // CENTER gravity centers the two wrap-width rows horizontally; because the
                    // block's height wraps its content, there is no spare height for vertical
                    // centering.
                    View_MessageContent.setGravity(Gravity.CENTER);
                    View_MessageContent.setOrientation(android.widget.LinearLayout.VERTICAL);
                    // 20dp of top padding and 30dp of bottom padding, with the sides from the
                    // shared padding id.
                    View_MessageContent.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(20.0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(30.0,"dp"));
                    {
                        // Each message TextView sits in its own wrap-size LinearLayout, so the
                        // block's gravity centers each line by its own width.
                        android.widget.LinearLayout View4 = new android.widget.LinearLayout(ctx,null);
                        {
                            android.widget.TextView View_PayResultMessage = new android.widget.TextView(ctx,null);
                            {
                                // CENTER_HORIZONTAL centers every line of the text within the
                                // TextView when a long message wraps.
                                View_PayResultMessage.setGravity(Gravity.CENTER_HORIZONTAL);
                                View_PayResultMessage.setId(R.style.Base_Widget_AppCompat_Button_Borderless);
                                // This message takes its size from a different dimension id than
                                // the second one and sets no color, so it keeps the theme's
                                // default text color.
                                View_PayResultMessage.setTextSize(ResLoader.getDim(2131165210));
                            }
                            android.widget.LinearLayout.LayoutParams View_PayResultMessageLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            View4.addView(View_PayResultMessage,View_PayResultMessageLP);
                        }
                        android.widget.LinearLayout.LayoutParams View4LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        View_MessageContent.addView(View4,View4LP);
                        android.widget.LinearLayout View5 = new android.widget.LinearLayout(ctx,null);
                        {
                            android.widget.TextView View_PayResultMsg = new android.widget.TextView(ctx,null);
                            {
                                View_PayResultMsg.setGravity(Gravity.CENTER_HORIZONTAL);
                                View_PayResultMsg.setId(R.style.Base_Widget_AppCompat_Button_Borderless_Colored);
                                View_PayResultMsg.setTextColor(ResLoader.getColor(2131099650));
                                View_PayResultMsg.setTextSize(ResLoader.getDim(2131165209));
                            }
                            android.widget.LinearLayout.LayoutParams View_PayResultMsgLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            View5.addView(View_PayResultMsg,View_PayResultMsgLP);
                        }
                        android.widget.LinearLayout.LayoutParams View5LP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        View_MessageContent.addView(View5,View5LP);
                    }
                }
                android.widget.LinearLayout.LayoutParams View_MessageContentLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                root.addView(View_MessageContent,View_MessageContentLP);
                // Added directly to the root, which has no padding, so the 1dp divider runs to
                // both screen edges while the content above is inset.
                android.view.View View_LineSplit_H = new android.view.View(ctx,null);
                {
                    View_LineSplit_H.setBackgroundColor(ResLoader.getColor(2131099671));
                }
                android.widget.LinearLayout.LayoutParams View_LineSplit_HLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(1.0,"dp"));
                root.addView(View_LineSplit_H,View_LineSplit_HLP);
                android.widget.LinearLayout View_ButtonContainer = new android.widget.LinearLayout(ctx,null);
                {
                    View_ButtonContainer.setGravity(Gravity.CENTER_VERTICAL);
                    // With a single child, vertical orientation plus CENTER_VERTICAL centers the
                    // button within the row's fixed height.
                    View_ButtonContainer.setOrientation(android.widget.LinearLayout.VERTICAL);
                    View_ButtonContainer.setPadding(ResLoader.getDim(2131165197),ResLoader.getDim(0.0,"dp"),ResLoader.getDim(2131165197),ResLoader.getDim(0.0,"dp"));
                    {
                        android.widget.Button View_ACTION_OK = new android.widget.Button(ctx,null);
                        {
                            View_ACTION_OK.setId(com.dranerel.android.R.style.SuperActivityToast_Button_Button);
                            // Clearing the background leaves only the colored text, so the button
                            // shows as text alone rather than a filled block.
                            View_ACTION_OK.setBackgroundDrawable(null);
                            View_ACTION_OK.setTextColor(ResLoader.getColor(2131099650));
                            View_ACTION_OK.setText("确定");
                            View_ACTION_OK.setTextSize(ResLoader.getDim(2131165209));
                        }
                        android.widget.LinearLayout.LayoutParams View_ACTION_OKLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165203));
                        View_ButtonContainer.addView(View_ACTION_OK,View_ACTION_OKLP);
                    }
                }
                android.widget.LinearLayout.LayoutParams View_ButtonContainerLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ResLoader.getDim(2131165195));
                root.addView(View_ButtonContainer,View_ButtonContainerLP);
            }
        }
        android.widget.LinearLayout.LayoutParams ViewLP = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }
}
