// Stand-in for the wepayplugin NFC pay plugin's PayLauncher (not served on Maven Central): opens the
// plugin's NFC screen for a result under PluginConstants.NFC_REQUEST_CODE.
package com.wepayplugin.pay;

import android.app.Activity;
import android.content.Intent;

import com.wepayplugin.config.PluginConstants;

public class PayLauncher {

    /** Starts the NFC card read for the signed JSON order in nfcInfo. */
    public static void start(Activity activity, Class<?> startActivity, String nfcInfo, boolean debug) {
        Intent intent = new Intent(activity, startActivity);
        intent.putExtra("nfcInfo", nfcInfo);
        intent.putExtra("debug", debug);
        activity.startActivityForResult(intent, PluginConstants.NFC_REQUEST_CODE);
    }
}
