package com.dranerel.android.wxapi.pay;

import android.text.TextUtils;

/**
 * The result text that Alipay's PayTask.pay returns, in the form
 * resultStatus={9000};result={...};memo={...}. parse() reads the status code out of it.
 */
public class PayResult {
    private static final String STATUS_PREFIX = "resultStatus={";

    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS_PREFIX) && part.endsWith("}")) {
                resultStatus = part.substring(STATUS_PREFIX.length(), part.length() - 1);
            }
        }
    }

    /** "9000" paid, "8000" being confirmed, anything else (or null) not paid. */
    public String getResultStatus() {
        return resultStatus;
    }
}
