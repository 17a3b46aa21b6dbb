package com.dranerel.framework.util;

/**
 * <p/>
 * Module:String数转换成float <／p>
 */
public class FloatUtil {

    /**
     * Null or non-numeric input gives 0.0f, the same as "0"; e.g. "1.5" gives 1.5f.
     */
    public static float toFloat(String text) {
        float num = 0.0f;
        try {
            num = Float.parseFloat(text);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return num;
    }
}
