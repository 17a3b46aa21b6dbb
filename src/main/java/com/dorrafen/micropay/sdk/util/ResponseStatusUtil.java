/*
 * Holds response key constants and a check that counts a result code as success when it equals
 * EXECUTE_SUCCESS or SUCCESS.
 */
package com.dorrafen.micropay.sdk.util;

/**
 * 响应状态处理工具类
 */
public class ResponseStatusUtil {

    public static final String QUERY_TRADE_INFO = "queryTradeInfo";
    public static final String RESULT_MESSAGE = "resultMessage";

    public static boolean isResponseSuccess(String code) {
        return "EXECUTE_SUCCESS".equals(code) || "SUCCESS".equals(code);
    }

}
