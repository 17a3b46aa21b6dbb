// Stand-in for the wepayplugin NFC pay plugin's NfcCodes (not served on Maven Central).
package com.wepayplugin.nfc;

import com.wepayplugin.config.PluginConstants;

public final class NfcCodes {

    /** Request code under which the plugin's NFC screen answers. */
    public static final int NFC = PluginConstants.NFC_REQUEST_CODE;

    private NfcCodes() {
    }
}
