/*
 * A TextView with four visual statuses, each mapping to a background drawable, a text color and an
 * enabled flag. setStatus ignores values outside 1 to 4 and repeats of the current status, so
 * resources are reapplied only on a real change. The status starts at -1, so getCurrentStatus
 * returns -1 until a valid status has been set.
 */
package com.dranerel.android.template.product.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dranerel.android.R;
import com.dranerel.framework.util.Logger;

/**
 * 自定义属性按钮
 */
public class AttributeView extends TextView {

    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_PRESSED = 2;
    public static final int STATUS_THIRD = 3;
    public static final int STATUS_ENABLED = 4;

    private int status = -1;

    public AttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor is only available on API 21 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AttributeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AttributeView(Context context) {
        this(context, null);
    }

    /**
     * Chains to the three-argument constructor with no default style attribute.
     */
    public AttributeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setStatus(int status) {
        // Example: setStatus(0) or setStatus(5) returns and leaves the view unchanged.
        if (status < STATUS_NORMAL || status > STATUS_ENABLED) {
            return;
        }
        if (status == this.status) {
            return;
        }
        this.status = status;
        boolean enabled = true;
        // These are the normal-status defaults; the third status changes only the background and
        // keeps this text color.
        int bg_id = R.drawable.bg_attr_normal;
        int color_id = R.color.base_color_BC4;
        Logger.d("--------------------------------->>>>>>status" + status);
        if (STATUS_PRESSED == status) {
            bg_id = R.drawable.bg_attr_pressed;
            color_id = R.color.white;
        } else if (STATUS_THIRD == status) {
            bg_id = R.drawable.bg_attr_third;
        } else if (STATUS_ENABLED == status) {
            bg_id = R.drawable.bg_attr_enabled;
            // The enabled status is the one that disables the view, and it is shown with its own
            // background.
            enabled = false;
        }
        this.setEnabled(enabled);
        this.setBackgroundResource(bg_id);
        this.setTextColor(this.getResources().getColor(color_id));
    }

    public int getCurrentStatus() {
        return this.status;
    }
}
