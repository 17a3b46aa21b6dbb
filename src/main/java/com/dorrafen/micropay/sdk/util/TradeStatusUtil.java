/*
 * Classifies a trade by comparing its tradeStatus string with fixed values: closed, finished, or
 * one of five payment failure codes. Each check calls equals on the constant, so a null status
 * gives false, but a null trade object still throws.
 */
package com.dorrafen.micropay.sdk.util;

import com.dorrafen.micropay.sdk.bean.TradeDetailInfo;

/**
 * 交易状态判断处理类
 */
public class TradeStatusUtil {

    public static boolean isTradeClosed(TradeDetailInfo tradeInfo) {
        return "TRADE_CLOSED".equals(tradeInfo.tradeStatus);
    }

    public static boolean isTradeFinished(TradeDetailInfo tradeInfo) {
        return "TRADE_FINISHED".equals(tradeInfo.tradeStatus);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// 支付请求失败状态
    ///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param tradeInfoBean 交易信息
     * @return 是否为支付失败状态
     */
    public static boolean payFailStatus(TradeDetailInfo tradeInfoBean) {
        // Matching is exact and case-sensitive, so a status such as trade_fail returns false.
        return "TRADE_FAIL".equals(tradeInfoBean.tradeStatus) || "DEDUCT_FAIL".equals(tradeInfoBean.tradeStatus) || "PAY_FAIL".equals(tradeInfoBean.tradeStatus)
                || "NO_MONEY".equals(tradeInfoBean.tradeStatus) || "TRADE_PAY_FAIL".equals(tradeInfoBean.tradeStatus);
    }

}
