// Stand-in for the UnionPay payment plugin's UPPayAssistEx (not served on Maven Central): opens the
// plugin's pay screen for a result, which answers that the payment was cancelled (never paid).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code of the pay screen; its answer is in the "pay_result" extra. */
    public static final int REQUEST_CODE = 10;

    /** Starts payment of trade number tn; spId and sysProvider are unused by the stand-in. */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                     String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
