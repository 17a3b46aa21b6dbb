/*
 * Shows a fixed-size, untitled dialog centred on screen, whose content is a given View or layout
 * id. Width and height are given in dp and converted with the screen density. setCancelable(false)
 * blocks the usual cancel paths, and the back key dismisses the dialog only when keyCancel is set.
 */
package com.dorrafen.micropay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CustomProgressDialog extends Dialog {
    /**
     * Default size in dp, used by the two shorter constructors.
     */
    private static int default_width = 200;
    private static int default_height = 150;
    private boolean keyCancel;
    public CustomProgressDialog(Context context, int width, int height,
                                Object obj) {
        super(context, android.R.style.Theme_Dialog);
        final Window dialogWindow = this.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // requestFeature must come before setContentView, or the window rejects it once content
        // has been added.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // Any obj that is not a View is cast to Integer as a layout id, so other types throw
        // ClassCastException.
        if (obj instanceof View)
            this.setContentView((View) obj);
        else
            this.setContentView((Integer) obj);
        this.setCancelable(false);
        float density = getDensity(context);
        // For example, width 200 at density 2.0 gives 400 px, and height 150 gives 300 px.
        lp.width = (int) (width * density);
        lp.height = (int) (height * density);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public CustomProgressDialog(Context context, Object obj) {
        this(context, default_width, default_height, obj);
        // The full constructor leaves keyCancel false, so only these shorter forms can enable
        // back-key dismissal; this one enables it by default.
        keyCancel = true;
    }

    public CustomProgressDialog(Context context, Object obj, boolean k) {
        this(context, default_width, default_height, obj);
        keyCancel = k;
    }

    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling, so with keyCancel false the back key is ignored.
        if (keyCancel)
            dismiss();
    }
}
