package com.dranerel.framework.widget.spread;

import android.widget.TextView;

/**
 * Text setters for list cells that may get null text: null shows as empty.
 */
public class SpreadUtils {

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setSpreadText(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void showText(TextView view, CharSequence text) {
        setText(view, text);
    }
}
