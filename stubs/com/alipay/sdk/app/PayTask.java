// Stand-in for the Alipay SDK's PayTask, old API (not served on Maven Central): there is no Alipay
// app or account here, so no payment is ever made. pay() answers at once with the result string of a
// payment the user did not complete, in the SDK's documented
// resultStatus={..};memo={..};result={..} form; 6001 is the status for "cancelled by the user".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Status of a payment that was not made because the user left it. */
    static final String STATUS_USER_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs the payment for the signed order string and returns its result string: never paid. */
    public String pay(String payInfo) {
        return "resultStatus={" + STATUS_USER_CANCELLED + "};memo={用户取消支付};result={}";
    }

    /** Whether an Alipay account is signed in on this device: none is. */
    public boolean checkAccountIfExist() {
        return false;
    }
}
