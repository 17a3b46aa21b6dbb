/*
 * Shows a centred, cancellable dialog that explains the rules for using coupons. The constructor
 * fixes a translucent dialog style and keeps the host activity. onCreate inflates the layout,
 * fills the title, message and tip texts, then sizes and centres the window. The message and tip
 * strings are format resources whose placeholders receive HTML font and line-break tags, so
 * Html.fromHtml renders them as styled text. initViews must run after setContentView because it
 * looks its views up in the inflated layout.
 */
package com.dranerel.framework.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.framework.AppResources;
import com.dranerel.framework.util.DensityUtil;

public class CouponTipsDialog extends Dialog {
    
    private TextView tipsText;
    
    private TextView titleTV;
    
    private TextView msgTV;
    
    /**
     * Kept so strings come from the activity and the 250 dp width is converted with its display
     * metrics.
     */
    private Activity activity;
    
    private LinearLayout topPanel;
    
    private LinearLayout panel;
    
    public CouponTipsDialog(Activity context) {
        super(context, AppResources.Style.dialog_with_alpha);
        this.activity = context;
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.user_coupon_tips_dialog_view);
        initViews();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Only the width is fixed, at 250 dp converted to pixels by DensityUtil; the height stays
        // as the layout measures it.
        lp.width = DensityUtil.dp2px(activity, 250.0F);
        Window win = this.getWindow();
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }
    
    private void initViews() {
        titleTV = (TextView) findViewById(AppResources.Id.alert_title);
        msgTV = (TextView) findViewById(AppResources.Id.message);
        tipsText = (TextView) findViewById(AppResources.Id.tipsTV);
        topPanel = (LinearLayout) findViewById(AppResources.Id.top_panel);
        titleTV.setText(activity.getString(AppResources.String.user_coupon_use_rules));
        // The six format arguments open a font colour tag, insert four line breaks and close the
        // tag again; the resource string decides where each one lands.
        msgTV.setText(Html.fromHtml(activity.getString(AppResources.String.user_coupon_use_rule_info_new, "<font color ='#333333'>", "<br>", "<br>", "<br>", "<br>", "</font>")));
        tipsText.setText(Html.fromHtml(activity.getString(AppResources.String.user_coupons_use_rules_tips, "<font color = '#999999' size ='14'>", "</font>")));
    }
}
