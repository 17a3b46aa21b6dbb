/*
 * Turns price values into display strings that use the full-width yuan sign. String and BigDecimal
 * inputs get two decimal places, and cent strings are shifted two digits into yuan.
 * formatPriceText chooses between two string resources depending on whether the amount is whole.
 */
package com.dranerel.framework.util;

import android.content.Context;
import android.text.TextUtils;

import com.dranerel.framework.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PriceFormatter {

    /**
     * Formats a price string as "￥" with two decimals.
     */
    public static String formatPrice(String priceStr) {
        String rtPrice;
        if (TextUtils.isEmpty(priceStr)) {
            rtPrice = '\uFFE5' + "0.00";
        } else {
            NumberFormat priceFormat;
            float price;
            // An unparsable string yields "￥0" with no decimals, whereas an empty one yields
            // "￥0.00". Parsing goes through float, so "12.5" prints as "￥12.50".
            rtPrice = '\uFFE5' + "0";
            try {
                price = Float.parseFloat(priceStr);
            } catch (NumberFormatException e) {
                return rtPrice;

            }
            priceFormat = new DecimalFormat("0.00");
            rtPrice = '\uFFE5' + priceFormat.format(price);
        }
        return rtPrice;
    }

    /**
     * Formats a price as "￥" with two decimals, rounded half up.
     */
    public static String formatPrice(BigDecimal priceDecimal) {

        // Null gives "￥0.0". Otherwise setScale rounds or pads to two places: 3.456 becomes
        // "￥3.46" and 3 becomes "￥3.00".
        return priceDecimal != null ? '\uFFE5' + priceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString() : '\uFFE5' + "0.0";
    }

    /**
     * -￥9999.00
     */
    public static String formatNegativePrice(BigDecimal priceDecimal) {

        // priceDecimal must be non-null; 5.1 renders as "-￥5.10".
        return "-" + '\uFFE5' + priceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Formats a number string with two decimals.
     */
    public static String formatDecimal(String priceStr) {
        String rtPrice;
        if (TextUtils.isEmpty(priceStr)) {
            rtPrice = "0.00";
        } else {
            NumberFormat priceFormat;
            float price;
            // Same fallbacks as formatPrice(String) but without the currency sign: empty input
            // gives "0.00" and unparsable input gives "0".
            rtPrice = "0";
            try {
                price = Float.parseFloat(priceStr);
            } catch (NumberFormatException e) {
                return rtPrice;

            }
            priceFormat = new DecimalFormat("0.00");
            rtPrice = priceFormat.format(price);
        }
        return rtPrice;
    }

    /**
     * Reads the string as a cent amount and drops trailing zeros after the point: "5" gives
     * "0.05", "150" gives "1.5", "100" gives "1" and "105" gives "1.05". Two-digit input keeps
     * both digits, so "50" gives "0.50".
     */
    public static String centsToYuan(String price) {
        String result = "";
        if (price.length() == 1) {
            result = "0.0" + price;
        } else if (price.length() == 2) {
            result = "0." + price;
        } else if (price.length() > 2) {
            result = price.substring(0, price.length() - 2);
            char lastChar = price.charAt(price.length() - 1);
            char secondLastChar = price.charAt(price.length() - 2);
            if (!"0".equals(lastChar + "")) {
                result = result + "." + secondLastChar + lastChar;
            } else if (!"0".equals(secondLastChar + "")) {
                result = result + "." + secondLastChar;
            }
        } else {
            result = price;
        }
        return result;
    }

    /**
     * Same shift as centsToYuan but always keeps two decimals: "100" gives "1.00" and "7" gives
     * "0.07".
     */
    public static String centsToYuanPadded(String price) {
        String result = "";
        if (price.length() == 1) {
            result = "0.0" + price;
        } else if (price.length() == 2) {
            result = "0." + price;
        } else if (price.length() > 2) {
            result = price.substring(0, price.length() - 2);
            char lastChar = price.charAt(price.length() - 1);
            char secondLastChar = price.charAt(price.length() - 2);
            result = result + "." + secondLastChar + lastChar;
        } else {
            result = price + ".00";
        }
        return result;
    }

    public static String formatPriceText(Context context, String price) {
        // price must parse as a double, or Double.valueOf throws NumberFormatException.
        BigDecimal priceDecimal = BigDecimal.valueOf(Double.valueOf(price));
        return formatPriceText(context, priceDecimal);
    }

    public static String formatPriceText(Context context, float price) {
        BigDecimal priceDecimal = BigDecimal.valueOf(price);
        return formatPriceText(context, priceDecimal);
    }

    public static String formatPriceText(Context context, BigDecimal price) {
        // intValue truncates toward zero and compareTo ignores scale, so 12.00 counts as whole and
        // uses price_int, while 12.5 uses price.
        int inputInt = price.intValue();
        BigDecimal intDecimal = new BigDecimal(inputInt);
        return price.compareTo(intDecimal) != 0 ? context.getString(R.string.price, price)
                : context.getString(R.string.price_int, price);
    }
}
