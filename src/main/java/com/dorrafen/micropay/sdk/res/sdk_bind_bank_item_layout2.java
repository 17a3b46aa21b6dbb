/*
 * Builds a selectable bank card row in code. An outer RelativeLayout wraps a 48 dp tall
 * RelativeLayout that lays out bank name, card type and masked card number from left to right,
 * plus a 20 dp selection image at the right edge. The three texts form a chain of RIGHT_OF rules
 * keyed on sibling ids, so each must keep its id for the next one to find it. The texts start with
 * preset content such as 中国银行 and ***2342, which shows until it is replaced after createView
 * returns.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_bind_bank_item_layout2 {
    public View createView(Context mcontext) {
        RelativeLayout rl_root = new RelativeLayout(mcontext, null);
        RelativeLayout.LayoutParams rl_params = null;
        LinearLayout.LayoutParams ll_params = null;
        {
            // The content container's own params are built only after its four children are added,
            // at the end of this block.
            RelativeLayout rl_content = new RelativeLayout(mcontext, null);

            {
                TextView txt_bankName = new TextView(mcontext, null);
                txt_bankName.setId(R.id.yjp_tv_item_bankName);

                txt_bankName.setTextColor(ResLoader.getColor(2131099673));
                txt_bankName.setText("中国银行");
                txt_bankName.setTextSize(ResLoader.getDim(2131165210));

                rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                // The left margin uses the same dimension resource id as the image's right margin
                // below, so the row has equal insets at both ends.
                rl_params.setMargins(ResLoader.getDim(2131165197), ResLoader.getDim((double) 0, "dp"),
                        ResLoader.getDim((double) 0, "dp"), ResLoader.getDim((double) 0, "dp"));
                rl_content.addView(txt_bankName, rl_params);
            }
            {

                TextView txt_cardType = new TextView(mcontext, null);
                txt_cardType.setId(R.id.yjp_fb_storeCard);

                txt_cardType.setTextColor(ResLoader.getColor(2131099673));
                txt_cardType.setText("信用卡");
                txt_cardType.setTextSize(ResLoader.getDim(2131165210));

                rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // Card type sits directly to the right of the bank name with no gap; the anchor id
                // has to belong to a sibling in rl_content for the rule to resolve.
                rl_params.addRule(RelativeLayout.RIGHT_OF, R.id.yjp_tv_item_bankName);
                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                rl_content.addView(txt_cardType, rl_params);
            }

            {
                TextView txt_cardNum = new TextView(mcontext, null);
                txt_cardNum.setId(R.id.yjp_tv_cardNo);

                txt_cardNum.setTextColor(ResLoader.getColor(2131099673));
                txt_cardNum.setText("***2342");
                txt_cardNum.setTextSize(ResLoader.getDim(2131165210));
                rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                rl_params.addRule(RelativeLayout.RIGHT_OF, R.id.yjp_fb_storeCard);
                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                // The card number starts 18 dp after the card type, the only gap in the chain.
                rl_params.setMargins(ResLoader.getDim((double) 18, "dp"), ResLoader.getDim((double) 0, "dp"),
                        ResLoader.getDim((double) 0, "dp"), ResLoader.getDim((double) 0, "dp"));
                rl_content.addView(txt_cardNum, rl_params);
            }
            {
                ImageView img_background = new ImageView(mcontext, null);
                img_background.setId(R.id.yjp_fb_imgBtn);
                img_background.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_card_selected));
                rl_params = new RelativeLayout.LayoutParams(ResLoader.getDim((double) 20, "dp"),
                        ResLoader.getDim((double) 20, "dp"));
                // The image is placed by ALIGN_PARENT_RIGHT rather than by the text chain, so it
                // stays at the right edge however long the texts are.
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                rl_params.setMargins(ResLoader.getDim((double) 0, "dp"), ResLoader.getDim((double) 0, "dp"),
                        ResLoader.getDim(2131165197), ResLoader.getDim((double) 0, "dp"));

                rl_content.addView(img_background, rl_params);
            }

            rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    ResLoader.getDim((double) 48, "dp"));
            rl_root.addView(rl_content, rl_params);
        }

        ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // The root is returned without layout params; the parent that adds it supplies them.
        return rl_root;
    }
}
