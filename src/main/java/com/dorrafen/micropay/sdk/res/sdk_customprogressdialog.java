/*
 * Builds the body of a waiting dialog in code and returns it. The body is a vertical, horizontally
 * centred column with a spinning ProgressBar on top and the text "请稍候" below. Only the text view
 * gets an id, so a caller can find it and replace the message while the dialog is showing.
 */
package com.dorrafen.micropay.sdk.res;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dorrafen.micropay.payplugin.res.ResLoader;

/**
 * Describe:提示框
 */
public class sdk_customprogressdialog {
    /**
     * @param context ctx
     * @return the root view
     */
    public View createView(Context context) {
        LinearLayout mainframe = new LinearLayout(context, null);
        mainframe.setGravity(Gravity.CENTER_HORIZONTAL);
        // The background color comes from a ResLoader constant.
        mainframe.setBackgroundColor(ResLoader.getColor(2131099653));
        mainframe.setOrientation(LinearLayout.VERTICAL);
        // A ProgressBar created with the default style spins indefinitely and has no progress
        // value to update.
        ProgressBar progressBar1 = new ProgressBar(context, null);
        LinearLayout.LayoutParams progressBar1p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBar1p.setMargins(ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(10.0, "dp"), ResLoader.getDim(0.0, "dp"),
                ResLoader.getDim(0.0, "dp"));
        mainframe.addView(progressBar1, progressBar1p);

        TextView cust_progress_text = new TextView(context, null);
        // This id is how callers reach the message; changing it breaks any lookup that uses the
        // old constant.
        cust_progress_text.setId(R.style.SuperActivityToast_ProgressHorizontal_TextView);
        cust_progress_text.setTextColor(ResLoader.getColor(2131099660));
        cust_progress_text.setText("请稍候");
        // The size is requested from ResLoader in sp units, unlike the dp margins around it.
        cust_progress_text.setTextSize(ResLoader.getDim(20.0, "sp"));
        LinearLayout.LayoutParams cust_progress_textp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 dp side margins keep a long message from touching the dialog's edges. The 15 dp
        // top gap separates the text from the spinner.
        cust_progress_textp.setMargins(ResLoader.getDim(10.0, "dp"),
                ResLoader.getDim(15.0, "dp"), ResLoader.getDim(10.0, "dp"),
                ResLoader.getDim(10.0, "dp"));
        mainframe.addView(cust_progress_text, cust_progress_textp);


        LinearLayout.LayoutParams mainframep = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The column is returned without layout params; the dialog or parent holding it decides
        // its size.
        return mainframe;
    }
}
