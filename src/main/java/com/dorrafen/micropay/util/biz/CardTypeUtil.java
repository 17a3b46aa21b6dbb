/*
 * Decides whether a card form must ask for a validity date. The answer is true only when the bank
 * code is CMB in any letter case and the card type is present and not DEBIT_CARD. The two public
 * overloads pass on bankCode and cardType from a card-bin or a bound-card record.
 */
package com.dorrafen.micropay.util.biz;

import android.text.TextUtils;

import com.dorrafen.micropay.sdk.bean.CardBinInfo;
import com.dorrafen.micropay.sdk.bean.CardBindInfo;

/**
 * @Description: 验证信息工具类
 */
public class CardTypeUtil {

    /**
     * For example, "cmb" with "CREDIT_CARD" gives true, while "CMB" with "DEBIT_CARD", or any
     * empty field, gives false. Records passed to the overloads must be non-null.
     */
    private static boolean isNeedValidDate(String bankCode, String cardType) {
        return !TextUtils.isEmpty(bankCode)
                && !TextUtils.isEmpty(cardType)
                && !"DEBIT_CARD".equals(cardType)
                && "CMB".equalsIgnoreCase(bankCode);
    }

    public static boolean isNeedValidDate(CardBinInfo info) {
        return isNeedValidDate(info.bankCode,info.cardType);
    }

    public static boolean isNeedValidDate(CardBindInfo info) {
        return isNeedValidDate(info.bankCode,info.cardType);
    }
}
