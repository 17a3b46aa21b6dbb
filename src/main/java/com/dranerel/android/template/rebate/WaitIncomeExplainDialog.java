/*
 * Shows the pending-income explanation as a dialog pinned to the top of the screen at full display
 * width, closed by its close icon.
 */
package com.dranerel.android.template.rebate;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dranerel.android.R;

public class WaitIncomeExplainDialog extends Dialog {
    private Activity activity;

    private ImageView closeIV;
    public WaitIncomeExplainDialog(Activity activity) {
        // The dialog_with_alpha style is applied through the Dialog constructor, and the Activity
        // is kept to read display metrics in onCreate.
        super(activity, R.style.dialog_with_alpha);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rebate_wait_income_explain_dialog);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The width is set after setContentView from the activity's display width in pixels, so
        // the window spans the full width of the display.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = metric.widthPixels;
        Window window = this.getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        closeIV = (ImageView) findViewById(R.id.closeIV);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
