/*
 * Combines LinkUtils ID-number checks into two tests. The first checks shape: length 18, then 17
 * digits followed by a digit or X. The second checks content: the check character and the birth
 * date. isEmpty treats null, empty and whitespace-only strings as empty.
 */
package com.dranerel.framework.util;

import android.text.TextUtils;

/**
 * 身份证输入校验，规则同LinkUtils
 */
public class ValidateUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
    }

    /**
     * 18位，前17位数字、末位数字或X
     */
    public static boolean isValidIdCard(String idCard) {
        return LinkUtils.checkIdCardFormat(idCard) && LinkUtils.checkIdCardDigits(idCard);
    }

    /**
     * 校验码和出生日期都正确
     */
    public static boolean isValidIdCardFormat(String idCard) {
        return LinkUtils.checkIdCardCode(idCard) && LinkUtils.checkIdCardDate(idCard);
    }
}
