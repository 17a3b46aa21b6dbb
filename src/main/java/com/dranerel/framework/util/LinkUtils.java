/*
 * Static checks and transforms on user-entered strings. It extracts the product code from an
 * item.html link and matches mobile numbers, emails, passwords and recipient names against fixed
 * patterns. It validates 18-character ID numbers in separate steps and masks phone numbers, names,
 * accounts and card numbers for display. The code and date checks build on checkIdCardDigits, so
 * they reject anything that fails it; many public methods simply return another method's result.
 */
package com.dranerel.framework.util;

import android.text.TextUtils;

import com.dranerel.framework.appjson.AppJsonParser;
import com.dranerel.framework.bean.AppJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 链接解析、输入校验与信息脱敏
 */
public class LinkUtils {
    /** 商品详情链接：.../item.html...#id-商品编码 */
    private static final Pattern PRODUCT_LINK = Pattern.compile("item\\.html[^#]*#id-([^&?#/]+)");
    /**
     * The pattern requires exactly eleven digits with a leading 1, so a 10-digit string or one
     * starting with 2 fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** 6-20位，字母和数字都要有 */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,20}$");
    /** 收货人：2-15位汉字、字母或·空格 */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·• ]{2,15}$");
    /**
     * checkIdCardCode pairs these weights, in order, with the first 17 digits and indexes the 11
     * codes with sum % 11, so the arrays must keep lengths 17 and 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 商品详情链接中的商品编码，不是商品链接时为空串
     */
    public static String parseProductId(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // find is used rather than matches, so the pattern may sit anywhere in the string. The
        // code is the run after "#id-" up to the next &, ?, # or /; for example,
        // "item.html?x=1#id-A12&y" gives "A12".
        Matcher m = PRODUCT_LINK.matcher(url);
        return m.find() ? m.group(1) : "";
    }

    public static String getItemCode(String url) {
        return parseProductId(url);
    }

    public static String parseItemCode(String url) {
        return parseProductId(url);
    }

    /**
     * 是否为商品详情链接
     */
    public static boolean checkLink(String url) {
        return !TextUtils.isEmpty(parseProductId(url));
    }

    /**
     * 链接中的appJson参数
     */
    public static AppJson parseAppJson(String url) {
        return AppJsonParser.parse(url);
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isPhoneValid(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean checkMobile(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPassword(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static boolean isNameValid(String name) {
        // The name is trimmed before matching, so leading or trailing spaces do not count toward
        // the 2 to 15 characters.
        return name != null && NAME.matcher(name.trim()).matches();
    }

    public static boolean checkName(String name) {
        return isNameValid(name);
    }

    /**
     * 身份证号长度：18位
     */
    public static boolean checkIdCardFormat(String idCard) {
        // Only the length is checked here; the content is left to checkIdCardDigits.
        return idCard != null && idCard.length() == 18;
    }

    /**
     * 前17位为数字，末位为数字或X
     */
    public static boolean checkIdCardDigits(String idCard) {
        return idCard != null && idCard.matches("\\d{17}[0-9Xx]");
    }

    /**
     * 末位校验码（GB 11643）
     */
    public static boolean checkIdCardCode(String idCard) {
        if (!checkIdCardDigits(idCard)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight. The sum mod 11 indexes
            // ID_CODES; for example, a sum of 23 gives index 1, which requires a last character of
            // '0'. A lowercase x is accepted because of toUpperCase.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CODES[sum % 11];
    }

    /**
     * 出生日期（第7-14位）是有效且不晚于今天的日期
     */
    public static boolean checkIdCardDate(String idCard) {
        if (!checkIdCardDigits(idCard)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible values such as month 13 or day 32 instead of
        // rolling them into a later date.
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            // The birth date may not be later than now, and the four-digit year at indexes 6 to 9
            // must be at least 1900.
            return !birth.after(new Date()) && Integer.parseInt(idCard.substring(6, 10)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isIdCardFormatValid(String idCard) {
        return checkIdCardFormat(idCard);
    }

    public static boolean isIdCardNumberValid(String idCard) {
        return checkIdCardDigits(idCard);
    }

    public static boolean isIdCardValid(String idCard) {
        return checkIdCardCode(idCard);
    }

    public static boolean isIdCardDateValid(String idCard) {
        return checkIdCardDate(idCard);
    }

    /**
     * 手机号脱敏：138****1234
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters; an 11-character string keeps indexes 0 to 2 and
        // 7 to 10. Strings shorter than 7 come back unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 姓名脱敏：只显示最后一个字
     */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        // Writes one * for every character except the last, so a three-character name becomes two
        // stars plus its last character.
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 支付宝、微信账号脱敏：保留前3位和后4位（邮箱保留@后部分）
     */
    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        int at = account.indexOf('@');
        if (at > 0) {
            return account.substring(0, Math.min(3, at)) + "****" + account.substring(at);
        }
        return maskPhone(account);
    }

    /**
     * 银行卡号脱敏：**** **** **** 1234
     */
    public static String maskCardNumber(String cardNumber) {
        if (cardNumber == null || cardNumber.length() <= 4) {
            return cardNumber;
        }
        // The prefix is fixed, so the output always shows three masked groups and the last 4
        // characters whatever the card's length; 4 or fewer characters come back unchanged.
        return "**** **** **** " + cardNumber.substring(cardNumber.length() - 4);
    }
}
