// Stand-in for the wepayplugin NFC pay plugin's NfcPluginConstants (not served on Maven Central).
package com.wepayplugin.nfc;

import com.wepayplugin.config.PluginConstants;

public final class NfcPluginConstants {

    /** Request code under which the plugin's NFC screen answers. */
    public static final int REQUEST_CODE_NFC = PluginConstants.NFC_REQUEST_CODE;

    private NfcPluginConstants() {
    }
}
