/*
 * Builds the payment method picker screen in code as a vertical LinearLayout. From top to bottom
 * it holds a 48 dp header with a back button and a centered title, a 2 dp divider, a 200 dp bank
 * card list, a 1 dp divider and a 48 dp add card row with a plus icon on the right. Sizes come
 * from ResLoader.getDim, either as a value plus unit or as a numeric dimension resource id, and
 * colors come from ResLoader.getColor by resource id. The back button, list and add row get R.id
 * ids, the handles callers use to find them after createView returns.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_banklist_view_layout {
    public View createView(Context mcontext) {
        LinearLayout ll_root = new LinearLayout(mcontext, null);
        ll_root.setBackgroundColor(ResLoader.getColor(2131099660));

        LinearLayout.LayoutParams ll_params = null;

        RelativeLayout.LayoutParams rl_params = null;

        // Children stack top to bottom in the order they are added below, so reordering the blocks
        // reorders the screen.
        ll_root.setOrientation(LinearLayout.VERTICAL);

        {// header
            RelativeLayout rl_header = new RelativeLayout(mcontext, null);
            rl_header.setId(R.style.Base_Widget_AppCompat_ProgressBar);
            // These header params sit unused while the header's children are built, since those
            // steps only reassign rl_params, and are applied when the header itself is added at
            // the end of the block.
            ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    ResLoader.getDim((double) 48, "dp"));

            {// 返回按钮
                ImageView img_back = new ImageView(mcontext, null);
                img_back.setId(R.id.yiji_card_back);

                img_back.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_back));
                // 10 dp of padding on each side of the 40 dp box leaves 20 dp for the drawable.
                img_back.setPadding(ResLoader.getDim((double) 10, "dp"), ResLoader.getDim((double) 10, "dp"),
                        ResLoader.getDim((double) 10, "dp"), ResLoader.getDim((double) 10, "dp"));
                rl_params = new RelativeLayout.LayoutParams(ResLoader.getDim((double) 40, "dp"),
                        ResLoader.getDim((double) 40, "dp"));
                // Only CENTER_VERTICAL is set, so the button stays at the header's left edge.
                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                rl_header.addView(img_back, rl_params);
            }

            {// 顶部的支付方式提示
                TextView txt_head = new TextView(mcontext, null);
                txt_head.setId(R.style.Platform_AppCompat);
                txt_head.setTextColor(ResLoader.getColor(2131099673));
                txt_head.setText("请选择支付方式");
                txt_head.setTextSize(ResLoader.getDim((double) 18, "sp"));
                rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // The title is centered across the whole header width, not in the space to the
                // right of the back button.
                rl_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl_header.addView(txt_head, rl_params);
            }

            // header end
            ll_root.addView(rl_header, ll_params);
        }
        {// 分隔线
            View split1 = new View(mcontext, null);
            split1.setBackgroundColor(ResLoader.getColor(2131099667));
            ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    ResLoader.getDim((double) 2, "dp"));
            ll_root.addView(split1, ll_params);
        }
        {// 银行列表
            ListView listv = new ListView(mcontext, null);
            listv.setId(R.id.yiji_bankCardList);

            ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    ResLoader.getDim((double) 200, "dp"));
            ll_root.addView(listv, ll_params);
        }// 银行列表 end
        {// 分隔线

            View split1 = new View(mcontext, null);
            split1.setBackgroundColor(ResLoader.getColor(2131099667));
            ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    ResLoader.getDim((double) 1, "dp"));
            ll_root.addView(split1, ll_params);
        }

        {// 添加银行卡
            RelativeLayout rl_addbank = new RelativeLayout(mcontext, null);
            rl_addbank.setId(R.id.yiji_v_addCard);
            // Horizontal padding comes from a dimension resource id while top and bottom are 0 dp,
            // so the text and icon keep an equal inset from both sides.
            rl_addbank.setPadding(ResLoader.getDim(2131165197),
                    ResLoader.getDim((double) 0, "dp"), ResLoader.getDim(2131165197),
                    ResLoader.getDim((double) 0, "dp"));
            {
                TextView txt_clickToAdd = new TextView(mcontext, null);
                txt_clickToAdd.setTextColor(ResLoader.getColor(2131099673));
                txt_clickToAdd.setText("添加银行卡");
                txt_clickToAdd.setTextSize(ResLoader.getDim(2131165210));
                rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                rl_addbank.addView(txt_clickToAdd, rl_params);
            }

            {
                ImageView img_tip_clickToAdd = new ImageView(mcontext, null);
                img_tip_clickToAdd.setImageDrawable(ResLoader.getDrawable(com.dorrafen.micropay.sdk.R.drawable.sdk_add));
                rl_params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // The two rules combine to put the icon at the right edge, vertically centered,
                // opposite the left-aligned text.
                rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
                rl_addbank.addView(img_tip_clickToAdd, rl_params);
            }

            ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    ResLoader.getDim((double) 48, "dp"));
            // The add row is 48 dp tall, the same height as the header.
            ll_root.addView(rl_addbank, ll_params);
        }// 添加银行卡 end

        ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        return ll_root;
    }
}
