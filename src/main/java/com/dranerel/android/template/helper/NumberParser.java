package com.dranerel.android.template.helper;

import android.text.TextUtils;

/**
 * Parses numbers sent as text by the server or a page. Text that is empty or not a number gives 0.
 */
public final class NumberParser {

    private NumberParser() {
    }

    public static int parseIntSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloatSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
