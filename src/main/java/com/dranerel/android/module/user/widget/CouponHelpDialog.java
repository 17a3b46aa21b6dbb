/*
 * Shows coupon usage rules as styled HTML text in a frameless dialog fragment that closes when the
 * root area is tapped. onCreate sets the style first. onCreateView then inflates the layout, wires
 * the dismiss click and fills in the rule text.
 */
package com.dranerel.android.module.user.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerel.android.R;

public class CouponHelpDialog extends DialogFragment {
    private TextView ruleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // sits in onCreate and not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params declared on the XML root are not
        // applied.
        View view = inflater.inflate(R.layout.user_coupon_dialog, null);
        view.findViewById(R.id.userCouponLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindRuleView(view);
        return view;
    }

    private void bindRuleView(View view) {
        ruleView = (TextView) view.findViewById(R.id.couponRuleTV);
        // Each argument is an HTML fragment that goes into a placeholder of the string resource,
        // in order. The final pair closes the dark #333333 font and opens a #999999 font with size
        // 14 for the trailing text.
        String mRule = getString(R.string.user_coupons_use_rule, "<font color ='#333333'>", "<br>", "<br>", "<br>", "<br><br></font><font color = '#999999' size ='14'>", "</font>");
        // Html.fromHtml turns the font and br tags into spans, so the colours and line breaks show
        // in the TextView.
        ruleView.setText(Html.fromHtml(mRule));
    }
}
