/*
 * Builds a bank card row in code: a horizontal LinearLayout with 10 dp padding that holds three
 * TextViews for bank name, card type and card number, sharing the width equally. No text is set,
 * so each view shows nothing until text is assigned to it after createView returns; the ids set
 * here are how those views are found.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.R;

import com.dorrafen.micropay.payplugin.res.ResLoader;

public class sdk_bind_bank_item_layout {
    public View createView(Context mcontext) {
        // No orientation is set, so LinearLayout's default horizontal orientation lays the three
        // texts side by side.
        LinearLayout rl_root = new LinearLayout(mcontext, null);
        LinearLayout.LayoutParams ll_params = null;
        // Vertically centers each text within the row.
        rl_root.setGravity(Gravity.CENTER_VERTICAL);
        rl_root.setPadding(ResLoader.getDim((double) 10, "dp"), ResLoader.getDim((double) 10, "dp"),
                ResLoader.getDim((double) 10, "dp"), ResLoader.getDim((double) 10, "dp"));

        {
            TextView txt_bankName = new TextView(mcontext, null);
            txt_bankName.setId(R.style.Platform_V11_AppCompat_Light);
            txt_bankName.setTextColor(ResLoader.getColor(2131099659));
            txt_bankName.setTextSize(ResLoader.getDim(2131165210));
            // Width 0 with weight 1 on each of the three texts splits the space left after padding
            // equally, whatever the text length. For example, a 300 px content width gives each
            // text 100 px.
            ll_params = new LinearLayout.LayoutParams(ResLoader.getDim((double) 0, "dp"),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_params.weight = 1;
            rl_root.addView(txt_bankName, ll_params);
        }

        {
            TextView txt_cardType = new TextView(mcontext, null);
            txt_cardType.setId(R.style.Platform_Widget_AppCompat_Spinner);
            txt_cardType.setTextColor(ResLoader.getColor(2131099659));
            txt_cardType.setTextSize(ResLoader.getDim(2131165210));
            ll_params = new LinearLayout.LayoutParams(ResLoader.getDim((double) 0, "dp"),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_params.weight = 1;
            rl_root.addView(txt_cardType, ll_params);
        }

        {
            TextView txt_cardNum = new TextView(mcontext, null);
            txt_cardNum.setId(R.style.Base_V12_Widget_AppCompat_AutoCompleteTextView);
            txt_cardNum.setTextColor(ResLoader.getColor(2131099659));
            txt_cardNum.setTextSize(ResLoader.getDim(2131165210));
            ll_params = new LinearLayout.LayoutParams(ResLoader.getDim((double) 0, "dp"),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_params.weight = 1;
            rl_root.addView(txt_cardNum, ll_params);
        }

        ll_params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        return rl_root;
    }
}
