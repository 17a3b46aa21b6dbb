/*
 * LinearLayout subclass with no behaviour of its own; each constructor passes straight to the
 * matching LinearLayout constructor.
 */
package com.dranerel.android.template.rebate;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShareView extends LinearLayout {

    public ShareView(Context context) {
        super(context);
    }

    /**
     * The four-argument form exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
